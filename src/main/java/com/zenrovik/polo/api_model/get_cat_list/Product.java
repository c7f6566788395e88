/*
 * Maps one product in a category listing: id, name, two descriptions, a main image address and
 * three nested lists. The varieties hold the price, discount and availability strings, while the
 * videos and aerial pictures hold media. Gson fills each field from the JSON key named in its
 * annotation. A list missing from the reply comes back null rather than empty, so a caller walking
 * the varieties or media must check first.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("varieties")
    @Expose
    private List<Variety> varieties;
    @SerializedName("videos")
    @Expose
    private List<Video> videos;
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Variety> getVarieties() {
        return varieties;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }
}

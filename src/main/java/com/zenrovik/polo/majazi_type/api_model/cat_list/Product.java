/*
 * Holds one product entry as Gson reads it from JSON. Each field is bound to the key named in its
 * @SerializedName, and plain getters and setters read and write the values with no checks or
 * conversion. The text fields and the id are scalars. The media fields are lists: some are typed
 * with Picture, Video or AerialPicture, and the rest are left as Object.
 */
package com.zenrovik.polo.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    /**
     * A JSON integer fills this field. A fractional number or one outside int range makes Gson's
     * parse fail, and a missing or null key leaves it null, so unbox with care.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Each list starts as null and stays null when its key is absent or null, so check before
     * iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures = null;
    /**
     * The key pictures360_2 fills the field pictures3602. Because the element type is Object, Gson
     * turns each JSON object inside into a Map and each number into a Double.
     */
    @SerializedName("pictures360_2")
    @Expose
    private List<Object> pictures3602 = null;
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;
    @SerializedName("aerial_videos")
    @Expose
    private List<Object> aerialVideos = null;
    @SerializedName("pictures360")
    @Expose
    private List<Object> pictures360 = null;
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures = null;
    @SerializedName("videos360")
    @Expose
    private List<Object> videos360 = null;
    @SerializedName("tours360")
    @Expose
    private List<Object> tours360 = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this product.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Stores the reference as given, so later changes to that list show here too.
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<Object> getPictures3602() {
        return pictures3602;
    }

    public void setPictures3602(List<Object> pictures3602) {
        this.pictures3602 = pictures3602;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Object> getAerialVideos() {
        return aerialVideos;
    }

    public void setAerialVideos(List<Object> aerialVideos) {
        this.aerialVideos = aerialVideos;
    }

    public List<Object> getPictures360() {
        return pictures360;
    }

    public void setPictures360(List<Object> pictures360) {
        this.pictures360 = pictures360;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }

    public void setAerialPictures(List<AerialPicture> aerialPictures) {
        this.aerialPictures = aerialPictures;
    }

    public List<Object> getVideos360() {
        return videos360;
    }

    public void setVideos360(List<Object> videos360) {
        this.videos360 = videos360;
    }

    public List<Object> getTours360() {
        return tours360;
    }

    public void setTours360(List<Object> tours360) {
        this.tours360 = tours360;
    }
}

/*
 * One product in this listing as Gson reads it, with camelCase fields mapped from the snake_case
 * JSON keys. id is a boxed Integer, so a missing id reads as null rather than 0, and every string
 * field is null when its key is absent.
 */
package com.zenrovik.polo.majazi_type.api_model.near_me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
    /**
     * Kept exactly as the string the server sends; nothing here parses a number or a unit from it.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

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

    public String getDistance() {
        return distance;
    }
}

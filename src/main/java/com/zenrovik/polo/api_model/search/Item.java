/*
 * One search hit with an id, title, type and image URL. slides and details stay raw JsonElement
 * values, so each may be an object, an array or a primitive, and the caller must check which
 * before reading it.
 */
package com.zenrovik.polo.api_model.search;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("slides")
    @Expose
    private JsonElement slides;
    @SerializedName("details")
    @Expose
    private JsonElement details;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public JsonElement getSlides() {
        return slides;
    }

    public JsonElement getDetails() {
        return details;
    }
}

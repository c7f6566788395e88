/*
 * Describes one insurance option by id, text and image address. Gson can fill it from JSON, and
 * the constructor lets code build entries by hand.
 */
package com.zenrovik.polo.api_model.get_base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Insurance {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String image_url;

    /**
     * Gson does not run this constructor when parsing, since the class lacks a no-argument one; it
     * sets the fields directly.
     */
    public Insurance(Integer id, String text, String image_url) {
        this.id = id;
        this.text = text;
        this.image_url = image_url;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }
}

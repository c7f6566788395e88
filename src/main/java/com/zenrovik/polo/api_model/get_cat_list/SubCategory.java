/*
 * Maps one sub-category: id, title, two image fields and a slider. The image_url and image keys
 * are read separately, so either may be null on its own. The slider is kept as an unparsed
 * JsonElement, so it accepts any JSON shape, and the caller decides how to read it.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("slider")
    @Expose
    private JsonElement slider;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public JsonElement getSlider() {
        return slider;
    }

    public String getImage() {
        return image;
    }
}

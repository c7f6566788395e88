/*
 * Reads only the image_url key of a product definition; Gson skips any other keys.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDefine {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Holds the media address of one aerial picture listed in a Product.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AerialPicture {

    @SerializedName("media_url")
    @Expose
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }
}

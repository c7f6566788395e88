package com.zenrovik.polo.majazi_type.api_model.product_detail;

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

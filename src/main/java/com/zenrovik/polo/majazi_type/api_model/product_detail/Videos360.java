package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Videos360 {

    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    @SerializedName("cover_url")
    @Expose
    private String coverUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}

package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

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

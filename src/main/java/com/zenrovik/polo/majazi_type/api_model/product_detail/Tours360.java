/*
 * One entry of the tours360 list: its url, cover URL and title; unlike Video it reads the key url,
 * not media_url.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tours360 {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("cover_url")
    @Expose
    private String coverUrl;
    @SerializedName("title")
    @Expose
    private String title;

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * One slide in the home slider: a title, a content text, a media URL and a link. All four are raw
 * strings from the JSON, and each is null where its key is absent.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getLink() {
        return link;
    }
}

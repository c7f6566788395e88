/*
 * Maps one article of the list reply: title, content, image address and publish date, all strings.
 * ArticleAdapter shows the title, date and image, and it shows the date exactly as sent. A missing
 * key gives null.
 */
package com.zenrovik.polo.api_model.article_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("publish_date")
    @Expose
    private String publishDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPublishDate() {
        return publishDate;
    }
}

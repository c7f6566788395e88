/*
 * Immutable holder of a title, a cover URL and a media URL, which the constructor takes in that
 * order.
 */
package com.zenrovik.polo.model;

public class Video {

    private String title;
    private String coverUrl;
    private String mediaUrl;

    public Video(String title, String coverUrl, String mediaUrl) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.mediaUrl = mediaUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}

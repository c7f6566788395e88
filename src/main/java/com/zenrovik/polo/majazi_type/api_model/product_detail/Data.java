/*
 * Full detail payload for one product as Gson reads it: contact and map fields, counters, several
 * kinds of media lists, varieties with prices, attributes and a cart. Every field is filled from
 * the JSON key named in its @SerializedName. Any key the JSON lacks leaves that field null, lists
 * included, so callers must test for null as well as for empty before iterating.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("call_phone")
    @Expose
    private String callPhone;
    @SerializedName("telegram_link")
    @Expose
    private String telegramLink;
    @SerializedName("instagram_link")
    @Expose
    private String instagramLink;
    @SerializedName("web_link")
    @Expose
    private String webLink;
    /**
     * Latitude and longitude arrive as strings, so callers must parse them, with
     * Double.parseDouble for example, before using them as numbers.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * A boxed Boolean: a missing key yields null, and unboxing that straight into a boolean throws
     * NullPointerException.
     */
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;
    /**
     * Kept as a string, not a number.
     */
    @SerializedName("score")
    @Expose
    private String score;
    /**
     * Boxed Integer, so it is null, not 0, when the key is absent.
     */
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures;
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures;
    @SerializedName("aerial_videos")
    @Expose
    private List<AerialVideo> aerialVideos;
    @SerializedName("pictures360")
    @Expose
    private List<Pictures360> pictures360;
    /**
     * The JSON key pictures360_2 fills this field; its items parse as Video, each carrying a media
     * URL and a cover URL.
     */
    @SerializedName("pictures360_2")
    @Expose
    private List<Pictures3602> pictures3602;
    @SerializedName("tours360")
    @Expose
    private List<Tours360> tours360;
    @SerializedName("videos")
    @Expose
    private List<Video> videos;
    @SerializedName("videos360")
    @Expose
    private List<Videos360> videos360;
    /**
     * Each variety carries its own Price object, whose amount is again a string.
     */
    @SerializedName("varieties")
    @Expose
    private List<Variety> varieties;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;
    @SerializedName("cart")
    @Expose
    private Cart cart;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public String getTelegramLink() {
        return telegramLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public String getScore() {
        return score;
    }

    public Integer getViews() {
        return views;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }

    public List<AerialVideo> getAerialVideos() {
        return aerialVideos;
    }

    public List<Pictures360> getPictures360() {
        return pictures360;
    }

    public List<Pictures3602> getPictures3602() {
        return pictures3602;
    }

    public List<Tours360> getTours360() {
        return tours360;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Videos360> getVideos360() {
        return videos360;
    }

    public List<Variety> getVarieties() {
        return varieties;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public Cart getCart() {
        return cart;
    }
}

/*
 * App-wide values in the home payload: the cart entries and their count, the credit balance as
 * text, and contact handles for email, a support phone and several messaging or social accounts.
 * Gson fills the fields, and the class only returns them.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalInfo {

    @SerializedName("cart")
    @Expose
    private List<Cart> cart;
    /**
     * cart_count is a separate server value, and nothing here ties it to cart.size(), so the two
     * can differ.
     */
    @SerializedName("cart_count")
    @Expose
    private Integer cart_count;
    @SerializedName("credit")
    @Expose
    private String credit;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("instagram")
    @Expose
    private String instagram;
    @SerializedName("support_phone")
    @Expose
    private String supportPhone;
    @SerializedName("telegram")
    @Expose
    private String telegram;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("whatsapp")
    @Expose
    private String whatsapp;

    public List<Cart> getCart() {
        return cart;
    }

    public Integer getCart_count() {
        return cart_count;
    }

    public String getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWhatsapp() {
        return whatsapp;
    }
}

/*
 * Shipping quote for an order: a possibility flag, a message, a price and a type. The flag and the
 * type are Integers, not booleans or enums.
 */
package com.zenrovik.polo.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingDetails {

    /**
     * isPossible is an Integer, so callers compare it against a value instead of testing it as a
     * boolean; it is null when absent.
     */
    @SerializedName("is_possible")
    @Expose
    private Integer isPossible;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("type")
    @Expose
    private Integer type;

    public Integer getIsPossible() {
        return isPossible;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getType() {
        return type;
    }
}

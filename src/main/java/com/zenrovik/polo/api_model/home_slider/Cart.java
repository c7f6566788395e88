/*
 * One cart summary inside the home payload: the cart id and item count as Integers, and the total
 * price as a String. Parse totalPrice before doing any sums with it.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {

    @SerializedName("cart_id")
    @Expose
    private Integer cartId;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("total_price")
    @Expose
    private String totalPrice;

    public Integer getCartId() {
        return cartId;
    }

    public Integer getCount() {
        return count;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}

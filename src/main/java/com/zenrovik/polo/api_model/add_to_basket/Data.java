/*
 * Reads the cart_id key of the reply data. getCartId returns a boxed value, which is null when the
 * key is absent.
 */
package com.zenrovik.polo.api_model.add_to_basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("cart_id")
    @Expose
    private Integer cartId;

    public Integer getCartId() {
        return cartId;
    }
}

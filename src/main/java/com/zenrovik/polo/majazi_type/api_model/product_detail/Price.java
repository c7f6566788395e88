/*
 * Wraps a price string as it is sent; no numeric parsing or currency handling happens here.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

    @SerializedName("price")
    @Expose
    private String price;

    public String getPrice() {
        return price;
    }
}

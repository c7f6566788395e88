/*
 * Pairs a quantity with the variety it refers to. The count is boxed, so a missing key gives null,
 * and unboxing that throws.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCartItem {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("variety")
    @Expose
    private UserCartVariety variety;

    public Integer getCount() {
        return count;
    }

    public UserCartVariety getVariety() {
        return variety;
    }
}

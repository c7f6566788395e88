/*
 * Maps one cart of the user as a boxed id and its item list, where each item pairs a count with a
 * variety id.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCart {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("items")
    @Expose
    private List<UserCartItem> items;

    public Integer getId() {
        return id;
    }

    public List<UserCartItem> getItems() {
        return items;
    }
}

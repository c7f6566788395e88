/*
 * Payload holding the list read from "items"; each element is this package's Item.
 */
package com.zenrovik.polo.api_model.search_majazi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}

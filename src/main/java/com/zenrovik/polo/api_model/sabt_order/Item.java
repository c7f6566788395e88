/*
 * A line carrying an integer id, a description and a cost. The cost is a string, so computing
 * totals needs an explicit parse.
 */
package com.zenrovik.polo.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("cost")
    @Expose
    private String cost;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCost() {
        return cost;
    }
}

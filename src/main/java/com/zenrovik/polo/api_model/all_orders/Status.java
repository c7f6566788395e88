/*
 * Holds the name of an order status, read from the name key.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Wraps the status object of an order; a caller reaching getStatus().getName() must guard against
 * null at each step.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("status")
    @Expose
    private Status status;

    public Status getStatus() {
        return status;
    }
}

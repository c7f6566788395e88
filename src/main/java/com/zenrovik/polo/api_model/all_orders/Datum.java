/*
 * Maps one entry of the all-orders list: three preferred date and time strings kept as sent, plus
 * nested variety and order objects. The times stay strings, so any parsing or comparing is left to
 * the caller. Every getter returns null when its key is missing.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("preferred_date")
    @Expose
    private String preferredDate;
    @SerializedName("preferred_start")
    @Expose
    private String preferredStart;
    @SerializedName("preferred_finish")
    @Expose
    private String preferredFinish;
    @SerializedName("variety")
    @Expose
    private Variety variety;
    @SerializedName("order")
    @Expose
    private Order order;

    public String getPreferredDate() {
        return preferredDate;
    }

    public String getPreferredStart() {
        return preferredStart;
    }

    public String getPreferredFinish() {
        return preferredFinish;
    }

    public Variety getVariety() {
        return variety;
    }

    public Order getOrder() {
        return order;
    }
}

/*
 * Maps one paid-order entry: the creation time and variety id as strings, plus the nested variety
 * object. Because the id arrives as text, comparing it with a numeric id needs parsing.
 */
package com.zenrovik.polo.api_model.get_paymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("variety_id")
    @Expose
    private String varietyId;
    @SerializedName("variety")
    @Expose
    private Variety variety;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVarietyId() {
        return varietyId;
    }

    public Variety getVariety() {
        return variety;
    }
}

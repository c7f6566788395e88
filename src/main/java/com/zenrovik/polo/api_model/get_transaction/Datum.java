/*
 * Maps one transaction record: creation time, type and credit, all strings. Sorting by date or
 * summing credit needs the caller to parse each value and handle null.
 */
package com.zenrovik.polo.api_model.get_transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("credit")
    @Expose
    private String credit;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getType() {
        return type;
    }

    public String getCredit() {
        return credit;
    }
}

/*
 * Holds one entry's total, read from the JSON key "total" and kept as a string.
 */
package com.zenrovik.polo.api_model.get_unpaymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("total")
    @Expose
    private String total;

    public String getTotal() {
        return total;
    }
}

/*
 * A created order's id, its total as an Integer, a trace code, and a creation timestamp kept as
 * raw text.
 */
package com.zenrovik.polo.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("trace_code")
    @Expose
    private String traceCode;
    /**
     * createdAt is never parsed here, so its format is exactly what the server sends.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public Integer getTotal() {
        return total;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}

/*
 * Maps one cart: id, price, date and trace code. The id is a primitive int, so a missing id reads
 * as 0 rather than null, and the price stays a string that the caller must parse.
 */
package com.zenrovik.polo.api_model.get_cart_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("cart_trace_code")
    @Expose
    private String cart_trace_code;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public String getCart_trace_code() {
        return cart_trace_code;
    }
}

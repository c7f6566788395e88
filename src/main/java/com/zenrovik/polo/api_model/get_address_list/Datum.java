/*
 * Maps one saved address as a boxed id and its text; a missing id gives null, and unboxing that
 * throws.
 */
package com.zenrovik.polo.api_model.get_address_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}

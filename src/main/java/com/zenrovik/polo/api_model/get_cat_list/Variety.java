/*
 * Maps one product variety. Price, discount and is_available all arrive as strings, so any numeric
 * or yes/no meaning depends on the caller's parsing. A missing key leaves null rather than zero or
 * false.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("is_available")
    @Expose
    private String is_available;

    public Integer getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIs_available() {
        return is_available;
    }
}

/*
 * Payload of this package's listing: products and filters as in a category listing, but with no
 * subcategories; absent keys leave fields null.
 */
package com.zenrovik.polo.majazi_type.api_model.near_me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("products")
    @Expose
    private List<Product> products;
    @SerializedName("filters")
    @Expose
    private Filters filters;

    public List<Product> getProducts() {
        return products;
    }

    public Filters getFilters() {
        return filters;
    }
}

/*
 * Payload of a category listing: Gson fills the subcategories, products and filters from the JSON
 * keys named in each @SerializedName, and any key the JSON lacks leaves its field null.
 */
package com.zenrovik.polo.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    @SerializedName("filters")
    @Expose
    private Filters filters;

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Filters getFilters() {
        return filters;
    }
}

/*
 * Bundles a category listing: its sub-categories, its products and the user's carts. Each list is
 * null when its key is missing. Cart items carry variety ids, and products carry variety ids too.
 */
package com.zenrovik.polo.api_model.get_cat_list;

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
    @SerializedName("user_cart")
    @Expose
    private List<UserCart> userCart;

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<UserCart> getUserCart() {
        return userCart;
    }
}

/*
 * Keeps only the id of the variety in a cart item; Gson skips any other keys.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCartVariety {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }
}

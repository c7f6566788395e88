/*
 * Wraps the attrs array of a listing's filters; attrs stays null when the JSON has no such key.
 */
package com.zenrovik.polo.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Filters {

    @SerializedName("attrs")
    @Expose
    private List<Attr> attrs;

    public List<Attr> getAttrs() {
        return attrs;
    }
}

/*
 * Holds a single title string read from the JSON key "title".
 */
package com.zenrovik.polo.api_model.rate_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Scores {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}

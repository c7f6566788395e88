/*
 * Author of a comment: first name, last name and a picture string, with field names matching the
 * snake_case keys; Gson leaves each null when the JSON lacks it.
 */
package com.zenrovik.polo.majazi_type.api_model.comment_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("picture")
    @Expose
    private String picture;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPicture() {
        return picture;
    }
}

/*
 * Login-verify payload holding only the first_name string; Gson ignores any other JSON keys.
 */
package com.zenrovik.polo.api_model.login_verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("first_name")
    @Expose
    private String firstName;

    public String getFirstName() {
        return firstName;
    }
}

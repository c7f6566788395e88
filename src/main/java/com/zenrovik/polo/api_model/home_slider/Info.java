/*
 * Summary values for the home screen: a name, a phone and a picture, plus three counters. All six
 * are Strings, so used_services, users_count and user_score need parsing before any numeric use.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("used_services")
    @Expose
    private String usedServices;
    @SerializedName("users_count")
    @Expose
    private String usersCount;
    /**
     * user_score keeps the snake_case JSON name in both the field and the getter.
     */
    @SerializedName("user_score")
    @Expose
    private String user_score;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getUsedServices() {
        return usedServices;
    }

    public String getUsersCount() {
        return usersCount;
    }

    public String getUser_score() {
        return user_score;
    }
}

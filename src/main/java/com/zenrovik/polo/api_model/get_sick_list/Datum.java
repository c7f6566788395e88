/*
 * Maps one entry of the sick list: id, first name, national code, mobile and phone numbers,
 * birthday and picture. Everything except id stays a string, so the phone numbers and national
 * code keep any leading zeros, and the birthday is never parsed into a date. A missing key gives
 * null.
 */
package com.zenrovik.polo.api_model.get_sick_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("picture")
    @Expose
    private String picture;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPicture() {
        return picture;
    }
}

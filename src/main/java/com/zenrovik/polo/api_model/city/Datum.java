/*
 * Maps one city: a numeric id, name_fa, and latitude and longitude kept as strings. A caller that
 * needs coordinates as numbers must parse them and handle null or malformed text.
 */
package com.zenrovik.polo.api_model.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name_fa")
    @Expose
    private String nameFa;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public Integer getId() {
        return id;
    }

    public String getNameFa() {
        return nameFa;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

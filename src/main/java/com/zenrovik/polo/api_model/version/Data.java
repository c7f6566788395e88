/*
 * Version payload: an Integer version_code and a link string. This class does no comparison with
 * any other version.
 */
package com.zenrovik.polo.api_model.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("version_code")
    @Expose
    private Integer versionCode;
    @SerializedName("link")
    @Expose
    private String link;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getLink() {
        return link;
    }
}

/*
 * Top of the home-screen payload, grouping the three nested objects under the keys slider,
 * global_info and info. A missing key makes its getter return null.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("slider")
    @Expose
    private Slider slider;
    @SerializedName("global_info")
    @Expose
    private GlobalInfo globalInfo;
    @SerializedName("info")
    @Expose
    private Info info;

    public Slider getSlider() {
        return slider;
    }

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public Info getInfo() {
        return info;
    }
}

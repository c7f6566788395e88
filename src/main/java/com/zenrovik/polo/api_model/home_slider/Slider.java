/*
 * Wraps the JSON array under "slides" as a list of Slide. An absent key gives null, not an empty
 * list.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slider {

    @SerializedName("slides")
    @Expose
    private List<Slide> slides;

    public List<Slide> getSlides() {
        return slides;
    }
}

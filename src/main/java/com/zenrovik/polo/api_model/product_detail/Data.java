/*
 * Product detail payload. Pictures are mapped to typed Picture objects, while varieties stay a raw
 * JsonArray that the caller must walk element by element.
 */
package com.zenrovik.polo.api_model.product_detail;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures;
    @SerializedName("varieties")
    @Expose
    private JsonArray varieties;

    public List<Picture> getPictures() {
        return pictures;
    }

    public JsonArray getVarieties() {
        return varieties;
    }
}

package com.zenrovik.polo.majazi_type.api_model.near_me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attr {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("values")
    @Expose
    private List<String> values;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getValues() {
        return values;
    }
}

/*
 * Maps one answer choice of a feedback question: a numeric id, a title and a score kept as a
 * string. Totalling scores needs parsing and null handling.
 */
package com.zenrovik.polo.api_model.get_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("score")
    @Expose
    private String score;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }
}

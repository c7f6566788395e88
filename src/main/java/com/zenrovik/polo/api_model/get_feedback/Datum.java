/*
 * Maps one feedback form: its id and its questions, each wrapping a Question_ that holds the
 * answer choices.
 */
package com.zenrovik.polo.api_model.get_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    public Integer getId() {
        return id;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}

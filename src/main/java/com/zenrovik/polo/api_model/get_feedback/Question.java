/*
 * Pairs a question id, read as a string, with the nested question object whose answers list holds
 * the choices.
 */
package com.zenrovik.polo.api_model.get_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("question")
    @Expose
    private Question_ question;

    public String getQuestionId() {
        return questionId;
    }

    public Question_ getQuestion() {
        return question;
    }
}

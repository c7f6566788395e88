/*
 * Wraps the nested object found under the question key of each list entry.
 */
package com.zenrovik.polo.api_model.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    @Expose
    private Question_ question;

    public Question_ getQuestion() {
        return question;
    }
}

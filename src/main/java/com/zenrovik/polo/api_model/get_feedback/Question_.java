/*
 * Holds only the answers list of a feedback question; it is null when the key is absent.
 */
package com.zenrovik.polo.api_model.get_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question_ {

    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }
}

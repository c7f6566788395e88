/*
 * Links an exam to one question: examId and questionId tie the two together, examOrder gives the
 * position as text, and the nested question object is parsed into Question_. Since the file has no
 * import, Question_ resolves from this same package.
 */
package com.zenrovik.polo.api_model.get_question_list_profile.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("exam_id")
    @Expose
    private String examId;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("score")
    @Expose
    private Object score;
    /**
     * examOrder is a String, so sorting by it compares text, and "10" comes before "2" unless the
     * values are parsed to numbers first.
     */
    @SerializedName("exam_order")
    @Expose
    private String examOrder;
    /**
     * question is null when the key is absent, so check it before calling getQuestion().getTitle()
     * or similar.
     */
    @SerializedName("question")
    @Expose
    private Question_ question;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public String getExamOrder() {
        return examOrder;
    }

    public void setExamOrder(String examOrder) {
        this.examOrder = examOrder;
    }

    public Question_ getQuestion() {
        return question;
    }

    public void setQuestion(Question_ question) {
        this.question = question;
    }

}

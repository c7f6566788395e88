/*
 * Represents one question in a question-list response, filled by Gson from the JSON keys named in
 * @SerializedName and read back through plain getters and setters. Each question carries its
 * answers as a list of Answer objects. A key that is absent leaves its field null.
 */
package com.zenrovik.polo.api_model.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * productId is filled from the JSON key bank_id rather than a key matching its own name, so
     * JSON writers and readers have to use bank_id.
     */
    @SerializedName("bank_id")
    @Expose
    private String productId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * typeId is a String, so comparisons against it are text comparisons, for example "1" and not
     * 1.
     */
    @SerializedName("type_id")
    @Expose
    private String typeId;
    @SerializedName("image_id")
    @Expose
    private Object imageId;
    @SerializedName("video_id")
    @Expose
    private Object videoId;
    /**
     * The Object fields from score through degree receive whatever JSON type arrives: a number
     * comes in as a Double and a string as a String.
     */
    @SerializedName("score")
    @Expose
    private Object score;
    @SerializedName("session")
    @Expose
    private Object session;
    @SerializedName("page")
    @Expose
    private Object page;
    @SerializedName("book")
    @Expose
    private Object book;
    @SerializedName("degree")
    @Expose
    private Object degree;
    /**
     * is_force holds the raw text of the flag, and its accessors keep the underscore name,
     * getIs_force and setIs_force, which code using bean-style names must call as written.
     */
    @SerializedName("is_force")
    @Expose
    private String  is_force;
    /**
     * answers is null when the key is missing. getAnswers returns this same list reference, so
     * callers must check for null before iterating, and any change they make to the list is
     * visible here.
     */
    @SerializedName("answers")
    @Expose
    private List<Answer> answers = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Object getImageId() {
        return imageId;
    }

    public void setImageId(Object imageId) {
        this.imageId = imageId;
    }

    public Object getVideoId() {
        return videoId;
    }

    public void setVideoId(Object videoId) {
        this.videoId = videoId;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getSession() {
        return session;
    }

    public void setSession(Object session) {
        this.session = session;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Object getBook() {
        return book;
    }

    public void setBook(Object book) {
        this.book = book;
    }

    public Object getDegree() {
        return degree;
    }

    public void setDegree(Object degree) {
        this.degree = degree;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }



    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }
}

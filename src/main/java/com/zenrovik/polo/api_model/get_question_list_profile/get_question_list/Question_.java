/*
 * Maps one profile question with its id, title, description, type, image and video ids, score,
 * is_force marker, lat, lan and answers. Only the id is numeric and every other scalar is a
 * string. A caller that branches on type_id, totals scores or reads lat and lan must parse the
 * text and handle null for missing keys. The answers list reuses the question-list Answer fields
 * through the Answer subclass.
 */
package com.zenrovik.polo.api_model.get_question_list_profile.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type_id")
    @Expose
    private String typeId;
    @SerializedName("image_id")
    @Expose
    private String imageId;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("is_force")
    @Expose
    private String isForce;
    /**
     * Lat and lan are separate keys kept as sent text, so one can be present without the other.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lan")
    @Expose
    private String lan;
    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getScore() {
        return score;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getLat() {
        return lat;
    }

    public String getLan() {
        return lan;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}

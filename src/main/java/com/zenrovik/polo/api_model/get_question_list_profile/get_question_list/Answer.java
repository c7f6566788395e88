package com.zenrovik.polo.api_model.get_question_list_profile.get_question_list;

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
    @SerializedName("image_id")
    @Expose
    private String imageId;
    @SerializedName("is_right")
    @Expose
    private String isRight;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getImageId() {
        return imageId;
    }

    public String getIsRight() {
        return isRight;
    }
}

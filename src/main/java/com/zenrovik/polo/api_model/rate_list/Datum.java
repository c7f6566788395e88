/*
 * One record parsed by Gson from a JSON object whose keys id, product_id, comment_score_id and
 * scores map onto the fields below, with a getter and setter for each.
 */
package com.zenrovik.polo.api_model.rate_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Boxed Integer, so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("comment_score_id")
    @Expose
    private String commentScoreId;
    /**
     * A nested JSON object is parsed into Scores, and an absent key leaves this null.
     */
    @SerializedName("scores")
    @Expose
    private Scores scores;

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

    public String getCommentScoreId() {
        return commentScoreId;
    }

    public void setCommentScoreId(String commentScoreId) {
        this.commentScoreId = commentScoreId;
    }

    public Scores getScores() {
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }
}

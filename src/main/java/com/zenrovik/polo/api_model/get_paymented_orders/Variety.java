/*
 * Holds one variety entry from a paid-orders response, as Gson maps it: each field takes the JSON
 * key named in its @SerializedName, and the getters and setters only read and write those fields,
 * with no checks or conversion. A key that is missing from the JSON leaves its field null, so
 * every getter can return null, including getId and getFeedbacks. Fields typed Object accept
 * whatever JSON value arrives, so callers must test the runtime type before casting.
 */
package com.zenrovik.polo.api_model.get_paymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Variety {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * productDefineId is a String, so Gson reads a JSON number here as its text, for example 12
     * becomes "12"; matching it against an Integer such as getId needs an explicit conversion.
     */
    @SerializedName("productDefineId")
    @Expose
    private String productDefineId;
    /**
     * With Gson's default handling, an Object field gets a Double for a JSON number, a String for
     * a string, a Boolean for true or false, a map for an object, a list for an array, and null
     * for null or a missing key.
     */
    @SerializedName("productDefineColorId")
    @Expose
    private Object productDefineColorId;
    /**
     * price, discount and price_per_provider are kept as text, so any arithmetic must parse them
     * first; Integer.parseInt or Double.parseDouble throw on null or non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_type")
    @Expose
    private String priceType;
    @SerializedName("function_id")
    @Expose
    private Object functionId;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("number")
    @Expose
    private Object number;
    /**
     * The text_html value is stored exactly as received; nothing in this class escapes or strips
     * its markup.
     */
    @SerializedName("text_html")
    @Expose
    private String textHtml;
    @SerializedName("waranteeId")
    @Expose
    private Object waranteeId;
    @SerializedName("sentStatusId")
    @Expose
    private Object sentStatusId;
    @SerializedName("market_price")
    @Expose
    private Object marketPrice;
    /**
     * isAvailable is a String rather than a boolean, so the caller decides which text means
     * available; a JSON true is read here as the text "true", while a JSON 1 becomes "1".
     */
    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    @SerializedName("delivery_timeout")
    @Expose
    private Object deliveryTimeout;
    @SerializedName("img_id")
    @Expose
    private Object imgId;
    @SerializedName("file_id")
    @Expose
    private Object fileId;
    @SerializedName("product_variety_type_id")
    @Expose
    private String productVarietyTypeId;
    /**
     * isEncrypted follows the same rule as isAvailable: it holds raw text, and the caller has to
     * interpret it.
     */
    @SerializedName("is_encrypted")
    @Expose
    private String isEncrypted;
    /**
     * Time-like values such as start_time, end_time, finish_date and duration are Object, so a
     * number arrives as a Double and a string as a String; code that reads them must handle both.
     */
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("class_day")
    @Expose
    private Object classDay;
    @SerializedName("capacity")
    @Expose
    private Object capacity;
    @SerializedName("finish_date")
    @Expose
    private Object finishDate;
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("end_time")
    @Expose
    private Object endTime;
    @SerializedName("score")
    @Expose
    private Object score;
    @SerializedName("pass_score")
    @Expose
    private Object passScore;
    @SerializedName("top_amount")
    @Expose
    private Object topAmount;
    @SerializedName("bbb_link")
    @Expose
    private Object bbbLink;
    @SerializedName("franshis")
    @Expose
    private Object franshis;
    @SerializedName("price_per_provider")
    @Expose
    private String pricePerProvider;
    @SerializedName("exam_id")
    @Expose
    private Object examId;
    @SerializedName("feedback_id")
    @Expose
    private Object feedbackId;
    /**
     * createdAt and updatedAt stay unparsed strings, whereas deletedAt is an Object that is null
     * when the JSON value is null or the key is absent.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    /**
     * feedbacks starts as null, so when the key is missing the getter returns null rather than an
     * empty list; when the key is present, the list elements follow the same Object rules as the
     * other Object fields.
     */
    @SerializedName("feedbacks")
    @Expose
    private List<Object> feedbacks = null;

    /**
     * Because id is an Integer, unboxing the result to int throws NullPointerException when the
     * JSON had no id.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductDefineId() {
        return productDefineId;
    }

    public void setProductDefineId(String productDefineId) {
        this.productDefineId = productDefineId;
    }

    public Object getProductDefineColorId() {
        return productDefineColorId;
    }

    public void setProductDefineColorId(Object productDefineColorId) {
        this.productDefineColorId = productDefineColorId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public Object getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Object functionId) {
        this.functionId = functionId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Object getNumber() {
        return number;
    }

    public void setNumber(Object number) {
        this.number = number;
    }

    public String getTextHtml() {
        return textHtml;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

    public Object getWaranteeId() {
        return waranteeId;
    }

    public void setWaranteeId(Object waranteeId) {
        this.waranteeId = waranteeId;
    }

    public Object getSentStatusId() {
        return sentStatusId;
    }

    public void setSentStatusId(Object sentStatusId) {
        this.sentStatusId = sentStatusId;
    }

    public Object getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Object marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Object getDeliveryTimeout() {
        return deliveryTimeout;
    }

    public void setDeliveryTimeout(Object deliveryTimeout) {
        this.deliveryTimeout = deliveryTimeout;
    }

    public Object getImgId() {
        return imgId;
    }

    public void setImgId(Object imgId) {
        this.imgId = imgId;
    }

    public Object getFileId() {
        return fileId;
    }

    public void setFileId(Object fileId) {
        this.fileId = fileId;
    }

    public String getProductVarietyTypeId() {
        return productVarietyTypeId;
    }

    public void setProductVarietyTypeId(String productVarietyTypeId) {
        this.productVarietyTypeId = productVarietyTypeId;
    }

    public String getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getClassDay() {
        return classDay;
    }

    public void setClassDay(Object classDay) {
        this.classDay = classDay;
    }

    public Object getCapacity() {
        return capacity;
    }

    public void setCapacity(Object capacity) {
        this.capacity = capacity;
    }

    public Object getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Object finishDate) {
        this.finishDate = finishDate;
    }

    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getPassScore() {
        return passScore;
    }

    public void setPassScore(Object passScore) {
        this.passScore = passScore;
    }

    public Object getBbbLink() {
        return bbbLink;
    }

    public void setBbbLink(Object bbbLink) {
        this.bbbLink = bbbLink;
    }

    public Object getTopAmount() {
        return topAmount;
    }

    public void setTopAmount(Object topAmount) {
        this.topAmount = topAmount;
    }

    public Object getFranshis() {
        return franshis;
    }

    public void setFranshis(Object franshis) {
        this.franshis = franshis;
    }

    public String getPricePerProvider() {
        return pricePerProvider;
    }

    public void setPricePerProvider(String pricePerProvider) {
        this.pricePerProvider = pricePerProvider;
    }

    public Object getExamId() {
        return examId;
    }

    public void setExamId(Object examId) {
        this.examId = examId;
    }

    public Object getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(Object feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this object, and a
     * null check is needed before iterating.
     */
    public List<Object> getFeedbacks() {
        return feedbacks;
    }

    /**
     * Stores the given reference as it is, null included.
     */
    public void setFeedbacks(List<Object> feedbacks) {
        this.feedbacks = feedbacks;
    }

}

/*
 * Holds one variety record from a JSON payload in the all-orders model, filled and read through
 * Gson reflection rather than through its own code. Each field is bound to a JSON key by
 * @SerializedName, so Gson matches keys to fields directly, and the getters and setters serve only
 * the app's own code. Fields typed Object take whatever JSON shape arrives, String fields hold
 * text or stringified scalars, and productDefine nests a separately mapped object. No method
 * checks or derives a value; every accessor reads or writes exactly one field.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety {

    /**
     * The only numeric-typed field: Gson stores 42 for both 42 and "42", but a value such as 4.5
     * or a non-numeric string makes the whole parse throw instead of leaving this null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * This key is camel-case while most neighbours are snake_case; the annotation string, not the
     * Java name, must match the payload, so renaming the field is harmless but editing the string
     * breaks binding.
     */
    @SerializedName("productDefineId")
    @Expose
    private String productDefineId;
    @SerializedName("product_variety_type_id")
    @Expose
    private String productVarietyTypeId;
    /**
     * Typed Object, so Gson's default mapping applies: a JSON string arrives as String, a number
     * as Double (20 becomes 20.0), an object as a map and an array as a list; the same holds for
     * every other Object field here.
     */
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("end_time")
    @Expose
    private Object endTime;
    @SerializedName("class_day")
    @Expose
    private Object classDay;
    @SerializedName("capacity")
    @Expose
    private Object capacity;
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("finish_date")
    @Expose
    private Object finishDate;
    @SerializedName("score")
    @Expose
    private Object score;
    @SerializedName("pass_score")
    @Expose
    private Object passScore;
    @SerializedName("bbb_link")
    @Expose
    private Object bbbLink;
    @SerializedName("market_price")
    @Expose
    private Object marketPrice;
    /**
     * Kept as text even when the JSON carries a number: Gson turns 15000 into "15000", so
     * arithmetic needs an explicit parse, and an object or array under this key makes
     * deserialization fail.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    @SerializedName("price_type")
    @Expose
    private String priceType;
    @SerializedName("top_amount")
    @Expose
    private Object topAmount;
    @SerializedName("franshis")
    @Expose
    private Object franshis;
    @SerializedName("feedback_id")
    @Expose
    private String feedbackId;
    @SerializedName("img_id")
    @Expose
    private Object imgId;
    /**
     * Stored as a string rather than a boolean; a token such as true or 1 comes back as "true" or
     * "1", so comparisons must be made against strings.
     */
    @SerializedName("is_encrypted")
    @Expose
    private String isEncrypted;
    @SerializedName("productDefineColorId")
    @Expose
    private Object productDefineColorId;
    @SerializedName("discount")
    @Expose
    private Object discount;
    @SerializedName("price_per_provider")
    @Expose
    private String pricePerProvider;
    @SerializedName("exam_id")
    @Expose
    private Object examId;
    @SerializedName("file_id")
    @Expose
    private Object fileId;
    /**
     * Timestamps stay raw strings and nothing here parses them, so ordering or date math needs the
     * caller to pick a format; deletedAt below is Object and holds null or whatever shape arrives.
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
    @SerializedName("function_id")
    @Expose
    private Object functionId;
    @SerializedName("text_html")
    @Expose
    private String textHtml;
    @SerializedName("number")
    @Expose
    private Object number;
    @SerializedName("waranteeId")
    @Expose
    private Object waranteeId;
    @SerializedName("sentStatusId")
    @Expose
    private Object sentStatusId;
    @SerializedName("delivery_timeout")
    @Expose
    private Object deliveryTimeout;
    /**
     * Deserialized through ProductDefine's own field mapping; null when the key is absent or null.
     */
    @SerializedName("product_define")
    @Expose
    private ProductDefine productDefine;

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

    /**
     * Accessors follow a different order from the field declarations; Gson ignores them, so
     * reordering or renaming accessors has no effect on parsing.
     */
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

    /**
     * Returns the raw decoded value: a numeric discount comes back as Double, a textual one as
     * String, so callers must test the type before casting.
     */
    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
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

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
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
     * Hands back the same nested instance Gson built, not a copy, so changes made through it are
     * visible to every holder of this Variety.
     */
    public ProductDefine getProductDefine() {
        return productDefine;
    }

    public void setProductDefine(ProductDefine productDefine) {
        this.productDefine = productDefine;
    }


}

/*
 * Holds one variety record as Gson reads it from JSON. Each field is bound to its key by
 * @SerializedName and marked @Expose, so it still counts when Gson is set to skip unmarked fields.
 * Values keep the raw JSON form: amounts, counts and flags are Strings, the id is an Integer, and
 * the other ids and times are Strings or Objects. Nothing is parsed or checked here. Getters and
 * setters only read and write the fields, so any conversion or validation falls on the caller.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety_ {

    /**
     * Unlike the other ids here, this one is typed Integer, so a JSON number fills it directly. It
     * is null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as text even though it names an id. A JSON number such as 42 still arrives as the
     * String "42" through Gson's string reading, so compare it with equals or parse it with
     * Integer.parseInt.
     */
    @SerializedName("productDefineId")
    @Expose
    private String productDefineId;
    /**
     * Typed Object, so Gson picks the Java type from the JSON: null stays null, a string gives a
     * String, a number gives a Double (7 becomes 7.0), and an object gives a Map. Casting straight
     * to Integer would throw.
     */
    @SerializedName("productDefineColorId")
    @Expose
    private Object productDefineColorId;
    /**
     * The amount is text, not a number. Code that adds or compares prices must parse it first, and
     * a null or empty value makes Double.parseDouble throw.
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
    /**
     * Held as text like price, and nothing here links the two. Any discount arithmetic must parse
     * both and guard against null.
     */
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * As with the other Object fields, a numeric count comes back as a Double, so read it through
     * Number.intValue rather than a cast.
     */
    @SerializedName("number")
    @Expose
    private Object number;
    /**
     * Keeps the markup exactly as received; nothing here strips or escapes it.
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
    /**
     * Typed Object while price is a String, so the two can come back as different Java types for
     * the same kind of value. Compare them only after converting both.
     */
    @SerializedName("market_price")
    @Expose
    private Object marketPrice;
    /**
     * A flag kept as text, not a boolean. Test it with a string comparison: a JSON true reaches
     * this field as "true", and a plain if on it will not compile.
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
     * Also a text flag, handled the same way as isAvailable.
     */
    @SerializedName("is_encrypted")
    @Expose
    private String isEncrypted;
    @SerializedName("finish_time")
    @Expose
    private Object finishTime;
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("class_day")
    @Expose
    private Object classDay;
    /**
     * A JSON capacity of 30 is read as the Double 30.0. So (Integer) getCapacity() throws
     * ClassCastException, while ((Number) getCapacity()).intValue() gives 30.
     */
    @SerializedName("capacity")
    @Expose
    private Object capacity;
    @SerializedName("start_date")
    @Expose
    private Object startDate;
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
    @SerializedName("bbb_link")
    @Expose
    private Object bbbLink;
    @SerializedName("top_amount")
    @Expose
    private Object topAmount;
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
    private String feedbackId;
    @SerializedName("cycle")
    @Expose
    private String cycle;
    @SerializedName("date_range")
    @Expose
    private String dateRange;
    @SerializedName("count_ability")
    @Expose
    private String countAbility;
    /**
     * minimum and maximum are text, so ordering them as strings misleads: "9" sorts after "10".
     * Parse both before any range check.
     */
    @SerializedName("minimum")
    @Expose
    private String minimum;
    @SerializedName("maximum")
    @Expose
    private String maximum;
    @SerializedName("transportation")
    @Expose
    private String transportation;
    @SerializedName("unit_id")
    @Expose
    private String unitId;
    @SerializedName("teacher_id")
    @Expose
    private Object teacherId;
    @SerializedName("books")
    @Expose
    private Object books;
    /**
     * Timestamps stay as the raw strings from the JSON. No format is parsed or enforced, so any
     * date handling must parse them itself.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Typed Object here while createdAt and updatedAt are Strings. A null value is kept as null.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;

    public Integer getId() {
        return id;
    }

    /**
     * Setters store the argument with no validation, and null is accepted for every field.
     */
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
     * Returns whatever Gson built for this key, so check its type with instanceof before use.
     */
    public Object getProductDefineColorId() {
        return productDefineColorId;
    }

    public void setProductDefineColorId(Object productDefineColorId) {
        this.productDefineColorId = productDefineColorId;
    }

    /**
     * Returns the raw text, which may be null when the key was absent.
     */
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

    /**
     * Returns the flag text as stored. It is null when the JSON lacked the key, so put the literal
     * first in an equals call.
     */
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

    public Object getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Object finishTime) {
        this.finishTime = finishTime;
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

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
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

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getCountAbility() {
        return countAbility;
    }

    public void setCountAbility(String countAbility) {
        this.countAbility = countAbility;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    /**
     * Accepts any text, with no check that it stays at or above minimum.
     */
    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getTransportation() {
        return transportation;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Returns the stored Object as is: a JSON array here comes back as a List and a JSON object as
     * a Map.
     */
    public Object getBooks() {
        return books;
    }

    public void setBooks(Object books) {
        this.books = books;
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

    /**
     * Accepts any value without a check, so a later serialization writes whatever type was set.
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

}

/*
 * Maps the variety object nested in a single-order JSON response, with Gson filling each field
 * from the key named in its @SerializedName annotation. Compared with the all_orders Variety it
 * carries extra keys such as start_date, class_count, unit_id, cycle and reward_percentage, and
 * several shared keys use different Java types: number and waranteeId are String here but Object
 * there, while feedback_id and price_per_provider are Object here but String there. Fields typed
 * Object accept any JSON shape, String fields accept text or stringified scalars, and id is the
 * only Integer. Every accessor simply reads or replaces one field.
 */
package com.zenrovik.polo.api_model.get_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Created by Gson through the implicit constructor; no field has an initializer, so every key that
 * is missing or null in the payload leaves its field null.
 */
public class Variety {

    /**
     * Gson stores 7 for both 7 and "7", but a value such as 7.5 or a non-numeric string makes the
     * parse throw.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("productDefineId")
    @Expose
    private String productDefineId;
    @SerializedName("product_variety_type_id")
    @Expose
    private String productVarietyTypeId;
    /**
     * finish_time and end_time map to separate fields and nothing here reconciles them, so a
     * payload may fill either, both or neither.
     */
    @SerializedName("finish_time")
    @Expose
    private Object finishTime;
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("class_day")
    @Expose
    private Object classDay;
    @SerializedName("capacity")
    @Expose
    private Object capacity;
    /**
     * Object-typed: a date string arrives as String, while a number would arrive as Double, e.g.
     * 1700 as 1700.0, so callers must check the runtime type.
     */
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
    /**
     * A count held as text: a JSON 12 is stored as "12" and must be parsed before comparing it
     * with capacity, which is Object and would hold 12.0 as a Double.
     */
    @SerializedName("class_count")
    @Expose
    private String classCount;
    @SerializedName("class_info")
    @Expose
    private Object classInfo;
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
    /**
     * Object here though the all_orders Variety types the same key as String, so a numeric 5
     * becomes 5.0 here but "5" there.
     */
    @SerializedName("feedback_id")
    @Expose
    private Object feedbackId;
    @SerializedName("img_id")
    @Expose
    private Object imgId;
    @SerializedName("is_encrypted")
    @Expose
    private String isEncrypted;
    @SerializedName("productDefineColorId")
    @Expose
    private Object productDefineColorId;
    @SerializedName("discount")
    @Expose
    private Object discount;
    /**
     * Object-typed, so a numeric value arrives as Double and a string stays a String; code
     * treating it as a price must handle both.
     */
    @SerializedName("price_per_provider")
    @Expose
    private Object pricePerProvider;
    @SerializedName("exam_id")
    @Expose
    private Object examId;
    @SerializedName("file_id")
    @Expose
    private Object fileId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("unit_id")
    @Expose
    private String unitId;
    /**
     * String here but Object in the all_orders model, so a JSON 3 reads as "3" here and as 3.0
     * there.
     */
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("function_id")
    @Expose
    private Object functionId;
    @SerializedName("text_html")
    @Expose
    private String textHtml;
    /**
     * String-typed, so an object or array under this key makes parsing throw rather than being
     * stored.
     */
    @SerializedName("waranteeId")
    @Expose
    private String waranteeId;
    @SerializedName("cycle")
    @Expose
    private Object cycle;
    @SerializedName("sentStatusId")
    @Expose
    private Object sentStatusId;
    @SerializedName("delivery_timeout")
    @Expose
    private Object deliveryTimeout;
    @SerializedName("teacher_id")
    @Expose
    private Object teacherId;
    @SerializedName("date_range")
    @Expose
    private Object dateRange;
    /**
     * count_ability, minimum and maximum are all Object, so numbers arrive as Double; any relation
     * between minimum and maximum is left to callers.
     */
    @SerializedName("count_ability")
    @Expose
    private Object countAbility;
    @SerializedName("minimum")
    @Expose
    private Object minimum;
    @SerializedName("maximum")
    @Expose
    private Object maximum;
    @SerializedName("transportation")
    @Expose
    private Object transportation;
    @SerializedName("books")
    @Expose
    private Object books;
    /**
     * A percentage kept as text: a JSON 10 becomes "10", so taking a share of a price means
     * parsing both, e.g. 10 percent of a parsed "15000" is 1500.
     */
    @SerializedName("reward_percentage")
    @Expose
    private String rewardPercentage;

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

    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    /**
     * Returns the String form, so no type test is needed unlike the all_orders getter of the same
     * name, but null still means the key was absent or null.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTextHtml() {
        return textHtml;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

    public String getWaranteeId() {
        return waranteeId;
    }

    public void setWaranteeId(String waranteeId) {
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

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public Object getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(Object classInfo) {
        this.classInfo = classInfo;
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

    /**
     * Returns Object while the all_orders getter for the same key returns String; code handling
     * both models must convert before treating them alike.
     */
    public Object getPricePerProvider() {
        return pricePerProvider;
    }

    public void setPricePerProvider(Object pricePerProvider) {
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

    /**
     * Returns exactly what Gson built, a map for a JSON object or a list for an array, without
     * copying, so edits through it alter this instance.
     */
    public Object getCycle() {
        return cycle;
    }

    public void setCycle(Object cycle) {
        this.cycle = cycle;
    }

    public Object getDateRange() {
        return dateRange;
    }

    public void setDateRange(Object dateRange) {
        this.dateRange = dateRange;
    }

    public Object getCountAbility() {
        return countAbility;
    }

    public void setCountAbility(Object countAbility) {
        this.countAbility = countAbility;
    }

    public Object getMinimum() {
        return minimum;
    }

    public void setMinimum(Object minimum) {
        this.minimum = minimum;
    }

    public Object getMaximum() {
        return maximum;
    }

    public void setMaximum(Object maximum) {
        this.maximum = maximum;
    }

    public Object getTransportation() {
        return transportation;
    }

    public void setTransportation(Object transportation) {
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

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Returns the raw percentage string, or null when the key was missing; any parse failure
     * happens in caller code, never here.
     */
    public String getRewardPercentage() {
        return rewardPercentage;
    }

    public void setRewardPercentage(String rewardPercentage) {
        this.rewardPercentage = rewardPercentage;
    }


}

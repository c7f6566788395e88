/*
 * Maps one order line from a JSON order response, pairing the line's own fields with a nested
 * Variety from the same package and a list of AnswerItem entries. Gson fills the fields by
 * reflection using each @SerializedName key, and the accessors only read or replace single fields.
 * Prices, count and most ids are kept as strings exactly as decoded, so any arithmetic or
 * comparison needs an explicit conversion by the caller.
 */
package com.zenrovik.polo.api_model.get_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Instances come from the no-argument constructor; keys missing from the payload leave their
 * fields null, except that answerItems also starts null explicitly.
 */
public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("variety_id")
    @Expose
    private String varietyId;
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("answers_id")
    @Expose
    private String answersId;
    /**
     * originalPrice and price are separate strings; no relation between them is enforced or
     * computed in this class.
     */
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * count is text: a JSON 3 becomes "3", so a line total needs both values parsed, e.g. 3 times
     * a parsed "15000" gives 45000.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("user_id")
    @Expose
    private Object userId;
    /**
     * prefered_time and preferred_date are spelled differently; Gson matches keys literally, so
     * each annotation string must stay exactly as the payload spells it.
     */
    @SerializedName("prefered_time")
    @Expose
    private String preferedTime;
    @SerializedName("exact_time")
    @Expose
    private Object exactTime;
    @SerializedName("trace_code")
    @Expose
    private String traceCode;
    @SerializedName("preferred_date")
    @Expose
    private String preferredDate;
    @SerializedName("preferred_start")
    @Expose
    private Object preferredStart;
    @SerializedName("preferred_finish")
    @Expose
    private Object preferredFinish;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("provider_location")
    @Expose
    private Object providerLocation;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("variety_name")
    @Expose
    private String varietyName;
    /**
     * Bound to the get_order Variety, not the all_orders one; the two declare different Java types
     * for several shared keys, so values cannot be copied field by field without conversion.
     */
    @SerializedName("variety")
    @Expose
    private Variety variety;
    /**
     * With an absent or null answer_items the getter returns null, not an empty list, so iteration
     * needs a null check first.
     */
    @SerializedName("answer_items")
    @Expose
    private List<AnswerItem> answerItems = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(String varietyId) {
        this.varietyId = varietyId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getAnswersId() {
        return answersId;
    }

    public void setAnswersId(String answersId) {
        this.answersId = answersId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public String getPreferedTime() {
        return preferedTime;
    }

    public void setPreferedTime(String preferedTime) {
        this.preferedTime = preferedTime;
    }

    public Object getExactTime() {
        return exactTime;
    }

    public void setExactTime(Object exactTime) {
        this.exactTime = exactTime;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    public String getPreferredDate() {
        return preferredDate;
    }

    public void setPreferredDate(String preferredDate) {
        this.preferredDate = preferredDate;
    }

    public Object getPreferredStart() {
        return preferredStart;
    }

    public void setPreferredStart(Object preferredStart) {
        this.preferredStart = preferredStart;
    }

    public Object getPreferredFinish() {
        return preferredFinish;
    }

    public void setPreferredFinish(Object preferredFinish) {
        this.preferredFinish = preferredFinish;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getProviderLocation() {
        return providerLocation;
    }

    public void setProviderLocation(Object providerLocation) {
        this.providerLocation = providerLocation;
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

    public Variety getVariety() {
        return variety;
    }

    public void setVariety(Variety variety) {
        this.variety = variety;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this Item;
     * the setter likewise keeps the caller's list reference.
     */
    public List<AnswerItem> getAnswerItems() {
        return answerItems;
    }

    public void setAnswerItems(List<AnswerItem> answerItems) {
        this.answerItems = answerItems;
    }


}

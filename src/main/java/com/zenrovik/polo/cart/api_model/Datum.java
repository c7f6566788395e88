/*
 * Holds one item record as Gson maps it from JSON, with each field bound to its snake_case key
 * through @SerializedName. Fields whose JSON shape is not fixed are typed Object, and priceInfo
 * and unit are nested model objects. Apart from the field bindings, the class consists only of
 * getters and setters with no logic.
 */
package com.zenrovik.polo.cart.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic on it.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * An Object field receives whatever Gson builds for the JSON value: a map for an object, a
     * list for an array, a Double for a number, a String, a Boolean, or null.
     */
    @SerializedName("term_of_use")
    @Expose
    private Object termOfUse;
    @SerializedName("preferred_date")
    @Expose
    private Object preferredDate;
    @SerializedName("preferred_start")
    @Expose
    private Object preferredStart;
    @SerializedName("preferred_finish")
    @Expose
    private Object preferredFinish;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Boxed Integer, so it is null when the key is absent; unboxing it to int then throws.
     */
    @SerializedName("transportation")
    @Expose
    private Integer transportation;
    /**
     * Also text, like count; the numeric price details come through priceInfo.
     */
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("price_info")
    @Expose
    private PriceInfo priceInfo;
    @SerializedName("provider")
    @Expose
    private Object provider;
    @SerializedName("unit")
    @Expose
    private Unit unit;
    @SerializedName("user")
    @Expose
    private Object user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getTermOfUse() {
        return termOfUse;
    }

    public void setTermOfUse(Object termOfUse) {
        this.termOfUse = termOfUse;
    }

    public Object getPreferredDate() {
        return preferredDate;
    }

    public void setPreferredDate(Object preferredDate) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getTransportation() {
        return transportation;
    }

    public void setTransportation(Integer transportation) {
        this.transportation = transportation;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Returns the stored nested object itself, so changes made through it alter this record.
     */
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public Object getProvider() {
        return provider;
    }

    public void setProvider(Object provider) {
        this.provider = provider;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

}

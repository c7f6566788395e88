/*
 * Carries one priced entry as fifteen text values plus a list of Madadkar items, all filled at
 * once by the single constructor and then read or replaced one field at a time through the getter
 * and setter pairs. Nothing is parsed or checked, so values that look numeric stay text and nulls
 * pass through unchanged.
 */
package com.zenrovik.polo.model;

import java.util.List;

public class ListPrice {

    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without going through the setters.
     */
    String variety_id;
    String price;
    String variety_name;
    String pic;
    String original_price;
    String discount;
    String top_amount;
    String franshis;
    String type;
    String date_range;
    String count_ability;
    String minimum;
    String maximum;
    String unit_id;
    String unit_title;

    /**
     * Only this field is private; it holds the list reference that was passed in, not a copy, so
     * later changes to that list by whoever owns it show through here.
     */
    private List<Madadkar> arrayData;

    /**
     * With no no-argument constructor, every instance must supply all sixteen values. The fifteen
     * String parameters are positional and share one type, so passing two in swapped order still
     * compiles; for example, price and variety_name given the other way round would each be stored
     * in the other's field.
     */
    public ListPrice(String variety_id, String price, String variety_name,
                     String pic, String original_price, String discount,
                     String top_amount, String franshis, String type,
                     String date_range, String count_ability, String minimum,
                     String maximum, String unit_id, String unit_title, List<Madadkar> arrayData) {
        super();
        this.variety_id = variety_id;
        this.price = price;
        this.variety_name = variety_name;
        this.pic = pic;
        this.original_price = original_price;
        this.discount = discount;
        this.top_amount = top_amount;
        this.franshis = franshis;
        this.type = type;
        this.date_range = date_range;
        this.count_ability = count_ability;
        this.minimum = minimum;
        this.maximum = maximum;
        this.unit_id = unit_id;
        this.unit_title = unit_title;
        this.arrayData = arrayData;
    }

    public List<Madadkar> getArrayData() {
        return arrayData;
    }

    /**
     * Replaces the stored reference outright; the previous list is neither cleared nor merged.
     */
    public void setArrayData(List<Madadkar> arrayData) {
        this.arrayData = arrayData;
    }

    public String getDate_range() {
        return date_range;
    }

    public void setDate_range(String date_range) {
        this.date_range = date_range;
    }

    public String getCount_ability() {
        return count_ability;
    }

    public void setCount_ability(String count_ability) {
        this.count_ability = count_ability;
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

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getVariety_id() {
        return variety_id;
    }

    public void setVariety_id(String variety_id) {
        this.variety_id = variety_id;
    }

    /**
     * Returned exactly as stored; a caller doing arithmetic must parse it and handle null or
     * non-numeric text itself.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVariety_name() {
        return variety_name;
    }

    public void setVariety_name(String variety_name) {
        this.variety_name = variety_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTop_amount() {
        return top_amount;
    }

    public void setTop_amount(String top_amount) {
        this.top_amount = top_amount;
    }

    public String getFranshis() {
        return franshis;
    }

    public void setFranshis(String franshis) {
        this.franshis = franshis;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}

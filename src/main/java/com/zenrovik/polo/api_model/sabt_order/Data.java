/*
 * Result of placing an order: the created Order, a credit string, a payment URL and the shipping
 * details. Each field is null if its key is absent from the JSON.
 */
package com.zenrovik.polo.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("credit")
    @Expose
    private String credit;
    @SerializedName("payment_url")
    @Expose
    private String paymentUrl;
    @SerializedName("shipping_details")
    @Expose
    private ShippingDetails shippingDetails;

    public Order getOrder() {
        return order;
    }

    public String getCredit() {
        return credit;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public ShippingDetails getShippingDetails() {
        return shippingDetails;
    }
}

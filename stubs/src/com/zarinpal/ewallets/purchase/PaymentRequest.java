// Stand-in for PaymentRequest of the ZarinPal purchase library.
package com.zarinpal.ewallets.purchase;

public class PaymentRequest {

    private String merchantID;
    private long amount;
    private String mobile;
    private String description;
    private String callbackURL;
    private String authority;

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getAuthority() {
        return authority;
    }

    void setAuthority(String authority) {
        this.authority = authority;
    }
}

package com.zarinpal.ewallets.purchase;

/** Sets the ZarinPal stand-in paid or unpaid for a test, and shows the last payment request that reached it. */
public class Gateway {

    public static void paid(boolean paid) {
        ZarinPal.paid = paid;
    }

    public static PaymentRequest lastRequest() {
        return ZarinPal.lastRequest;
    }

    public static void reset() {
        ZarinPal.paid = false;
        ZarinPal.lastRequest = null;
    }
}

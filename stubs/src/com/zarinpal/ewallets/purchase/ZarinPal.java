// Stand-in for the ZarinPal purchase library: answers unpaid; only a test in this package may set paid.
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ZarinPal {

    static boolean paid;
    static PaymentRequest lastRequest;

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        lastRequest = request;
        // Unless a test sets paid, this stub answers status -1 at once and contacts no gateway,
        // unlike ZarinPal, which asks its server for an authority.
        if (!paid) {
            listener.onCallbackResultPaymentRequest(-1, null, null, null);
            return;
        }
        String authority = String.valueOf(System.currentTimeMillis());
        request.setAuthority(authority);
        Uri uri = Uri.parse(request.getCallbackURL() + "?Authority=" + authority + "&Status=OK");
        listener.onCallbackResultPaymentRequest(100, authority, uri, new Intent(Intent.ACTION_VIEW, uri));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        if (!paid || lastRequest == null || uri == null || !"OK".equals(uri.getQueryParameter("Status"))
                || !lastRequest.getAuthority().equals(uri.getQueryParameter("Authority"))) {
            listener.onCallbackResultVerificationPayment(false, null, lastRequest);
            return;
        }
        listener.onCallbackResultVerificationPayment(true, lastRequest.getAuthority(), lastRequest);
    }
}

/*
 * Tests topping up the wallet from the Profile tab. wallet opens the amount dialog and picks a
 * row, and pay asks for the invoice and presses buy. The tests then check the toasts, the request
 * Gateway recorded and the credit on the backend's User. A completed payment comes back as an
 * intent with the return scheme, which the test passes to ResultOfZarinpalActivity2 itself.
 */
package com.zenrovik.polo.profile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zarinpal.ewallets.purchase.Gateway;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.ResultOfZarinpalActivity2;
import com.zenrovik.polo.TransactionListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WalletTest extends ProfileBase {

    /**
     * Gateway is driven through static calls, so it is reset after each test to keep one test's
     * paid flag or last request out of the next.
     */
    @After
    public void unpaid() {
        Gateway.reset();
    }

    /** Opens the wallet dialog of the Profile tab and picks the amount in the row. */
    Dialog wallet(int row) {
        tab().findViewById(R.id.linear_kif).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView prices = d.findViewById(R.id.recyclerview_price);
        // Lets the price list bind its rows before scrolling.
        ShadowLooper.idleMainLooper();
        prices.scrollToPosition(row);
        // Idled again after scrolling because findViewHolderForAdapterPosition returns null for a
        // position that has no bound view yet.
        ShadowLooper.idleMainLooper();
        prices.findViewHolderForAdapterPosition(row).itemView.performClick();
        return d;
    }

    /** Asks for the invoice and pays it; returns the invoice's total. */
    String pay(Dialog wallet) {
        wallet.findViewById(R.id.txtCreateOrder).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        // text takes a View, so the invoice's decor view stands in for the dialog.
        String total = text(invoice.getWindow().getDecorView(), R.id.txt_totalPrice);
        invoice.findViewById(R.id.txt_buy).performClick();
        return total;
    }

    @Test
    public void aPresetTopUpEndsUnpaidAndPaidCreditsTheWallet() {
        Backend.User u = person();
        profileTab();
        Dialog d = wallet(0);
        // Gateway is not set to paid yet, so this first request fails with the error toast and the
        // credit stays 0.
        assertEquals("مبلغ نهایی: ۵,۰۰۰ تومان ", pay(d));
        assertEquals("خطا در ایجاد درخواست پرداخت", toast());
        assertEquals(0, u.credit);
        // The same dialog can be paid again, and the request still carries row 0's amount of 5000,
        // so a failed request does not clear the chosen amount.
        assertEquals("مبلغ نهایی: ۵,۰۰۰ تومان ", pay(d));
        assertEquals(5000, Gateway.lastRequest().getAmount());

        // After Gateway is set to paid, the next pay is expected to end in a callback intent
        // rather than an error.
        Gateway.paid(true);
        pay(wallet(0));
        // The callback is matched by its return scheme instead of by class because it is a URI
        // intent.
        Intent callback = started(tabbar, i -> "return".equals(i.getScheme()));
        ResultOfZarinpalActivity2 result = Robolectric.buildActivity(ResultOfZarinpalActivity2.class, callback).setup().get();
        waitFor(() -> result.findViewById(R.id.layout_succesfulCredit).getVisibility() == View.VISIBLE);
        assertEquals("پرداخت با موفقیت انجام شد.", toast());
        assertEquals(5000, u.credit);

        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() == 1);
        // The transaction row shows Latin digits with a comma, while the invoice and the wallet
        // balance use Persian digits.
        assertEquals("5,000 تومان ", text(rows.getChildAt(0), R.id.txtPrice));
        assertEquals("افزایش اعتبار", text(rows.getChildAt(0), R.id.txtTitle));

        result.findViewById(R.id.txt_gomain).performClick();
        Intent home = started(result, MainActivityTabbar.class);
        // Only these two flags are masked out, so other flags on the intent do not fail the check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, home.getFlags() & flags);
        // The balance is read again on the home screen that the result screen started, showing
        // that the credit survives the round trip.
        profileTab(home);
        tab().findViewById(R.id.linear_kif).performClick();
        assertEquals("موجودی کیف شما: ۵,۰۰۰", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtCredit));
    }

    @Test
    public void aCancelledPaymentCreditsNothing() {
        Backend.User u = person();
        profileTab();
        pay(wallet(1));
        // The URI is built by hand with Status=NOK, so the failure path is reached without any
        // Gateway payment.
        Uri cancelled = Uri.parse("return://zarinpalpaymentpolo?Authority=1&Status=NOK");
        ResultOfZarinpalActivity2 result = Robolectric.buildActivity(ResultOfZarinpalActivity2.class,
                new Intent(Intent.ACTION_VIEW, cancelled)).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_unsuccesful).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_succesfulCredit).getVisibility());
        assertEquals("پرداخت با موفقیت انجام صورت نگرفت.", toast());
        assertEquals(0, u.credit);
        // A cancelled payment must leave no transaction behind, not only zero credit.
        assertTrue(u.transactions.isEmpty());
    }

    @Test
    public void noAmountOrACustomAmountUnder1000IsRefused() {
        person();
        profileTab();
        tab().findViewById(R.id.linear_kif).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCreateOrder).performClick();
        // Pressing the create button with no row chosen gives only this toast.
        assertEquals("لطفا یکی از مبالغ مورد نظر خود را انتخاب نمایید", toast());

        // Row 7 is the one that reveals the custom amount field.
        Dialog d = wallet(7);
        EditText custom = d.findViewById(R.id.input_price);
        assertEquals(View.VISIBLE, custom.getVisibility());
        custom.setText("500");
        d.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("حداق مبلغ مجاز 1000 تومان می بلاشد.", toast());
        // With 500, below the 1000 minimum, no request reaches Gateway at all.
        assertNull(Gateway.lastRequest());

        custom.setText("25000");
        assertEquals("مبلغ نهایی: ۲۵,۰۰۰ تومان ", pay(d));
        assertEquals(25000, Gateway.lastRequest().getAmount());

        // Reopening the dialog starts with nothing chosen again, so the earlier pick of row 7 does
        // not carry over.
        tab().findViewById(R.id.linear_kif).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("لطفا یکی از مبالغ مورد نظر خود را انتخاب نمایید", toast());
    }
}

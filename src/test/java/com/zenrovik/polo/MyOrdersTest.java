/*
 * Tests a service order through address choice, summary, re-dating, tracking and wallet payment,
 * and then the My Orders screen's unpaid and paid lists. The CheckoutTest helpers move from screen
 * to screen, and serviceOrdered is the shared setup that ends on the address screen once the
 * question form has been sent. Each test asserts both what the screens show and what the backend
 * holds, read through the Backend.User and ShopState.cart.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.cart.MyOrderActivity;
import com.zenrovik.polo.view.FormatHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import polo.backend.Backend;
import polo.backend.ShopState;

import static com.zenrovik.polo.CheckoutTest.addToCart;
import static com.zenrovik.polo.CheckoutTest.dialogWith;
import static com.zenrovik.polo.CheckoutTest.find;
import static com.zenrovik.polo.CheckoutTest.follow;
import static com.zenrovik.polo.CheckoutTest.pickDate;
import static com.zenrovik.polo.CheckoutTest.text;
import static com.zenrovik.polo.CheckoutTest.withAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyOrdersTest extends AppTest {

    /** Two visits at a clinic, ordered from its price row (ActivityProductShowPrice) for oneself, its form sent. */
    static ActivityAddress serviceOrdered() {
        // Minimum and maximum are both "2", which gives the two visits; the remaining extras copy
        // what the price row passes.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ActivityDateTime.class).putExtra("variety_id", "310101")
                .putExtra("date_range", "0").putExtra("count_ability", "1").putExtra("minimum", "2").putExtra("maximum", "2")
                .putExtra("unit_id", "1").putExtra("unit_title", "ویزیت").putExtra("user_id", "").putExtra("provider_id", "")
                .putExtra("sick_name", "");
        ActivityDateTime d = Robolectric.buildActivity(ActivityDateTime.class, in).setup().get();
        // Opening the date field and calling pickDate with no change keeps today's date.
        d.findViewById(R.id.txt_Date).performClick();
        pickDate(d);
        d.findViewById(R.id.txtCreateOrder).performClick();
        FormQuestionSubmitActivity f = follow(d, FormQuestionSubmitActivity.class);
        RecyclerView questions = f.findViewById(R.id.recycler);
        // The questions load asynchronously; the first row holds a check box, which is ticked.
        waitFor(() -> questions.getChildCount() > 0);
        find(questions.getChildAt(0), android.widget.CheckBox.class).performClick();
        // Row 2 may not be laid out yet, so the list is scrolled and the test waits for its view
        // holder before using that row's date field and submit button.
        questions.scrollToPosition(2);
        waitFor(() -> questions.findViewHolderForAdapterPosition(2) != null);
        View last = questions.findViewHolderForAdapterPosition(2).itemView;
        last.findViewById(R.id.customtextDate).performClick();
        pickDate(f);
        last.findViewById(R.id.questionSubmit).performClick();
        return follow(f, ActivityAddress.class);
    }

    @Test
    public void aServiceOrderIsSummarisedRedatedPaidFromTheWalletAndListedInMyOrders() throws Exception {
        // The user gets one saved address and 500000 credit before ordering.
        Backend.User user = withAddress(backend, startApp(), "زنجان، خیابان خرمشهر");
        user.credit = 500000;
        // A product basket is added first and left unpaid; later it is the single row of the
        // unpaid list in My Orders.
        int unpaid = addToCart("110201", 1);
        ActivityAddress a = serviceOrdered();
        RecyclerView addresses = a.findViewById(R.id.recycler);
        waitFor(() -> addresses.getChildCount() == 1);
        // Choosing the radio of the only address sets the address used when the order is created.
        addresses.getChildAt(0).findViewById(R.id.ralative_radio).performClick();
        a.findViewById(R.id.txtCreateOrder).performClick();

        ActivityCartInfo info = follow(a, ActivityCartInfo.class);
        // The summary is filled from a network reply, so the name is awaited before any field is
        // read.
        waitFor(() -> !text(info.findViewById(R.id.txtName)).isEmpty());
        PersianCalendar today = new PersianCalendar();
        assertEquals("بیمارستان امام حسین - ویزیت عمومی", text(info.findViewById(R.id.txtServiceName)));
        assertEquals("زنجان، خیابان خرمشهر", text(info.findViewById(R.id.txtAddName)));
        // One is added to getPersianMonth because the screen counts months from 1.
        assertEquals(today.getPersianYear() + "/" + (today.getPersianMonth() + 1) + "/" + today.getPersianDay(), text(info.findViewById(R.id.txtDate)));
        assertEquals("300,000 تومان ", text(info.findViewById(R.id.txtView_finalPrice)));

        info.findViewById(R.id.imgEditDate).performClick();
        ActivityDateTime edit = follow(info, ActivityDateTime.class);
        edit.findViewById(R.id.txt_Date).performClick();
        // executePendingTransactions makes the picker fragment tagged "tpd" exist, so its view and
        // the first NumberPicker in it (the year) can be found.
        edit.getFragmentManager().executePendingTransactions();
        View picker = ((android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag("tpd")).getView();
        NumberPicker year = find(picker, NumberPicker.class);
        // Only the year moves ahead by one, so the new date keeps today's month and day.
        year.setValue(today.getPersianYear() + 1);
        pickDate(edit);
        edit.findViewById(R.id.txtCreateOrder).performClick();
        ActivityCartInfo redated = follow(edit, ActivityCartInfo.class);
        String newDate = (today.getPersianYear() + 1) + "/" + (today.getPersianMonth() + 1) + "/" + today.getPersianDay();
        assertEquals(newDate, text(redated.findViewById(R.id.txtDate)));
        // Re-dating must keep the chosen address.
        assertEquals("زنجان، خیابان خرمشهر", text(redated.findViewById(R.id.txtAddName)));

        waitFor(() -> !text(redated.findViewById(R.id.txtName)).isEmpty());
        // The check box is ticked before cardView_edit is pressed, which leads to the tracking
        // screen.
        redated.findViewById(R.id.MyCheckBox).performClick();
        redated.findViewById(R.id.cardView_edit).performClick();
        ActivityOrderDetailTrack track = follow(redated, ActivityOrderDetailTrack.class);
        // The cart id that the address screen was started with finds the service order on the
        // backend; its order must hold the new date and the id of the chosen address.
        JsonObject service = ShopState.cart(backend, user, Integer.parseInt(a.getIntent().getStringExtra("cart_id")));
        JsonObject order = service.getAsJsonObject("order");
        assertEquals(newDate, order.get("preferred_date").getAsString());
        assertEquals(user.addresses.get(0).get("id").getAsString(), order.get("address_id").getAsString());
        assertEquals("بیمارستان امام حسین - ویزیت عمومی", text(track.findViewById(R.id.txtName)));
        assertEquals(order.get("trace_code").getAsString(), text(track.findViewById(R.id.txtView_trackCode)));
        assertEquals(newDate, text(track.findViewById(R.id.txtView_date)));
        assertEquals("آدرس: زنجان، خیابان خرمشهر", text(track.findViewById(R.id.txtAddress)));

        track.findViewById(R.id.txtView_yes).performClick();
        Dialog pay = dialogWith(R.id.cardView_pay);
        // The payment dialog writes the same 300,000 total in Persian digits, unlike the summary.
        assertEquals("قابل پرداخت: ۳۰۰,۰۰۰ تومان ", text(pay.findViewById(R.id.txtPrice)));
        // Paying the 300000 total from the wallet's 500000 leaves 200000, as asserted below.
        pay.findViewById(R.id.linear_wallet).performClick();
        pay.findViewById(R.id.cardView_pay).performClick();
        assertEquals(MainActivityTabbar.class.getName(), nextStarted(track).getComponent().getClassName());
        assertEquals("پرداخت با موفقیت انجام شد.", toast());
        assertEquals(200000, user.credit);
        assertTrue(service.get("paid").getAsBoolean());

        // The unpaid list must hold only the earlier basket, and its counter and price are
        // compared in Persian digits.
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView notPaid = mine.findViewById(R.id.recyclerview_myOrderListNotSend);
        waitFor(() -> notPaid.getChildCount() == 1);
        assertEquals("سفارش های پرداخت نشده ( ۱ ) ", text(mine.findViewById(R.id.txt_myOrderNotSend)));
        assertEquals(FormatHelper.toPersianNumber("۹۰,۰۰۰ تومان"), text(notPaid.getChildAt(0).findViewById(R.id.orderTotalPrice)));
        // Switching to the sent list hides the unpaid list and shows the paid service with its
        // trace code.
        mine.findViewById(R.id.txt_myOrderSend).performClick();
        RecyclerView paid = mine.findViewById(R.id.recyclerview_myOrderListSend);
        waitFor(() -> paid.getChildCount() == 1);
        assertEquals(View.GONE, notPaid.getVisibility());
        assertEquals(FormatHelper.toPersianNumber("کد رهگیری: " + order.get("trace_code").getAsString()),
                text(paid.getChildAt(0).findViewById(R.id.orderTrackCode)));
    }

    @Test
    public void myOrdersOpensAnUnpaidBasketAndDeletesIt() throws Exception {
        Backend.User user = startApp();
        int cart = addToCart("110201", 1);
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView notPaid = mine.findViewById(R.id.recyclerview_myOrderListNotSend);
        waitFor(() -> notPaid.getChildCount() == 1);

        // txtpay must open MyCartActivity with the basket's cart id as an int extra.
        notPaid.getChildAt(0).findViewById(R.id.txtpay).performClick();
        Intent basket = nextStarted(mine);
        assertEquals(MyCartActivity.class.getName(), basket.getComponent().getClassName());
        assertEquals(cart, basket.getIntExtra("cart_id", 0));

        notPaid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // The confirmation dialog is found by its yes button and confirmed; the row then
        // disappears, the counter drops to zero and the backend returns null for the cart.
        dialogWith(R.id.txtView_yes).findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> notPaid.getChildCount() == 0);
        assertEquals("با موفقیت حذف شد", toast());
        assertEquals("سفارش های پرداخت نشده ( ۰ ) ", text(mine.findViewById(R.id.txt_myOrderNotSend)));
        assertNull(ShopState.cart(backend, user, cart));
    }
}

/*
 * Covers the feedback screen for a paid order. A paid basket is opened from the paid tab of
 * MyOrderActivity, its positive and negative answer grids are tapped, and sending stores an answer
 * record on the backend. feedbackOfAPaidOrder sets the cart field that the sending test later
 * compares against. loaded must run on each new ActivityFeedback before its grids are used. A send
 * with no answer chosen is refused with a toast and leaves the backend's answers unchanged.
 */
package com.zenrovik.polo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrovik.polo.cart.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import polo.backend.Backend;
import polo.backend.ShopState;

import static com.zenrovik.polo.CheckoutTest.addToCart;
import static com.zenrovik.polo.CheckoutTest.follow;
import static com.zenrovik.polo.CheckoutTest.text;
import static org.junit.Assert.assertEquals;

public class FeedbackTest extends AppTest {

    /**
     * Id of the basket made by feedbackOfAPaidOrder, read by the test's assertions.
     */
    int cart;

    /** A paid basket's row in My orders' paid tab is tapped; its feedback questions load. */
    ActivityFeedback feedbackOfAPaidOrder() throws Exception {
        Backend.User user = startApp();
        cart = addToCart("110201", 1);
        // The basket is marked paid directly in backend state so it appears in the paid list.
        ShopState.cart(backend, user, cart).addProperty("paid", true);
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // txt_myOrderSend switches to the paid list, which must show exactly this one basket.
        mine.findViewById(R.id.txt_myOrderSend).performClick();
        RecyclerView paid = mine.findViewById(R.id.recyclerview_myOrderListSend);
        waitFor(() -> paid.getChildCount() == 1);
        View row = paid.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP, at the same time and 10 px inside the row's top-left corner, are sent
        // through the list so its touch handling sees a complete tap on row 0.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            paid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getLeft() + 10, row.getTop() + 10, 0));
        }
        return loaded(follow(mine, ActivityFeedback.class));
    }

    /** Waits for the screen's own load (its load dialog closes); the answer lists are static and may hold an earlier load. */
    static ActivityFeedback loaded(ActivityFeedback feedback) {
        // The latest dialog is taken as the screen's load dialog. Only after it closes is the
        // positive grid's count of 3 trusted as this load's.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView positive = feedback.findViewById(R.id.gridview_p);
        waitFor(() -> positive.getChildCount() == 3);
        return feedback;
    }

    /**
     * Clicks the relative view inside the row at the given position of the given grid; the row
     * must already be laid out.
     */
    static void tap(ActivityFeedback feedback, int grid, int position) {
        ((RecyclerView) feedback.findViewById(grid)).getChildAt(position).findViewById(R.id.relative).performClick();
    }

    @Test
    public void aPaidOrdersFeedbackIsAnsweredAndSent() throws Exception {
        ActivityFeedback feedback = feedbackOfAPaidOrder();
        tap(feedback, R.id.gridview_p, 0);
        tap(feedback, R.id.gridview_p, 2);
        // txt_negetive brings up the negative grid, which loads two rows.
        feedback.findViewById(R.id.txt_negetive).performClick();
        RecyclerView negative = feedback.findViewById(R.id.gridview_n);
        waitFor(() -> negative.getChildCount() == 2);
        tap(feedback, R.id.gridview_n, 0);
        // The counters show two positive choices and one negative.
        assertEquals("2", text(feedback.findViewById(R.id.txt_positiveNumber)));
        assertEquals("1", text(feedback.findViewById(R.id.txt_negetiveNumber)));
        // Answers are counted before sending, so the new record is read at index before whatever
        // earlier records exist.
        int before = ShopState.answers(backend).size();
        feedback.findViewById(R.id.cardView_edit).performClick();

        assertEquals(MainActivityTabbar.class.getName(), nextStarted(feedback).getComponent().getClassName());
        assertEquals("با موفقیت ثبت شد.", toast());
        JsonObject sent = ShopState.answers(backend).get(before);
        assertEquals("300", sent.get("exam_id").getAsString());
        assertEquals("" + cart, sent.get("cart_id").getAsString());
        // All three chosen ids go into one comma-joined value under question 3001.
        assertEquals("30014,30011,30013", sent.getAsJsonObject("answers").get("3001").getAsString());
    }

    /** Taps send and expects the refusal toast at once, with nothing sent. */
    void sendIsStopped(ActivityFeedback feedback) {
        // The toast count must rise by exactly one during the click, so the refusal happens
        // synchronously.
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.cardView_edit).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("برای ثبت نظرسنجی حداقل بایستی یک گزینه را انتخاب نمایید.", toast());
    }

    @Test
    public void sendingWithNoAnswerChosenIsStoppedAlsoWhenTheScreenIsOpenedAgain() throws Exception {
        ActivityFeedback feedback = feedbackOfAPaidOrder();
        int before = ShopState.answers(backend).size();
        sendIsStopped(feedback);

        // A choice is made and the screen closed. The reopened screen is built with the same
        // intent and must refuse again, so the earlier choice does not count there.
        tap(feedback, R.id.gridview_p, 1);
        feedback.finish();
        ActivityFeedback again = loaded(Robolectric.buildActivity(ActivityFeedback.class, feedback.getIntent()).setup().get());
        sendIsStopped(again);
        // Neither refused send added an answer.
        assertEquals(before, ShopState.answers(backend).size());
    }
}

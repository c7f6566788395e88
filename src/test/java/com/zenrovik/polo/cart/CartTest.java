/*
 * Robolectric tests of the cart tab and MyCartActivity against the local backend. ShopState seeds
 * baskets for the user straight into the backend, paid or unpaid, from item id and count pairs.
 * The tab bar's cart tab is then opened and its lists read. Changes made on screen, such as
 * raising a count or deleting an item or a basket, are checked both in the shown totals and in the
 * backend's item list, which ShopState renders as id x count pairs.
 */
package com.zenrovik.polo.cart;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrovik.polo.AppTest;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import polo.backend.Backend;
import polo.backend.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp tall screen lets these short lists lay out all their rows, so getChildCount and
 * getChildAt cover every item.
 */
@Config(qualifiers = "h2000dp")
public class CartTest extends AppTest {

    @Test
    public void j13_theCartTabListsTheBasketItsItemsChangeAndTheBasketIsDeleted() {
        Backend.User user = startApp();
        // Unpaid basket with item 110101 twice and 110201 once; 110101 costs 108000 and 110201
        // costs 90000, so the total is 2×108000 + 90000 = 306000.
        JsonObject basket = ShopState.cart(backend, user, false, 110101, 2, 110201, 1);
        MainActivityTabbar tabbar = cartTab();
        RecyclerView baskets = tabbar.findViewById(R.id.recyclerview_myOrderListNotSend);
        waitFor(() -> baskets.getChildCount() == 1);
        assertEquals("سفارش های پرداخت نشده ( 1 ) ", text(tabbar.findViewById(R.id.txt_myOrderNotSend)));
        // The tab shows the total with Persian digits and grouping, while the cart screen below
        // shows it in plain digits.
        assertEquals("۳۰۶,۰۰۰ تومان", text(baskets.getChildAt(0).findViewById(R.id.orderTotalPrice)));

        baskets.getChildAt(0).findViewById(R.id.txtpay).performClick();
        Intent open = shadowOf(tabbar).getNextStartedActivity();
        assertEquals(basket.get("id").getAsInt(), open.getIntExtra("cart_id", 0));
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class, open).setup().get();
        RecyclerView items = cart.findViewById(R.id.recyclerview_cartList);
        TextView total = cart.findViewById(R.id.txtView_cart_total_price);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("306000", text(total));
        assertEquals("ماسک سه لایه - بسته ۵۰ عددی", text(items.getChildAt(0).findViewById(R.id.title)));
        assertEquals("۱۰۸,۰۰۰", text(items.getChildAt(0).findViewById(R.id.txtView_finalPrice)));
        // Row 0's price shows one unit, 108000, while its count field shows 2.
        assertEquals("۲", text(items.getChildAt(0).findViewById(R.id.number)));

        items.getChildAt(1).findViewById(R.id.plus).performClick();
        // Raising 110201 to 2 adds 90000: 306000 → 396000.
        waitFor(() -> text(total).equals("396000"));
        assertEquals("۲", text(items.getChildAt(1).findViewById(R.id.number)));
        assertEquals("110101x2,110201x2", ShopState.items(backend, user, false));
        items.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> items.getChildCount() == 1);
        // Deleting 110101 removes 2×108000 = 216000, leaving 180000 for two units of 110201.
        assertEquals("180000", text(total));
        assertEquals("110201x2", ShopState.items(backend, user, false));

        cart.findViewById(R.id.txtCreateOrder).performClick();
        // With the terms box unticked, ordering only toasts and starts nothing.
        assertEquals("لطفا شرایط مورد نظر را با دقت خوانده و تیک بزنید.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        items.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> items.getChildCount() == 0);
        assertEquals("0", text(total));
        cart.findViewById(R.id.MyCheckBox).performClick();
        cart.findViewById(R.id.txtCreateOrder).performClick();
        // With the box ticked but no items left, ordering still only toasts.
        assertEquals("سبد خرید شما خالی است.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        cart.finish();

        // Back on the tab bar, the basket row itself is deleted through its confirm dialog,
        // emptying the backend basket.
        baskets.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> baskets.getChildCount() == 0);
        assertEquals("با موفقیت حذف شد", text(ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)));
        assertEquals("سفارش های پرداخت نشده ( 0 ) ", text(tabbar.findViewById(R.id.txt_myOrderNotSend)));
        assertEquals("", ShopState.items(backend, user, false));
    }

    @Test
    public void aPaidBasketShowsOnlyInThePaidTabWithItsTrackingCode() {
        Backend.User user = startApp();
        JsonObject paid = ShopState.cart(backend, user, true, 110201, 1);
        MainActivityTabbar tabbar = cartTab();
        // The unpaid list is empty before loading too, so the test waits until the latest dialog
        // is no longer showing before checking that it holds no rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) tabbar.findViewById(R.id.recyclerview_myOrderListNotSend)).getAdapter().getItemCount());

        tabbar.findViewById(R.id.txt_myOrderSend).performClick();
        RecyclerView orders = tabbar.findViewById(R.id.recyclerview_myOrderListSend);
        waitFor(() -> orders.getChildCount() == 1);
        View row = orders.getChildAt(0);
        assertEquals("۹۰,۰۰۰ تومان", text(row.findViewById(R.id.orderTotalPrice)));
        // The tracking code shows in Persian digits, so the backend's code is converted before
        // comparing.
        assertEquals("کد رهگیری: " + toPersian(paid.get("trace_code").getAsString()), text(row.findViewById(R.id.orderTrackCode)));
        assertEquals(View.GONE, row.findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtpay).getVisibility());
        assertEquals("سفارش های پرداخت نشده ( 0 ) ", text(tabbar.findViewById(R.id.txt_myOrderNotSend)));
        assertEquals("110201x1", ShopState.items(backend, user, true));
    }

    private static MainActivityTabbar cartTab() {
        MainActivityTabbar tabbar = Robolectric.buildActivity(MainActivityTabbar.class, new Intent().putExtra("fromNotification", "0")).setup().get();
        tabbar.findViewById(R.id.tab_cart).performClick();
        return tabbar;
    }

    private static String toPersian(String digits) {
        StringBuilder out = new StringBuilder();
        for (char c : digits.toCharArray()) {
            // Shifts each ASCII digit to the Persian digit at the same offset from '۰'; input is
            // expected to be only digits, since other characters would shift to unrelated
            // characters.
            out.append((char) (c - '0' + '۰'));
        }
        return out.toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

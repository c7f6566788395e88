/*
 * Runs the store against the backend replacement through Robolectric. start opens the home screen
 * and waits for its empty-cart line, and openStore opens the product list and waits for its four
 * rows. row, tap, dialogWith and type then find a product row, press a count button and fill the
 * sign-in dialogs. Each cart is checked both on screen and through ShopState.items, which reads
 * what the backend holds, so every count change has to reach the backend. start sets user and home
 * for the helpers, so every test calls it first.
 */
package com.zenrovik.polo.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.zenrovik.polo.AppTest;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.cart.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import polo.backend.Backend;
import polo.backend.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A very tall screen lets each RecyclerView lay out all its rows; row and the child-count waits
 * only see views that are bound.
 */
@Config(qualifiers = "h2000dp")
public class StoreTest extends AppTest {

    /**
     * Set by start from startApp; null until start runs.
     */
    private Backend.User user;
    private MainActivityTabbar home;

    @Test
    public void j12_theStoreListsTheCatalogueCountsGoIntoTheCartAndADetailVarietyToo() throws Exception {
        start();
        CategoriesStoreActivity store = openStore();
        assertEquals(3, ((RecyclerView) store.findViewById(R.id.recyclerSubCat)).getAdapter().getItemCount());
        View mask = row(store, "ماسک سه لایه"), gloves = row(store, "دستکش لاتکس"), meter = row(store, "فشارسنج دیجیتال");
        assertEquals("120,000", text(mask, R.id.txtView_firstPrice));
        assertEquals("108,000", text(mask, R.id.txtView_finalPrice));

        // On a fresh start the first plus press does not count. It opens the sign-in dialogs in
        // turn: mobile, then code, then name.
        mask.findViewById(R.id.plus).performClick();
        type(dialogWith(R.id.edt_mobile), R.id.edt_mobile, "09123456789");
        // user.code holds the code the backend issued for that phone, so the test types it instead
        // of a fixed value.
        type(dialogWith(R.id.edt_Code), R.id.edt_Code, user.code);
        type(dialogWith(R.id.edt_name), R.id.edt_name, "سارا");
        // The name is saved by a request, so the test waits for the hasName pref before checking
        // the User.
        waitFor(() -> prefs().getBoolean("hasName", false));
        assertEquals("09123456789", user.phone);
        assertEquals("سارا", user.profile.get("first_name"));

        // From here each press counts, and tap waits for the shown number, so presses never
        // overlap.
        tap(mask, R.id.plus, "1");
        tap(mask, R.id.plus, "2");
        tap(mask, R.id.plus, "3");
        tap(mask, R.id.minus, "2");
        tap(gloves, R.id.plus, "1");
        tap(meter, R.id.plus, "1");
        tap(meter, R.id.minus, "0");
        // Traced: mask 1, 2, 3, then minus gives 2; gloves 1; meter 1, then minus gives 0. The
        // meter at 0 is left out, leaving two entries with counts 2 and 1.
        assertEquals("110101x2,110201x1", ShopState.items(backend, user, false));

        store.findViewById(R.id.txt_cart).performClick();
        Intent basket = shadowOf(store).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), basket.getComponent().getClassName());
        // The cart screen gets the store's static cart_id, not an id read from the backend.
        assertEquals(CategoriesStoreActivity.cart_id, basket.getIntExtra("cart_id", 0));
        store.finish();
        // The refresh listener is not public, so it is read by reflection and called directly to
        // reload the home screen's cart line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe))).onRefresh();
        // Two masks and one pair of gloves make the 3 items in the summary line.
        waitFor(() -> text(home, R.id.txtCart).equals("سبد فعلی شما دارای ۳ آیتم و به مبلغ ۳۰۶۰۰۰ تومان است."));

        store = openStore();
        // A fresh store reads the counts back from the backend, so the mask row shows 2 again.
        assertEquals("2", text(row(store, "ماسک سه لایه"), R.id.number));
        tap(row(store, "دستکش لاتکس"), R.id.minus, "0");
        tap(row(store, "ماسک سه لایه"), R.id.plus, "3");
        // Gloves dropped to 0 vanish from the cart, and the mask is now 3.
        assertEquals("110101x3", ShopState.items(backend, user, false));
        row(store, "فشارسنج دیجیتال").performClick();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView varieties = detail.findViewById(R.id.recyclerview_varietyList);
        waitFor(() -> varieties.getChildCount() == 2);
        assertEquals(2, ((SliderLayout) detail.findViewById(R.id.slider)).getPagerIndicator().getChildCount());
        assertEquals("فشارسنج دیجیتال", text(detail, R.id.txt_name2));
        // The price shown first is the first variety's.
        assertEquals("۱۸۵۰۰۰۰ تومان", text(detail, R.id.txt_price));
        View wrist = varieties.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float x = wrist.getLeft() + wrist.getWidth() / 2f, y = wrist.getTop() + wrist.getHeight() / 2f;
        // The second variety is picked with a down/up touch pair at its centre rather than
        // performClick, and the price then switches to that variety's.
        varieties.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        varieties.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("۱۴۵۰۰۰۰ تومان", text(detail, R.id.txt_price));
        detail.findViewById(R.id.txt_buy).performClick();
        waitFor(() -> text(detail, R.id.number).equals("1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_count).getVisibility());
        // Buying on the detail screen adds one of the chosen variety as a second entry beside the
        // masks.
        assertEquals("110101x3,120102x1", ShopState.items(backend, user, false));

        detail.findViewById(R.id.txt_info).performClick();
        RecyclerView attributes = Robolectric.buildActivity(ProductDetailListActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get().findViewById(R.id.recycler_comment);
        // The attribute list opened from txt_info must bind both rows before the first value is
        // read.
        waitFor(() -> attributes.getChildCount() == 2);
        assertEquals("۱۸ ماه", text(attributes.getChildAt(0), R.id.txt_value));
        detail.findViewById(R.id.linear_pictures).performClick();
        ViewPager pictures = Robolectric.buildActivity(ImageSliderActivity2.class, shadowOf(detail).getNextStartedActivity())
                .setup().get().findViewById(R.id.viewPager);
        // The picture viewer built from the intent detail started holds a single page.
        assertEquals(1, pictures.getAdapter().getCount());
        // The basket link appears only after the purchase is done, so its visibility is polled.
        waitFor(() -> detail.findViewById(R.id.linear_gotoBasket).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.txtGotoBasket).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortNumberAndAWrongCodeKeepTheUserOutOfTheCart() {
        start();
        View mask = row(openStore(), "ماسک سه لایه");
        mask.findViewById(R.id.plus).performClick();
        Dialog mobile = dialogWith(R.id.edt_mobile);
        // A 7-digit number is refused by toast, and no code is issued, so user.code stays null.
        type(mobile, R.id.edt_mobile, "0912345");
        assertEquals("شماره همراه نادرست است.", toast());
        assertNull(user.code);

        type(mobile, R.id.edt_mobile, "09123456789");
        Dialog code = dialogWith(R.id.edt_Code);
        // Picks whichever of two codes differs from the issued one, so the typed code is always
        // wrong.
        type(code, R.id.edt_Code, user.code.equals("11111") ? "22222" : "11111");
        waitFor(() -> "کد تایید صحیح نیست".equals(toast()));
        assertFalse(prefs().getBoolean("login", false));
        assertNull(user.phone);

        // After the failed sign-in, plus reopens the same mobile dialog and leaves the count and
        // the cart at zero.
        mask.findViewById(R.id.plus).performClick();
        assertEquals(mobile, dialogWith(R.id.edt_mobile));
        assertEquals("0", text(mask, R.id.number));
        assertEquals("", ShopState.items(backend, user, false));
    }

    @Test
    public void anUnavailableProductHasNoCountAndItsDetailCannotBeBought() {
        start();
        // Sets the two prefs the sign-in flow sets, login and hasName, so the test can go straight
        // to the product.
        prefs().edit().putBoolean("login", true).putBoolean("hasName", true).commit();
        CategoriesStoreActivity store = openStore();
        View thermometer = row(store, "تب‌سنج");
        assertEquals(View.VISIBLE, thermometer.findViewById(R.id.txtView_is_available).getVisibility());
        // An unavailable product shows its label and hides the count buttons.
        assertEquals(View.GONE, thermometer.findViewById(R.id.linear_count).getVisibility());

        thermometer.performClick();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.txt_name2).equals("تب‌سنج"));
        detail.findViewById(R.id.txt_buy).performClick();
        // Buy on its detail screen only shows a toast and adds nothing to the cart.
        waitFor(() -> "این کالا موجود نیست".equals(toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.linear_count).getVisibility());
        assertEquals("", ShopState.items(backend, user, false));
    }

    private void start() {
        user = startApp();
        home = Robolectric.buildActivity(MainActivityTabbar.class, new Intent().putExtra("fromNotification", "0")).setup().get();
        // Waiting for the empty-cart line ensures the home screen has loaded from the backend
        // before any test goes on.
        waitFor(() -> text(home, R.id.txtCart).equals("سبد خرید شما خالی است."));
    }

    private CategoriesStoreActivity openStore() {
        home.findViewById(R.id.linear1).performClick();
        CategoriesStoreActivity store = Robolectric.buildActivity(CategoriesStoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView products = store.findViewById(R.id.recyclerProduct);
        // The catalogue is expected to show exactly four products once loaded.
        waitFor(() -> products.getChildCount() == 4);
        return store;
    }

    /**
     * Searches only the rows currently laid out; an unknown or unbound name throws an
     * AssertionError carrying that name.
     */
    private static View row(Activity store, String name) {
        RecyclerView products = store.findViewById(R.id.recyclerProduct);
        for (int k = 0; k < products.getChildCount(); k++) {
            if (text(products.getChildAt(k), R.id.title).equals(name)) {
                return products.getChildAt(k);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Waits for the row's own count to change, not the backend, so the next press starts from the
     * shown value.
     */
    private static void tap(View row, int button, String count) {
        row.findViewById(button).performClick();
        waitFor(() -> text(row, R.id.number).equals(count));
    }

    /**
     * The sign-in dialogs open one after another, so this polls until the newest dialog is showing
     * and holds the wanted field, not an earlier one.
     */
    private static Dialog dialogWith(int field) {
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(field) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the field and confirms with the dialog's yes button; each sign-in step is submitted
     * this way.
     */
    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.txtView_yes).performClick();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

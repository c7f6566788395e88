/*
 * Checks the home tab of MainActivityTabbar against the test backend. It covers the data the tab
 * shows and its refresh, the cart and support shortcuts, mobile login with a verification code,
 * and the version check that may offer an update. The main field holds the screen opened by
 * openHome, and text, dialogWith and ownedByMain all read it, so openHome must run first in each
 * test. Backend state is set on the user or HomeState before the screen opens or before a refresh.
 * It is read back afterwards to confirm what the screen sent.
 */
package com.zenrovik.polo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import polo.backend.Backend;
import polo.backend.HomeState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Generic failure toast, expected when the downloaded update is refused.
     */
    private static final String SORRY = "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.";
    /**
     * Screen of the current test, replaced by each openHome call.
     */
    private MainActivityTabbar main;

    private void openHome(Intent intent) {
        main = Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().visible().get();
        // the update dialog may come before the loading dialog is gone: wait for all but it
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btn_dialogYes) == null));
    }

    private Backend.User home() {
        Backend.User u = startApp();
        openHome(new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class).putExtra("fromNotification", "0"));
        return u;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Follows the ContextWrapper chain down through base contexts; true when any link is main
     * itself.
     */
    private boolean ownedByMain(Context c) {
        return c == main || c instanceof ContextWrapper && ownedByMain(((ContextWrapper) c).getBaseContext());
    }

    /** The latest shown dialog of this test's screen that holds the view (timers of earlier tests' screens may show theirs). */
    private Dialog dialogWith(int id) {
        // A one-slot array lets the lambda record its match. Dialogs are scanned newest first on
        // each pass, and the method waits until one matches.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && ownedByMain(d.getContext()) && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * True when any TextView in the tree contains s as a substring.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where the update download is expected to land.
     */
    private static File apk() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "polo.apk");
    }

    private static ApiInterfaceService api() {
        return RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
    }

    /**
     * A DOWN near the top, twenty MOVEs from y = 40 to 800 in 40-pixel steps, and an UP at 800
     * drag far enough to start the refresh.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric's view animations never reach the end of the spinner's, where the layout calls its OnRefreshListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((Animation.AnimationListener) f.get(swipe)).onAnimationEnd(null);
    }

    @Test
    public void homeTabShowsTheBackendsDataAndPullToRefreshShowsItsChange() throws Exception {
        Backend.User u = startApp();
        u.phone = "09121234567";
        u.profile.put("first_name", "سارا");
        u.credit = 50000;
        Utility.MyTokenParam t = Utility.newToken(RuntimeEnvironment.getApplication());
        // A basket with two of variety 110101 and a score of 4 for one product are made before the
        // screen opens, so the tab has a cart and a score to show.
        int cartId = api().addToNewBasket(t.getToken(), t.getNonce(), Utility.createFromString("110101"), Utility.createFromString("2"))
                .execute().body().getAsJsonObject("data").get("cart_id").getAsInt();
        t = Utility.newToken(RuntimeEnvironment.getApplication());
        Map<String, Float> rate = new HashMap<>();
        rate.put("pd_id", 1101f);
        rate.put("score", 4f);
        api().score(t.getToken(), t.getNonce(), rate).execute();
        openHome(new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class).putExtra("fromNotification", "0"));

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The banner has three pages and the indicator three dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shows(pager, "پرستاری در منزل"));
        assertEquals(3, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
        assertEquals("سارا", text(R.id.txtUserName));
        assertEquals("1", text(R.id.txtScore));
        assertEquals("50000", text(R.id.txt_credit));
        // Two items at 108,000 make 216,000, with no courier fee at this stage.
        assertEquals("سبد فعلی شما دارای ۲ آیتم و به مبلغ ۲۱۶۰۰۰ تومان است.", text(R.id.txtCart));
        assertEquals("1", text(R.id.txt_badge));

        main.findViewById(R.id.txtCart).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart shortcut passes the basket id as an int extra.
        assertEquals(cartId, cart.getIntExtra("cart_id", 0));

        // These values change on the backend only, so the screen shows them after the refresh.
        u.credit = 70000;
        u.profile.put("first_name", "سارا کریمی");
        pullToRefresh();
        waitFor(() -> text(R.id.txt_credit).equals("70000"));
        assertEquals("سارا کریمی", text(R.id.txtUserName));

        main.findViewById(R.id.img_support).performClick();
        // txtView_no in the support dialog starts the FAQ page for exam 24, which is then built
        // and must show its question.
        dialogWith(R.id.img_telegram).findViewById(R.id.txtView_no).performClick();
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals("24", faq.getStringExtra("exam_id"));
        FormProfileQuestionSubmitActivity page = Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class, faq).setup().visible().get();
        waitFor(() -> shows(page.getWindow().getDecorView(), "چگونه سفارش دهم؟"));
        assertTrue(shows(page.getWindow().getDecorView(), "سوالات متداول"));
    }

    @Test
    public void withoutAMobileTheLoginBlockShowsTheCartIsEmptyAndACreditRequestAsksForTheMobile() {
        home();
        // A user without a phone sees the no-mobile block, a dash for credit and the empty-cart
        // text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativenoMobile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relativeHasMobile).getVisibility());
        assertEquals("-", text(R.id.txt_credit));
        assertEquals("سبد خرید شما خالی است.", text(R.id.txtCart));
        assertEquals(View.GONE, main.findViewById(R.id.txt_badge).getVisibility());
        // Neither the empty cart nor the credit button starts an activity; the credit button asks
        // for a mobile instead.
        main.findViewById(R.id.txtCart).performClick();
        main.findViewById(R.id.btn_credit).performClick();
        dialogWith(R.id.edt_mobile);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMobileGetsACodeAndTheCodeLogsIn() {
        Backend.User u = home();
        u.profile.put("first_name", "سارا");

        main.findViewById(R.id.txtLogin).performClick();
        Dialog mobile = dialogWith(R.id.edt_mobile);
        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("09121234567");
        // The backend records the phone the code went to and the code itself, which is typed back.
        mobile.findViewById(R.id.txtView_yes).performClick();
        Dialog verify = dialogWith(R.id.edt_Code);
        assertEquals("09121234567", u.codePhone);
        ((EditText) verify.findViewById(R.id.edt_Code)).setText(u.code);
        verify.findViewById(R.id.txtView_yes).performClick();
        // Logging in finishes main and starts a new home screen, which is opened here with that
        // intent.
        Intent next = nextStarted(main);

        assertTrue(main.isFinishing());
        assertEquals("09121234567", u.phone);
        openHome(next);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeHasMobile).getVisibility());
        assertEquals("سارا", text(R.id.txtUserName));
        assertTrue(prefs().getBoolean("login", false));
    }

    @Test
    public void aShortNumberIsStoppedAndAWrongCodeIsRefused() {
        Backend.User u = home();
        main.findViewById(R.id.txtLogin).performClick();
        Dialog mobile = dialogWith(R.id.edt_mobile);
        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("0912123456");
        mobile.findViewById(R.id.txtView_yes).performClick();
        assertEquals("شماره همراه نادرست است.", toast());
        assertTrue(mobile.isShowing());
        assertNull(u.code);

        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("09121234567");
        mobile.findViewById(R.id.txtView_yes).performClick();
        Dialog verify = dialogWith(R.id.edt_Code);
        ((EditText) verify.findViewById(R.id.edt_Code)).setText(u.code.equals("11111") ? "22222" : "11111");
        verify.findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("کد تایید صحیح نیست"));
        // A wrong code leaves the phone unset and starts nothing.
        assertNull(u.phone);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aHigherVersionAsksToUpdateAndAFileNotSignedAsTheAppIsRefused() throws Exception {
        // Backend version 9 makes the home screen show the update dialog.
        HomeState.version(backend, 9);
        home();
        Dialog update = dialogWith(R.id.btn_dialogYes);
        update.findViewById(R.id.btn_dialogYes).performClick();
        // Without storage permission the first tap only requests it. Robolectric records the
        // request as a started REQUEST_PERMISSIONS activity, and nothing is downloaded yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(apk().exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted, the second tap downloads the file.
        update.findViewById(R.id.btn_dialogYes).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(SORRY));
        // The download is byte-identical to the backend's polo.apk, yet the app shows SORRY and
        // starts nothing.
        assertArrayEquals(Files.readAllBytes(Backend.HOME.resolve("polo.apk")), Files.readAllBytes(apk().toPath()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSameVersionAsksNothing() {
        home();
        // The home_version log shows the check ran; after it, no dialog may be showing.
        waitFor(() -> !ShadowLog.getLogsForTag("home_version").isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }
}

/*
 * Drives the store checkout end to end against the test backend. A basket is filled through the
 * HTTP API, then its form screen is answered. An address is picked from the list or added on the
 * map, and the invoice and payment dialogs are worked. For one cart the static helpers must run in
 * order: addToCart makes the basket, throughTheForm returns the address screen the form opens, and
 * invoice returns the invoice dialog once an address is chosen. Backend state (user credit,
 * addresses, the cart's order and paid flag) is read directly to check what the screens did.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import polo.backend.Backend;
import polo.backend.ShopState;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTest {

    /** Puts a variety into a new basket through the backend's HTTP API, as the shop's "add" does. */
    static int addToCart(String variety, int count) throws Exception {
        // Each API call takes a fresh token and nonce from Utility.newToken. The body's data
        // carries the new basket's cart id, which later screens receive as an extra.
        Utility.MyTokenParam t = Utility.newToken(RuntimeEnvironment.getApplication());
        return RetrofitClientInstance.getClient().create(ApiInterfaceService.class).addToBasket(t.getToken(), t.getNonce(),
                Utility.createFromString(variety), Utility.createFromString("" + count), null, null).execute().body().getData().getCartId();
    }

    /**
     * Adds an address with a backend-made id straight into the user's stored addresses, so the
     * address screen lists one entry without the map dialog. Returns the same user, so it can wrap
     * startApp().
     */
    static Backend.User withAddress(Backend backend, Backend.User user, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("id", backend.newId());
        a.addProperty("address", text);
        user.addresses.add(a);
        return user;
    }

    /**
     * Depth-first with the root checked first: returns the first view of the type in child order,
     * or null when the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Scans every shown dialog and keeps the last one in shown order that is still showing and
     * holds the view, so a later dialog wins over an earlier one. Returns null when none matches.
     */
    static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = d.isShowing() && d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps OK on the date picker that the activity shows under the tag "tpd". */
    static void pickDate(Activity a) {
        // Pending fragment transactions are run first so the "tpd" fragment exists when it is
        // looked up. The first Button in its view is the one clicked.
        a.getFragmentManager().executePendingTransactions();
        find(((DialogFragment) a.getFragmentManager().findFragmentByTag("tpd")).getView(), Button.class).performClick();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Checks that the activity started last from "from" is of the given class. It then builds
        // that class with the same intent so its extras arrive.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The basket's order button (MyCartActivity) opens the exam-133 form; its date is picked and it is sent. */
    static ActivityAddress throughTheForm(int cart) {
        // cart_id travels as a string extra, unlike the int extra the home screen's cart shortcut
        // uses.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), FormProfileQuestionSubmitActivity.class)
                .putExtra("showBtn", true).putExtra("exam_id", "133").putExtra("cart_id", cart + "")
                .putExtra("var_id", "110101").putExtra("name", "تکمیل خرید");
        FormProfileQuestionSubmitActivity f = Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class, form).setup().get();
        RecyclerView questions = f.findViewById(R.id.recycler);
        // The questions load asynchronously; the first row's date field opens the date picker.
        waitFor(() -> questions.getChildCount() > 0);
        questions.getChildAt(0).findViewById(R.id.customtextDate).performClick();
        pickDate(f);
        View submit = null;
        // The loop keeps the last row, among those currently bound, whose submit button is
        // visible.
        for (int i = 0; i < questions.getChildCount(); i++) {
            View b = questions.getChildAt(i).findViewById(R.id.questionSubmit);
            submit = b.getVisibility() == View.VISIBLE ? b : submit;
        }
        submit.performClick();
        ActivityAddress a = follow(f, ActivityAddress.class);
        // The address screen must have finished its own loading before the caller uses it.
        assertEquals(View.GONE, a.findViewById(R.id.linearProgress).getVisibility());
        return a;
    }

    /** Picks the first address, registers the order and opens the invoice. */
    static Dialog invoice(ActivityAddress a) {
        RecyclerView list = a.findViewById(R.id.recycler);
        // Exactly one address is expected, so the first row is the one chosen. txtCreateOrder
        // registers the order on the backend before the invoice dialog appears.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ralative_radio).performClick();
        a.findViewById(R.id.txtCreateOrder).performClick();
        waitFor(() -> dialogWith(R.id.txt_buy) != null);
        return dialogWith(R.id.txt_buy);
    }

    @Test
    public void aStoreCartGoesThroughTheFormAnAddressOnTheMapAndTheInvoiceAndIsPaidFromTheWallet() throws Exception {
        Backend.User user = startApp();
        int cart = addToCart("110101", 2);
        // 300,000 covers the 241,000 invoice total, leaving 59,000.
        user.credit = 300000;
        ActivityAddress a = throughTheForm(cart);

        // Location permissions are granted before the add-address button is tapped, so the map
        // dialog can open without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        a.findViewById(R.id.txtAddNewAddress).performClick();
        waitFor(() -> a.mapDialog != null);
        Dialog add = dialogWith(R.id.provinceSpinner);
        Spinner province = add.findViewById(R.id.provinceSpinner);
        Spinner city = add.findViewById(R.id.citySpinner);
        // Each spinner holds two entries once loaded. Picking province 1 reloads the cities, and
        // the wait confirms the new list before city 1 is chosen.
        waitFor(() -> province.getCount() == 2 && city.getCount() == 2);
        province.setSelection(1);
        waitFor(() -> "ابهر".equals(city.getItemAtPosition(1)));
        city.setSelection(1);
        waitFor(() -> city.getSelectedItemPosition() == 1);
        View map = a.getSupportFragmentManager().findFragmentById(R.id.map_address_dialog).getView();
        long t = SystemClock.uptimeMillis();
        // A down event 40 px right of and 20 px above the map's center, followed by a click,
        // places the point the address dialog stores.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f + 40, map.getHeight() / 2f - 20, 0));
        map.performClick();
        ((EditText) add.findViewById(R.id.input_address)).setText("ابهر، خیابان سعدی، پلاک ۱۲");
        add.findViewById(R.id.cardView_edit).performClick();
        waitFor(() -> user.addresses.size() == 1);

        JsonObject stored = user.addresses.get(0);
        // One pixel spans 360/(256·2^18) ≈ 5.364e-6 degrees. The tap therefore adds about 1.07e-4
        // to the latitude (20 px up) and 2.15e-4 to the longitude (40 px right) of the base point.
        // The 1e-9 tolerance allows only rounding.
        double degreesPerPixel = 360 / (256 * Math.pow(2, 18));
        assertEquals(36.6623068 + 20 * degreesPerPixel, stored.get("lat").getAsDouble(), 1e-9);
        assertEquals(48.5043148 + 40 * degreesPerPixel, stored.get("lan").getAsDouble(), 1e-9);
        assertEquals(13, stored.get("shipping_province_id").getAsInt());
        assertEquals(207, stored.get("shipping_city_id").getAsInt());
        assertEquals("ابهر، خیابان سعدی، پلاک ۱۲", stored.get("address").getAsString());

        Dialog invoice = invoice(a);
        // two packs at 108,000 (10% off 120,000) and 25,000 for the courier
        assertEquals("۲۴۱,۰۰۰ تومان ", text(invoice.findViewById(R.id.txt_totalPrice)));
        assertEquals("ابهر، خیابان سعدی، پلاک ۱۲", text(invoice.findViewById(R.id.txtAddName)));
        // The order created by txtCreateOrder must point at the address just stored.
        JsonObject order = ShopState.cart(backend, user, cart).getAsJsonObject("order");
        assertEquals(stored.get("id").getAsString(), order.get("address_id").getAsString());
        // txt_buy opens the payment dialog, which repeats the total. Choosing the wallet and
        // paying returns to MainActivityTabbar.
        invoice.findViewById(R.id.txt_buy).performClick();
        Dialog pay = dialogWith(R.id.cardView_pay);
        assertEquals("قابل پرداخت: ۲۴۱,۰۰۰ تومان ", text(pay.findViewById(R.id.txtPrice)));
        pay.findViewById(R.id.linear_wallet).performClick();
        pay.findViewById(R.id.cardView_pay).performClick();

        assertEquals(MainActivityTabbar.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("پرداخت با موفقیت انجام شد.", toast());
        // 300,000 − 241,000 = 59,000 must be left, and the cart is flagged paid.
        assertEquals(300000 - 241000, user.credit);
        assertTrue(ShopState.cart(backend, user, cart).get("paid").getAsBoolean());
    }

    @Test
    public void aWalletWithTooLittleIsRefusedAndAnOnlinePaymentEndsUnpaid() throws Exception {
        // The address is seeded on the backend, so throughTheForm and invoice find one entry
        // without the map.
        Backend.User user = withAddress(backend, startApp(), "زنجان، میدان انقلاب");
        int cart = addToCart("110101", 2);
        // 240,000 is 1,000 short of the 241,000 total, so the wallet choice must be refused.
        user.credit = 240000;
        ActivityAddress a = throughTheForm(cart);
        invoice(a).findViewById(R.id.txt_buy).performClick();
        Dialog pay = dialogWith(R.id.cardView_pay);

        pay.findViewById(R.id.linear_wallet).performClick();
        pay.findViewById(R.id.cardView_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("موجودی کیف پول شما کم می باشد."));
        // After the refusal the payment dialog stays open, so another method can be chosen.
        assertTrue(pay.isShowing());

        pay.findViewById(R.id.linear_Online).performClick();
        pay.findViewById(R.id.cardView_pay).performClick();
        // Online payment starts a VIEW intent on the backend's per-order file URL and sets
        // req_type to "1" in the preferences that prefs() reads.
        Intent gateway = nextStarted(a);
        String orderId = ShopState.cart(backend, user, cart).getAsJsonObject("order").get("id").getAsString();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertEquals(backend.baseUrl() + "files/pay-" + orderId + ".png", gateway.getDataString());
        assertEquals("1", prefs().getString("req_type", ""));

        // The return intent carries Status=NOK, so the result screen shows its failure layout and
        // neither the paid flag nor the credit changes.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("return://zarinpalpaymentpolo?Authority=1&Status=NOK"));
        ResultOfZarinpalActivity2 result = Robolectric.buildActivity(ResultOfZarinpalActivity2.class, back).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_unsuccesful).getVisibility());
        assertFalse(ShopState.cart(backend, user, cart).get("paid").getAsBoolean());
        assertEquals(240000, user.credit);
    }
}

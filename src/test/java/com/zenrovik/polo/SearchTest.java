/*
 * Robolectric tests of the search screen against the local backend. Each test starts the app and
 * taps the home tab bar's search icon to get the launching intent, then opens ActivitySearch with
 * that intent (or a copy with category filters), types a word and taps search. Results load
 * asynchronously, so assertions wait on the adapters before reading rows. The taps on category
 * rows, product rows, the info dialog and the register button are checked through the intents they
 * start. Further cases cover an empty word, a stopped backend and a stale stored token.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import polo.backend.Backend;

import static com.zenrovik.polo.SearchUi.open;
import static com.zenrovik.polo.SearchUi.rows;
import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTest {

    /**
     * Toast text the app shows when a request fails; the stopped-backend and stale-token tests
     * both expect it.
     */
    private static final String ERROR = "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.";

    /**
     * Returns the intent the tab bar starts from its search icon, so SearchUi.open can check that
     * it targets ActivitySearch.
     */
    private Intent fromHome() {
        MainActivityTabbar main = Robolectric.buildActivity(MainActivityTabbar.class).setup().get();
        main.findViewById(R.id.img_serach).performClick();
        return nextStarted(main);
    }

    private static ActivitySearch search(Intent intent, String word) {
        ActivitySearch s = open(ActivitySearch.class, intent);
        ((EditText) s.findViewById(R.id.edt_search)).setText(word);
        s.findViewById(R.id.img_search).performClick();
        return s;
    }

    @Test
    public void searchByTextListsMatchesNarrowsByCategoryAndOpensItems() {
        Backend.User user = startApp();
        Intent home = fromHome();
        ActivitySearch s = search(home, "در منزل");
        RecyclerView cats = s.findViewById(R.id.recyclerSubCat), products = s.findViewById(R.id.recyclerProduct);
        // Product rows only arrive after the asynchronous request, hence the wait before any row
        // is read.
        waitFor(() -> products.getAdapter().getItemCount() > 0);

        assertEquals(Collections.singletonList("خدمات در منزل"), rows(cats, R.id.title));
        assertEquals(Arrays.asList("تزریقات در منزل", "فیزیوتراپی در منزل"), rows(products, R.id.txtName));
        // The token kept in preferences is the one the backend issued for this user at start.
        assertEquals(user.token, prefs().getString("accessToken", ""));

        products.getLayoutManager().findViewByPosition(0).findViewById(R.id.txtView_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("تزریقات در منزل", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_video).getVisibility());
        info.findViewById(R.id.txtClose).performClick();

        // Row 1's register button starts patient selection and passes that row's product id, 2201.
        products.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtView_sabt).performClick();
        Intent register = nextStarted(s);
        assertEquals(ActivitySelectSick.class.getName(), register.getComponent().getClassName());
        assertEquals("2201", register.getStringExtra("product_id"));

        // The category row opens CategoriesActivity with the category's parent id and title as
        // extras.
        tapRow(cats, 0);
        Intent places = nextStarted(s);
        assertEquals(CategoriesActivity.class.getName(), places.getComponent().getClassName());
        assertEquals("2", places.getStringExtra("parent_id"));
        assertEquals("خدمات در منزل", places.getStringExtra("cat_title"));

        // new Intent(home) keeps the ActivitySearch component, so SearchUi.open's check still
        // passes. With cat_id 21, the same word narrows from two products to one, and the category
        // list stays empty.
        ActivitySearch within = search(new Intent(home).putExtra("cat_id", "21").putExtra("search_title", "پرستاری"), "در منزل");
        RecyclerView narrowed = within.findViewById(R.id.recyclerProduct);
        waitFor(() -> narrowed.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("تزریقات در منزل"), rows(narrowed, R.id.txtName));
        assertEquals(0, ((RecyclerView) within.findViewById(R.id.recyclerSubCat)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyWordAsksForOneAndAFailedRequestSaysSo() {
        startApp();
        Intent home = fromHome();
        ActivitySearch s = open(ActivitySearch.class, home);
        // Only a key-down Enter is dispatched, with the field left empty.
        s.findViewById(R.id.edt_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("کلمه مورد نظر خود را وارد نمایید", toast());

        // With the backend stopped the request fails, and the error toast appears asynchronously,
        // hence waitFor rather than a direct assert.
        backend.stop();
        search(home, "در منزل");
        waitFor(() -> ERROR.equals(toast()));
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.recyclerProduct)).getAdapter().getItemCount());
    }

    @Test
    public void aStaleTokenLogsTheDeviceInAgain() {
        Backend.User user = startApp();
        Intent home = fromHome();
        // commit writes synchronously, so the stale token is stored before the search request
        // reads it.
        prefs().edit().putString("accessToken", "stale").commit();
        search(home, "در منزل");
        assertEquals(ERROR, toast());
        // After the rejected request the app obtains a token again; the test waits until the
        // stored one equals the backend's token for this user.
        waitFor(() -> user.token.equals(prefs().getString("accessToken", "")));
    }
}

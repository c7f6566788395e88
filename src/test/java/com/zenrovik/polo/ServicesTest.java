/*
 * End-to-end Robolectric tests of ordering and rating services against the local backend. Each
 * test starts the app, opens screens by hand from the intents the previous screen started, and
 * drives them with view clicks. The static helpers lay out lists so rows exist, fill the date and
 * time picker dialogs, and build the category intent that search would send. Results are checked
 * on screen, in preferences, in the extras passed forward, and in the backend's stored records.
 * Most flows need backend fixture data such as relatives, carers and product ids.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import okhttp3.OkHttpClient;
import polo.backend.Backend;
import polo.backend.ServiceRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    /**
     * One year past the current Persian year, so every date picked below is after the day the
     * tests run.
     */
    static final int NEXT_YEAR = new PersianCalendar().getPersianYear() + 1;

    /**
     * Unlike SearchUi.open, this does not check the intent's component, so it also accepts intents
     * built by hand with no component, such as category(...).
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter is set and holds more than pos items, then measures at 720 px wide
     * and at most 4000 px tall and lays the list out. Without the layout,
     * findViewHolderForAdapterPosition has no holder for a row below the visible area.
     */
    static View row(RecyclerView rv, int pos) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lays the list out first, so that rows below the screen can be tapped too. */
    protected static void tapRow(RecyclerView rv, int pos) {
        // Hides AppTest.tapRow for this class; laying out first makes the holder at pos exist
        // before the inherited tap.
        row(rv, pos);
        AppTest.tapRow(rv, pos);
    }

    /** Sets the pickers of the date or time dialog shown under the tag, then taps its OK button. */
    static void pick(Activity a, String tag, int... values) {
        // The click that showed the dialog only queued its fragment transaction; executing it
        // attaches the fragment so it can be found by tag.
        a.getFragmentManager().executePendingTransactions();
        ViewGroup root = (ViewGroup) a.getFragmentManager().findFragmentByTag(tag).getView();
        // Values go to the pickers by position in the first child of the dialog view; with fewer
        // values than pickers, the later pickers keep their values.
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(i)).setValue(values[i]);
        }
        root.getChildAt(1).performClick();
        // Applies the transactions queued by the OK tap before the caller reads the result.
        a.getFragmentManager().executePendingTransactions();
    }

    static void search(ActivitySearch search, String word) {
        ((EditText) search.findViewById(R.id.edt_search)).setText(word);
        search.findViewById(R.id.img_search).performClick();
    }

    /** The intent with which ActivitySearch opens a service category. */
    static Intent category(String id, String title) {
        // Mirrors what search sends when opening a category; search true marks that origin, while
        // a subcategory tap sends false (see the video test).
        return new Intent().putExtra("parent_id", id).putExtra("search", true).putExtra("cat_title", title).putExtra("slider", "empty");
    }

    /**
     * Starts the app and marks it logged in without the code dialogs. u_name is the name the
     * for-myself path shows as the patient.
     */
    Backend.User loggedIn() {
        Backend.User user = startApp();
        user.phone = "09120000001";
        prefs().edit().putBoolean("login", true).putString("u_name", "مریم").commit();
        return user;
    }

    @Test
    public void aServiceIsOrderedForARelativeWithACarerDateAndForm() {
        Backend.User user = startApp();
        user.phone = "09120000001";
        JsonObject relative = new JsonObject();
        // A relative with all six fields, including an empty picture, so the old-patients list has
        // exactly one row to tap.
        for (String[] kv : new String[][]{{"id", "77"}, {"first_name", "علی"}, {"last_name", "رضایی"}, {"national_code", "0012345678"}, {"phone", "09121234567"}, {"picture", ""}}) {
            relative.addProperty(kv[0], kv[1]);
        }
        user.people.add(relative);
        MainActivityTabbar tabbar = open(MainActivityTabbar.class, new Intent().putExtra("fromNotification", "0"));
        // The tab bar logs the device in asynchronously; searching before the login flag is set
        // would run logged out.
        waitFor(() -> prefs().getBoolean("login", false));
        tabbar.findViewById(R.id.img_serach).performClick();
        ActivitySearch search = open(ActivitySearch.class, nextStarted(tabbar));
        search(search, "خدمات");
        tapRow(search.findViewById(R.id.recyclerSubCat), 0);
        CategoriesActivity cats = open(CategoriesActivity.class, nextStarted(search));
        assertEquals("خدمات در منزل", text(cats, R.id.catname));
        tapRow(cats.findViewById(R.id.recyclerSubCat), 0);
        cats = open(CategoriesActivity.class, nextStarted(cats));
        // Waits until the subcategory's product list holds at least two rows before leaving the
        // screen.
        row(cats.findViewById(R.id.recyclerProduct), 1);
        cats.findViewById(R.id.img_serach).performClick();
        search = open(ActivitySearch.class, nextStarted(cats));
        search(search, "مراقبت");
        row(search.findViewById(R.id.recyclerProduct), 0).findViewById(R.id.txtView_sabt).performClick();
        ActivitySelectSick select = open(ActivitySelectSick.class, nextStarted(search));
        select.findViewById(R.id.linear_old).performClick();
        ActivityOldSickList old = open(ActivityOldSickList.class, nextStarted(select));
        tapRow(old.findViewById(R.id.recycler), 0);
        ActivityProductShowPrice price = open(ActivityProductShowPrice.class, nextStarted(old));
        assertEquals("علی", text(price, R.id.txtSickName));
        tapRow(price.findViewById(R.id.recyclerPriceList), 0);
        // Tapping a price row with several providers opens a dialog listing carers; row 1 is
        // chosen.
        RecyclerView carers = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals("زهرا کریمی", ((TextView) row(carers, 1).findViewById(R.id.txtName)).getText().toString());
        tapRow(carers, 1);
        ActivityDateTime dateTime = open(ActivityDateTime.class, nextStarted(price));
        assertEquals("500000", prefs().getString("base_price", ""));

        // Without a date and time range the order button only toasts and starts nothing.
        dateTime.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("لطفا تاریخ و بازه زمانی مورد نظر خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dateTime).getNextStartedActivity());
        dateTime.findViewById(R.id.txt_Date).performClick();
        pick(dateTime, "tpd", NEXT_YEAR, 1, 1);
        dateTime.findViewById(R.id.txtTime1).performClick();
        pick(dateTime, "TimePickerDialog", 9, 30);
        dateTime.findViewById(R.id.txtTime2).performClick();
        pick(dateTime, "TimePickerDialog", 12, 0);
        // One plus press raises the count to 2, the count the backend cart later records; the
        // range text ends on day 3.
        dateTime.findViewById(R.id.plus).performClick();
        assertEquals("از تاریخ " + NEXT_YEAR + "/1/1 تا تاریخ " + NEXT_YEAR + "/1/3", text(dateTime, R.id.txt_DateRange));
        dateTime.findViewById(R.id.txtCreateOrder).performClick();

        FormQuestionSubmitActivity form = open(FormQuestionSubmitActivity.class, nextStarted(dateTime));
        RecyclerView questions = form.findViewById(R.id.recycler);
        // Lays out the first three questions so their views, including ids 50212 and 5022, can be
        // found in the list.
        row(questions, 2);
        // 50212 is an option view of question 5021; the stored answer for 5021 is that id, as the
        // last assertion shows.
        questions.findViewById(50212).performClick();
        ((TextView) questions.findViewById(5022)).setText("دیابت");
        questions.findViewById(R.id.customtextDate).performClick();
        pick(form, "tpd", NEXT_YEAR, 1, 2);
        row(questions, 2).findViewById(R.id.questionSubmit).performClick();
        assertEquals(ActivityAddress.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("با موفقیت ثبت شد.", toast());

        List<JsonObject> carts = ServiceRecords.carts(backend);
        assertEquals(1, carts.size());
        JsonObject item = carts.get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        // get("variety") and get("count") are not read with getAsString, so they print via
        // JsonElement.toString; the string matches only if both are stored as JSON numbers, since
        // strings would print with quotes.
        assertEquals("210201 2 2 علی", item.get("variety") + " " + item.get("count") + " " + item.get("provider").getAsString() + " "
                + item.getAsJsonObject("person").get("first_name").getAsString());
        JsonObject answers = ServiceRecords.answers(backend).get(0).getAsJsonObject("answers");
        assertEquals("50212 دیابت " + NEXT_YEAR + "/1/2", answers.get("5021").getAsString() + " " + answers.get("5022").getAsString() + " " + answers.get("5023").getAsString());
    }

    @Test
    public void forMyselfAOneProviderPriceGoesStraightToTheDateAndTheCountStaysInItsBounds() {
        loggedIn();
        ActivitySelectSick select = open(ActivitySelectSick.class, new Intent().putExtra("product_id", "2101"));
        select.findViewById(R.id.linear_me).performClick();
        ActivityProductShowPrice price = open(ActivityProductShowPrice.class, nextStarted(select));
        assertEquals("مریم", text(price, R.id.txtSickName));
        // Price row 1 of product 2101 has a single provider, so no carer dialog appears and the
        // date screen starts directly.
        tapRow(price.findViewById(R.id.recyclerPriceList), 1);
        Intent next = nextStarted(price);
        assertEquals("150000", prefs().getString("base_price", ""));
        // getStringExtra returns null for a missing extra, which would concatenate as the text
        // null; an empty result means both extras are present and empty.
        assertEquals("", next.getStringExtra("provider_id") + next.getStringExtra("user_id"));

        ActivityDateTime dateTime = open(ActivityDateTime.class, next);
        // The time row is hidden in this flow, so only a date is needed and time1 is sent as "-".
        assertEquals(View.GONE, dateTime.findViewById(R.id.linear_time).getVisibility());
        dateTime.findViewById(R.id.minus).performClick();
        assertEquals("کمتر از این مقدار امکانپذیر نیست.", ShadowToast.getTextOfLatestToast());
        // The count starts at its lower bound; after three presses it reads 3, and the latest
        // toast is the upper-bound one, so the cap stops it there.
        for (int i = 0; i < 3; i++) {
            dateTime.findViewById(R.id.plus).performClick();
        }
        assertEquals("بیشتر از این مقدار امکانپذیر نیست.", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(dateTime, R.id.number));
        dateTime.findViewById(R.id.txt_Date).performClick();
        pick(dateTime, "tpd", NEXT_YEAR, 2, 10);
        dateTime.findViewById(R.id.txtCreateOrder).performClick();
        next = nextStarted(dateTime);
        assertEquals(FormQuestionSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("210102 3 " + NEXT_YEAR + "/2/10 -", next.getStringExtra("variety_id") + " " + next.getStringExtra("count") + " "
                + next.getCharSequenceExtra("date") + " " + next.getCharSequenceExtra("time1"));
    }

    @Test
    public void aNewRelativeIsSavedAndThePricesOpenForThem() {
        Backend.User user = loggedIn();
        ActivitySelectSick select = open(ActivitySelectSick.class, new Intent().putExtra("product_id", "2201"));
        select.findViewById(R.id.linear_new).performClick();
        Intent next = nextStarted(select);
        // hasExtra is checked because getBooleanExtra returns the default true when the extra is
        // absent; the extra must be present and false.
        assertTrue(next.hasExtra("just_add") && !next.getBooleanExtra("just_add", true));
        ActivityNewSick add = open(ActivityNewSick.class, next);
        // View ids are kept as strings only to fit in the String[][] with their texts, and are
        // parsed back in the loop.
        String[][] fields = {{"" + R.id.input_name, "سارا"}, {"" + R.id.input_lname, "محمدی"}, {"" + R.id.input_phone, "09127654321"}, {"" + R.id.input_nCode, "0098765432"}};
        for (String[] f : fields) {
            ((EditText) add.findViewById(Integer.parseInt(f[0]))).setText(f[1]);
        }
        add.findViewById(R.id.txt_date).performClick();
        pick(add, "tpd", 1370, 5, 3);
        add.findViewById(R.id.cardView_edit).performClick();
        next = nextStarted(add);
        assertEquals(ActivityProductShowPrice.class.getName(), next.getComponent().getClassName());
        assertEquals("فرد موردنظر با موفقیت ثبت شد.", toast());
        // The loggedIn user starts with no relatives, so the saved one is at index 0, with the
        // picked date as its birthday.
        JsonObject saved = user.people.get(0);
        assertEquals("سارا 0098765432 1370/5/3", saved.get("first_name").getAsString() + " " + saved.get("national_code").getAsString() + " " + saved.get("birthday").getAsString());
        assertEquals(saved.get("id").getAsString() + " سارا 2201", next.getStringExtra("sick_id") + " " + next.getStringExtra("sick_name") + " " + next.getStringExtra("product_id"));
    }

    @Test
    public void loggedOutTheRegisterIconLogsInByCodeThenOpensTheServiceForm() {
        Backend.User user = startApp();
        CategoriesActivity cats = open(CategoriesActivity.class, category("21", "پرستاری"));
        View register = row(cats.findViewById(R.id.recyclerProduct), 0).findViewById(R.id.txtView_sabt);
        register.performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("0912");
        mobile.findViewById(R.id.txtView_yes).performClick();
        assertEquals("شماره همراه نادرست است.", toast());
        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("09125555555");
        mobile.findViewById(R.id.txtView_yes).performClick();
        // The code dialog is shown after a request, so the wait needs both a dialog other than the
        // mobile one and the code field in it.
        waitFor(() -> ShadowDialog.getLatestDialog() != mobile && ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edt_Code)).setText(user.code);
        code.findViewById(R.id.txtView_yes).performClick();
        waitFor(() -> prefs().getBoolean("login", false));
        assertEquals("09125555555", user.phone);

        // The same register button, now logged in, skips the dialogs and opens the form. user_id
        // must be present and empty for the concatenation to equal 210101 alone.
        register.performClick();
        Intent next = nextStarted(cats);
        assertEquals(FormQuestionSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("210101", next.getStringExtra("variety_id") + next.getStringExtra("user_id"));
    }

    @Test
    public void aCategoryShowsServiceInfoWithItsVideosAndASubCategoryWithItsOwnVideo() {
        startApp();
        CategoriesActivity cats = open(CategoriesActivity.class, category("2", "خدمات در منزل"));
        row(cats.findViewById(R.id.recyclerProduct), 0).findViewById(R.id.txtView_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("تزریقات در منزل", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        // The info dialog's video list starts a player activity, checked by the suffix of its
        // class name.
        tapRow(info.findViewById(R.id.recyclerVideo), 0);
        assertTrue(nextStarted(cats).getComponent().getClassName().endsWith("ExoPlayerActivity"));

        RecyclerView subs = cats.findViewById(R.id.recyclerSubCat);
        assertEquals("فیزیوتراپی", ((TextView) row(subs, 1).findViewById(R.id.title)).getText().toString());
        tapRow(subs, 1);
        Intent next = nextStarted(cats);
        // A subcategory tap passes its own id as parent_id and search false.
        assertEquals("22 false", next.getStringExtra("parent_id") + " " + next.getBooleanExtra("search", true));
        CategoriesActivity physio = open(CategoriesActivity.class, next);
        assertEquals("فیزیوتراپی در منزل", ((TextView) row(physio.findViewById(R.id.recyclerProduct), 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, physio.findViewById(R.id.relativeVideo).getVisibility());
        physio.findViewById(R.id.img_appbook_video_detail).performClick();
        // The static player is set once the video image is tapped, and the image is then made
        // invisible.
        assertNotNull(CategoriesActivity.player);
        assertEquals(View.INVISIBLE, physio.findViewById(R.id.img_appbook_video_detail).getVisibility());
    }

    @Test
    public void ratingEachScoreItemSendsItAndTheServicesListShowsTheNewAverages() throws Exception {
        startApp();
        CategoriesActivity cats = open(CategoriesActivity.class, category("21", "پرستاری"));
        row(cats.findViewById(R.id.recyclerProduct), 0).findViewById(R.id.txtView_sabt_rate).performClick();
        ActivityRateList rate = open(ActivityRateList.class, nextStarted(cats));
        assertEquals("نظرسنجی برای تزریقات در منزل", text(rate, R.id.txt_title));
        RecyclerView items = rate.findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) {
            // Every rating shows the same success text, so the shown-toast count is read first;
            // waiting only on the text would pass on the previous toast.
            int shown = ShadowToast.shownToastCount();
            ((MaterialRatingBar) row(items, i).findViewById(R.id.rateBar)).setRating(5 - i);
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("با موفقیت ثبت شد.", toast());
        }
        // After rebinding, every bar reads 0 again, so the sent scores are not kept in the rows.
        items.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 3; i++) {
            assertEquals(0f, ((MaterialRatingBar) row(items, i).findViewById(R.id.rateBar)).getRating(), 0f);
        }
        // Asks the backend directly with a fresh token and nonce, the same headers the app sends,
        // for the averages of product 2101. That is row 0 of category 21.
        Utility.MyTokenParam t = Utility.newToken(RuntimeEnvironment.getApplication());
        okhttp3.Request get = new okhttp3.Request.Builder().url(RetrofitClientInstance.BASE_URL + "score/product/list?product_id=2101")
                .header("Authorization", t.getToken()).header("Nonce", t.getNonce()).build();
        JsonArray list = JsonParser.parseString(new OkHttpClient().newCall(get).execute().body().string()).getAsJsonObject().getAsJsonArray("data");
        StringBuilder averages = new StringBuilder();
        list.forEach(e -> averages.append(e.getAsJsonObject().get("average").getAsString()).append(" "));
        // Ratings 5, 4 and 3 on the three items give averages 5.0, 4.0 and 3.0; each append adds a
        // trailing space.
        assertEquals("5.0 4.0 3.0 ", averages.toString());
    }

    @Test
    public void theRateListOfAnUnknownServiceShowsTheServersMessage() {
        startApp();
        open(ActivityRateList.class, new Intent().putExtra("product_id", "999").putExtra("product_name", "x"));
        // The toast comes after an asynchronous request, so the test waits for any toast before
        // comparing its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("محصول یافت نشد", toast());
    }
}

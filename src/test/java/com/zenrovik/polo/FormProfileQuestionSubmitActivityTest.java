/*
 * Exercises FormProfileQuestionSubmitActivity on pages and forms served by the test backend. It
 * covers an about page opened from the profile tab, a form with every answer kind including a file
 * upload and a date, and the refusals for empty or incomplete forms. Rows are reached through
 * item, which scrolls the list so the row is bound. find, withText, select, pick and pickDate then
 * act on those rows and on the dialogs and activities the form starts.
 * FormQuestionSubmitActivityTest reuses these helpers. Results are checked in the answers and
 * uploads that FormsHeld reads from the backend.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import polo.backend.FormsHeld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormProfileQuestionSubmitActivityTest extends AppTest {

    @Test
    public void aPageFromTheProfileTabShowsItsTextAndNoSubmit() {
        startApp();
        MainActivityTabbar main = Robolectric.buildActivity(MainActivityTabbar.class, new Intent().putExtra("fromNotification", "0")).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> main.findViewById(R.id.linear_aboutus) != null);
        main.findViewById(R.id.linear_aboutus).performClick();
        // The page is built from the intent the about-us row started, so it gets the app's own
        // extras.
        Activity page = Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class, nextStarted(main)).setup().get();
        RecyclerView recycler = page.findViewById(R.id.recycler);

        assertEquals("درباره ما", ((TextView) page.findViewById(R.id.txt)).getText().toString());
        View text = item(recycler, 0);
        // The first row's WebView must have loaded the backend's description for page 22, row 0.
        assertEquals(FormsHeld.description(backend, "22", 0), shadowOf((WebView) find(text, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);
        View video = item(recycler, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_appbook_video_detail).getVisibility());
        // The second row shows a video and no submit button.
        assertEquals(View.GONE, video.findViewById(R.id.questionSubmit).getVisibility());
    }

    @Test
    public void aFormWithEveryKindIsAnsweredAndSentWithItsFile() throws Exception {
        startApp();
        // The file is written where the picker is expected to list it; pick later selects it by
        // name.
        File resume = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "resume.pdf");
        Files.write(resume.toPath(), "%PDF resume".getBytes(StandardCharsets.UTF_8));
        FormProfileQuestionSubmitActivity form = open("13");
        RecyclerView recycler = form.findViewById(R.id.recycler);

        ((EditText) find(item(recycler, 0), EditText.class).get(0)).setText("سارا احمدی");
        // Row 1 takes spinner entry 2 and row 2 entry 1. Row 2's spinner holds two entries.
        select(item(recycler, 1), 2);
        Spinner specialty = (Spinner) find(item(recycler, 2), Spinner.class).get(0);
        assertEquals(2, specialty.getCount());
        assertEquals("کودکان", specialty.getItemAtPosition(1));
        select(item(recycler, 2), 1);
        // The image control opens a chooser dialog; uploadFile there starts the file picker for a
        // result.
        item(recycler, 3).findViewById(R.id.custumImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadFile).performClick();
        pick(form, resume);
        item(recycler, 4).findViewById(R.id.customtextDate).performClick();
        // The date 1404/2/15 set on the three pickers is sent as the string "1404/2/15".
        pickDate(form, 1404, 2, 15);
        // Option views carry their answer ids as view ids; 1351 and 1353 are sent comma-joined.
        item(recycler, 5).findViewById(1351).performClick();
        item(recycler, 5).findViewById(1353).performClick();
        View skills = item(recycler, 6);
        skills.findViewById(1361).performClick();
        // The description link opens a dialog holding the question's help text.
        withText(skills, "مشاهده توضیحات").performClick();
        assertEquals("مهارت‌هایی را که مدرک آن را دارید انتخاب کنید.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDesc)).getText().toString().trim());
        item(recycler, 7).findViewById(R.id.questionSubmit).performClick();
        // The form finishes only once the answers have been sent.
        waitFor(form::isFinishing);

        assertEquals("با موفقیت ثبت شد.", toast());
        assertEquals("13", FormsHeld.answers(backend).get(0).get("exam_id").getAsString());
        JsonObject sent = FormsHeld.answers(backend).get(0).getAsJsonObject("answers");
        assertEquals("سارا احمدی", sent.get("131").getAsString());
        assertEquals("742", sent.get("74").getAsString());
        assertEquals("753", sent.get("75").getAsString());
        assertEquals("1404/2/15", sent.get("134").getAsString());
        assertEquals("1351,1353", sent.get("135").getAsString());
        assertEquals("1361", sent.get("136").getAsString());
        // Question 137 was left unanswered, so its key is absent rather than empty.
        assertFalse(sent.has("137"));
        // Question 132 holds the upload's id; the bytes stored under it must equal the picked
        // file.
        assertArrayEquals(Files.readAllBytes(resume.toPath()), FormsHeld.upload(backend, sent.get("132").getAsString()));
    }

    @Test
    public void nothingAnsweredOrAStarredQuestionOpenIsRefusedAndNothingSent() {
        startApp();
        FormProfileQuestionSubmitActivity form = open("18");
        RecyclerView recycler = form.findViewById(R.id.recycler);
        // Form 18's submit button sits on row 6.
        View submit = item(recycler, 6).findViewById(R.id.questionSubmit);

        submit.performClick();
        assertEquals(form.getString(R.string.answerAtLeastOne), ShadowToast.getTextOfLatestToast());
        ((EditText) find(item(recycler, 2), EditText.class).get(0)).setText("متفورمین");
        submit.performClick();
        assertEquals("لطفا تمامی سوالات ستاره دار را پر نمایید", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        assertTrue(FormsHeld.answers(backend).isEmpty());
    }

    /** Opens a form with the intent that FragmentProfile sends. */
    private FormProfileQuestionSubmitActivity open(String exam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormProfileQuestionSubmitActivity.class)
                .putExtra("exam_id", exam).putExtra("showBtn", true).putExtra("name", "فرم");
        return Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class, intent).setup().get();
    }

    /**
     * Scrolling makes the list bind the holder, and the wait covers the layout pass. Returns the
     * bound row's view.
     */
    static View item(RecyclerView recycler, int position) {
        waitFor(() -> recycler.getAdapter() != null);
        recycler.scrollToPosition(position);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects every view of the type in depth-first, root-first order, so index 0 is the first
     * one in the layout.
     */
    static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Returns the first TextView, or subclass, whose whole text equals the given text; fails the
     * test when none does.
     */
    static View withText(View view, String text) {
        for (View v : find(view, TextView.class)) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Sets the first spinner in the row, then calls waitFor with a condition already met, giving
     * it one pass before the caller continues.
     */
    static void select(View item, int index) {
        ((Spinner) find(item, Spinner.class).get(0)).setSelection(index);
        waitFor(() -> true);
    }

    /** Goes through the file-picker stand-in that the form started and hands the picked file back. */
    @SuppressWarnings("unchecked")
    static void pick(Activity form, File file) throws Exception {
        // A start for result is also recorded as a plain start. Reading it from both queues keeps
        // later nextStarted checks from seeing the picker.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The picker class is read from the intent and built with it, so the test follows
        // whichever activity the form asked for.
        Class<? extends Activity> kind = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(kind, asked.intent).setup().get();
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> list.getChildCount() > 0);
        // Each row whose item equals the file's name is clicked. Rows are taken by child index, so
        // they must be on screen.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(file.getName())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The picker's result intent is handed back as RESULT_OK for the request the form made.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static void pickDate(Activity activity, int year, int month, int day) {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("tpd") != null);
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("tpd")).getView();
        // The pickers are taken in year, month, day order, and the dialog's first Button confirms.
        List<View> pickers = find(dialog, NumberPicker.class);
        ((NumberPicker) pickers.get(0)).setValue(year);
        ((NumberPicker) pickers.get(1)).setValue(month);
        ((NumberPicker) pickers.get(2)).setValue(day);
        find(dialog, Button.class).get(0).performClick();
    }

}

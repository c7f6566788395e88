/*
 * Tests FormQuestionSubmitActivity, opened with a chosen date and time for a service. A full
 * submission must create a service cart for the intent's variety and count. It must also record
 * the answers against that cart and open ActivityAddress with the cart's id. Empty or incomplete
 * submissions must be refused with nothing created. Rows are driven with the helpers from
 * FormProfileQuestionSubmitActivityTest, and results are read through FormsHeld.
 */
package com.zenrovik.polo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import polo.backend.Backend;
import polo.backend.FormsHeld;

import static com.zenrovik.polo.FormProfileQuestionSubmitActivityTest.find;
import static com.zenrovik.polo.FormProfileQuestionSubmitActivityTest.item;
import static com.zenrovik.polo.FormProfileQuestionSubmitActivityTest.pick;
import static com.zenrovik.polo.FormProfileQuestionSubmitActivityTest.pickDate;
import static com.zenrovik.polo.FormProfileQuestionSubmitActivityTest.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormQuestionSubmitActivityTest extends AppTest {

    @Test
    public void aServiceFormIsSentTheOrderIsRecordedAndTheAddressOpens() throws Exception {
        Backend.User user = startApp();
        File voice = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "voice.mp3");
        // Four bytes suffice, since only their round trip through the upload is checked.
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        FormQuestionSubmitActivity form = open();
        RecyclerView recycler = form.findViewById(R.id.recycler);

        // Option views use their answer ids as view ids.
        item(recycler, 0).findViewById(50111).performClick();
        select(item(recycler, 1), 2);
        ((EditText) find(item(recycler, 2), EditText.class).get(0)).setText("طبقه دوم");
        // uploadAudio in the chooser dialog starts the file picker. Row 4 is left unanswered.
        item(recycler, 3).findViewById(R.id.custumImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadAudio).performClick();
        pick(form, voice);
        item(recycler, 5).findViewById(R.id.customtextDate).performClick();
        pickDate(form, 1404, 1, 20);
        item(recycler, 6).findViewById(R.id.questionSubmit).performClick();
        // Sending finishes the form and starts ActivityAddress with the new cart's id.
        Intent next = nextStarted(form);

        assertEquals(ActivityAddress.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertEquals("با موفقیت ثبت شد.", toast());
        List<JsonObject> carts = FormsHeld.carts(backend);
        assertEquals(1, carts.size());
        assertEquals(carts.get(0).get("id").getAsString(), next.getStringExtra("cart_id"));
        assertEquals("service", carts.get(0).get("kind").getAsString());
        assertEquals(user.id, carts.get(0).get("user").getAsInt());
        JsonObject ordered = carts.get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        // Variety 210101 and count 2 come from the intent's variety_id and count extras.
        assertEquals(210101, ordered.get("variety").getAsInt());
        assertEquals(2, ordered.get("count").getAsInt());
        JsonObject record = FormsHeld.answers(backend).get(0);
        assertEquals("501", record.get("exam_id").getAsString());
        // The answer record points at the same cart id as the order.
        assertEquals(carts.get(0).get("id"), record.get("cart_id"));
        JsonObject sent = record.getAsJsonObject("answers");
        assertEquals("50111", sent.get("5011").getAsString());
        assertEquals("50122", sent.get("5012").getAsString());
        assertEquals("طبقه دوم", sent.get("5013").getAsString());
        assertEquals("1404/1/20", sent.get("5016").getAsString());
        // Question 5014 holds the upload id; the stored bytes must equal the voice file.
        assertArrayEquals(Files.readAllBytes(voice.toPath()), FormsHeld.upload(backend, sent.get("5014").getAsString()));
    }

    @Test
    public void nothingAnsweredOrAStarredQuestionOpenIsRefusedAndNoOrderIsMade() {
        startApp();
        FormQuestionSubmitActivity form = open();
        RecyclerView recycler = form.findViewById(R.id.recycler);
        View submit = item(recycler, 6).findViewById(R.id.questionSubmit);

        submit.performClick();
        assertEquals(form.getString(R.string.answerAtLeastOne), ShadowToast.getTextOfLatestToast());
        // One option is answered but a starred question is still open, which changes the refusal
        // message.
        item(recycler, 0).findViewById(50113).performClick();
        submit.performClick();
        assertEquals("لطفا تمامی سوالات ستاره دار را پر نمایید", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        // Neither refusal created a cart or an answer record.
        assertTrue(FormsHeld.carts(backend).isEmpty());
        assertTrue(FormsHeld.answers(backend).isEmpty());
    }

    /** Opens the form with the intent that ActivityDateTime sends once a date and time are chosen. */
    private static FormQuestionSubmitActivity open() {
        // Every extra is set as a string, count included, and the blank ones are still present.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormQuestionSubmitActivity.class)
                .putExtra("variety_id", "210101").putExtra("user_id", "").putExtra("provider_id", "").putExtra("sick_name", "")
                .putExtra("date", "1404/2/15").putExtra("unit_id", "1").putExtra("date_range", "").putExtra("info", "")
                .putExtra("time1", "10:00").putExtra("time2", "12:00").putExtra("count", "2");
        return Robolectric.buildActivity(FormQuestionSubmitActivity.class, intent).setup().get();
    }
}

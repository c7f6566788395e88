/*
 * Tests of the comment list screen that is reached from a place's detail screen. comments() opens
 * place 3101 and taps its comments button, and list() builds the started screen and waits until
 * every row has a view; row() reads a text view in a row and write() posts through the add-comment
 * dialog. The first test checks the seeded comment, posts a new one and follows the reload intent
 * into a fresh list. The second checks that empty text keeps the dialog open and that a user
 * without a profile is sent to the profile form. Both tests compare against the comments the
 * backend stores, read through PlaceState.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.AppTest;
import com.zenrovik.polo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import polo.backend.PlaceState;

import static com.zenrovik.polo.majazi_type.ProductDetailActivityTest.HOSPITAL;
import static com.zenrovik.polo.majazi_type.ProductDetailActivityTest.open;
import static com.zenrovik.polo.majazi_type.ProductDetailActivityTest.tapButton;
import static com.zenrovik.polo.majazi_type.ProductDetailActivityTest.withProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends AppTest {

    /** Opens the comments of the hospital from its detail screen and waits for the list. */
    CommentActivity comments() {
        // "3101" goes in as the product_id extra, and the comment screen receives the same id as
        // its p_id extra, which the first test asserts.
        ProductDetailActivity detail = open("3101", HOSPITAL);
        tapButton(detail, "نظرات");
        // The detail screen only records the intent it starts, so the comment screen is built from
        // that intent here.
        return list(shadowOf(detail).getNextStartedActivity());
    }

    static CommentActivity list(Intent intent) {
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_comment);
        // The condition is false while the adapter is empty, so at least one comment must load.
        // Requiring a child view for every item lets row() find any position by index.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        return a;
    }

    static String row(CommentActivity a, int i, int view) {
        RecyclerView rv = a.findViewById(R.id.recycler_comment);
        // findViewByPosition returns null for a row without a laid-out view, which list() rules
        // out for every position below the item count.
        return ((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(view)).getText().toString();
    }

    static Dialog write(CommentActivity a, String text) {
        a.findViewById(R.id.fabAddComment).performClick();
        // The floating button opens the dialog, and getLatestDialog returns the most recently
        // shown one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt)).setText(text);
        d.findViewById(R.id.txtView_yes).performClick();
        // The dialog is returned so callers can check whether it stayed open after confirming.
        return d;
    }

    @Test
    public void commentsAreListedAndANewOneIsAdded() {
        // withProfile gives the user a phone and names, which allows the comment to be posted.
        withProfile(startApp());
        CommentActivity a = comments();
        assertEquals("3101", a.getIntent().getStringExtra("p_id"));
        assertEquals("مریم احمدی", row(a, 0, R.id.txt_userName));
        assertEquals("1403-1-1 10:15:00", row(a, 0, R.id.txt_date));
        assertEquals("بخش اورژانس بسیار منظم بود و پرستاران با حوصله پاسخ دادند.", row(a, 0, R.id.txt_text));

        write(a, "پزشکان دقیق و دلسوز بودند.");
        // After a successful post the screen starts a new copy of itself and finishes, so the test
        // follows that intent instead of the old list.
        Intent reload = nextStarted(a);
        assertTrue(a.isFinishing());
        CommentActivity again = list(reload);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_comment)).getAdapter().getItemCount());
        // The new comment is first, ahead of the seeded one, and shows the name that withProfile
        // set.
        assertEquals("علی رضایی", row(again, 0, R.id.txt_userName));
        assertEquals("پزشکان دقیق و دلسوز بودند.", row(again, 0, R.id.txt_text));
        // The backend keeps the posted text as the description field of its first comment.
        assertEquals("پزشکان دقیق و دلسوز بودند.", PlaceState.comments(backend).get(0).get("description").getAsString());
    }

    @Test
    public void anEmptyCommentIsStoppedAndOneWithoutAProfileOpensTheProfileForm() {
        // There is no withProfile here, so the user has no phone or names and the profile-form
        // branch runs.
        startApp();
        CommentActivity a = comments();

        Dialog d = write(a, "");
        assertEquals("وارد کردن توضیحات الزامی است.", toast());
        assertTrue(d.isShowing());

        write(a, "خوب بود");
        // The profile form is recognised by its input_name field. Polling lets it appear after
        // asynchronous work.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.input_name) != null);
        assertEquals("برای ثبت نظر ابتدا پروفایل خود را تکمیل کنید", toast());
        // The list stays open and the backend still holds a single comment, so nothing was posted.
        assertFalse(a.isFinishing());
        assertEquals(1, PlaceState.comments(backend).size());
    }
}

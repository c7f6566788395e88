/*
 * Drives the Profile tab through Robolectric to add relatives, checking both the screens and the
 * User record the backend replacement keeps. newRelative walks from the tab to the relatives list
 * and opens the add form, type fills its text fields, and each test submits and then checks the
 * result. Robolectric only records the activity a click would launch, so every next screen is
 * built by hand from the intent that started(...) returns. Screens therefore have to be opened in
 * the order a user would reach them.
 */
package com.zenrovik.polo.profile;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrovik.polo.ActivityNewSick;
import com.zenrovik.polo.ActivityOldSickJustShowList;
import com.zenrovik.polo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RelativesTest extends ProfileBase {

    /** From the Profile tab to the relatives list and on to the form that adds one. */
    ActivityNewSick newRelative() {
        profileTab();
        tab().findViewById(R.id.linear_Mysick).performClick();
        ActivityOldSickJustShowList list = Robolectric.buildActivity(ActivityOldSickJustShowList.class,
                started(tabbar, ActivityOldSickJustShowList.class)).setup().get();
        // Runs queued main-thread work so the list has finished setting up before the add row's
        // visibility is read.
        ShadowLooper.idleMainLooper();
        // performClick calls the listener even on a hidden view, so visibility is asserted first,
        // or a hidden add row would go unnoticed.
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear_new).getVisibility());
        list.findViewById(R.id.linear_new).performClick();
        return Robolectric.buildActivity(ActivityNewSick.class, started(list, ActivityNewSick.class)).setup().get();
    }

    /**
     * Last name and phone are fixed, so only the name and national code differ between calls; an
     * empty string leaves that field blank for the validation test.
     */
    static void type(ActivityNewSick form, String name, String nationalCode) {
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_lname)).setText("رحیمی");
        ((EditText) form.findViewById(R.id.input_phone)).setText("09127778888");
        ((EditText) form.findViewById(R.id.input_nCode)).setText(nationalCode);
    }

    @Test
    public void aRelativeAddedWithAPhotoIsListed() throws Exception {
        // u.people is where a submitted relative is expected to land, so the record is checked
        // directly, not only through the list.
        Backend.User u = person();
        ActivityNewSick form = newRelative();
        type(form, "نرگس", "0023456789");
        form.findViewById(R.id.txt_date).performClick();
        // The picker is opened by the click on txt_date above, so pickDate must follow that click.
        pickDate(form, 1340, 7, 15);
        choosePhoto(form, form.findViewById(R.id.image_user_dialog));
        form.findViewById(R.id.cardView_edit).performClick();

        // A fresh list is built from the intent the form started after submitting, rather than
        // reusing the list that opened the form.
        ActivityOldSickJustShowList list = Robolectric.buildActivity(ActivityOldSickJustShowList.class,
                started(form, ActivityOldSickJustShowList.class)).setup().get();
        assertEquals("فرد موردنظر با موفقیت ثبت شد.", toast());
        assertTrue(form.isFinishing());
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Rows are bound only after the list's data arrives, so the child count is polled instead
        // of read at once.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("نرگس", text(rows.getChildAt(0), R.id.txtName));
        // The code row puts a label before the number, while the name and mobile rows show the raw
        // value.
        assertEquals("کد ملی: 0023456789", text(rows.getChildAt(0), R.id.txtCode));
        assertEquals("09127778888", text(rows.getChildAt(0), R.id.txtMobile));
        assertEquals(1, u.people.size());
        // The date is stored as year/month/day with no zero padding, so month 7 stays 7, not 07.
        assertEquals("1340/7/15", u.people.get(0).get("birthday").getAsString());
        assertTrue(servesThePicture(u.people.get(0).get("picture").getAsString()));

        list.findViewById(R.id.linear_new).performClick();
        ActivityNewSick second = Robolectric.buildActivity(ActivityNewSick.class, started(list, ActivityNewSick.class)).setup().get();
        type(second, "مریم", "0034567890");
        second.findViewById(R.id.txt_date).performClick();
        pickDate(second, 1365, 2, 3);
        second.findViewById(R.id.cardView_edit).performClick();
        waitFor(() -> u.people.size() == 2);
        // get(...).getAsString() would throw if the key were missing, so this also proves a
        // relative without a photo is sent with an empty picture rather than none.
        assertEquals("", u.people.get(1).get("picture").getAsString());
    }

    @Test
    public void aRelativeWithoutNameOrNationalCodeIsRefusedAndNothingIsSent() {
        Backend.User u = person();
        ActivityNewSick form = newRelative();
        // Dialogs are counted before submitting so that any dialog the form opens during a refused
        // submit shows up as a difference.
        int shown = ShadowDialog.getShownDialogs().size();
        type(form, "", "0023456789");
        form.findViewById(R.id.cardView_edit).performClick();
        // String.valueOf turns a missing error into "null", so the test fails on a readable
        // mismatch instead of a NullPointerException.
        assertEquals("وارد کردن نام الزامی است.", String.valueOf(((TextInputLayout) form.findViewById(R.id.input_layout_name)).getError()));

        type(form, "نرگس", "");
        form.findViewById(R.id.cardView_edit).performClick();
        // Once the name is filled in, its earlier error must be cleared, not merely joined by the
        // national-code error.
        assertNull(((TextInputLayout) form.findViewById(R.id.input_layout_name)).getError());
        assertEquals("وارد کردن کد ملی الزامی است.", String.valueOf(((TextInputLayout) form.findViewById(R.id.input_layout_nCode)).getError()));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Idling after the refused submit lets any queued request run before u.people is checked,
        // so an empty list really means nothing was sent.
        ShadowLooper.idleMainLooper();
        assertTrue(u.people.isEmpty());
        assertFalse(form.isFinishing());
    }
}

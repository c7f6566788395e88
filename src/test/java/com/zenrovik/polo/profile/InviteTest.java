/*
 * Tests the invite actions on the Profile tab. Sharing sends text that ends with the user's invite
 * code. Logging out restarts the main screen as a different backend user with its own stored
 * token. Entering an inviter code refuses an unknown code and records the first user's code as
 * invitedBy. verify() opens the code dialog, types the code and confirms.
 */
package com.zenrovik.polo.profile;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InviteTest extends ProfileBase {

    void verify(String code) {
        tab().findViewById(R.id.linear_verify_invite).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_code)).setText(code);
        d.findViewById(R.id.txtView_yes).performClick();
    }

    @Test
    public void theInviteCodeIsSharedAnotherUsersCodeIsRecordedAndLogOutStartsAnew() {
        Backend.User inviter = person();
        profileTab();
        tab().findViewById(R.id.linear_invite).performClick();
        // started() passes over other intents until a chooser appears. The shared text sits in the
        // chooser's wrapped EXTRA_INTENT.
        Intent share = started(tabbar, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://app.example/downlod.apk"));
        // The code is everything after the last label; + 9 skips the label's nine characters,
        // including its colon and trailing space.
        String code = text.substring(text.lastIndexOf("کد معرف: ") + 9);

        tab().findViewById(R.id.linear_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        Intent restart = started(tabbar, MainActivityTabbar.class);
        // After logout the device id in prefs maps to a backend user other than the inviter, and
        // that user's token is the stored access token.
        Backend.User invited = backend.userByDevice(prefs().getString("device_id", ""));
        assertNotEquals(inviter, invited);
        assertEquals(invited.token, prefs().getString("accessToken", ""));
        assertTrue(tabbar.isFinishing());
        profileTab(restart);
        // The new user has no names, so the name view shows only the space that separates first
        // and last name.
        assertEquals(" ", text(tab(), R.id.txtUserName));
        assertEquals("", text(tab(), R.id.txtUserPhone));

        // Gives the new user a phone before the invite dialog is used.
        invited.phone = "09125556666";
        profileTab();
        verify("PL0001");
        // "PL0001" is expected to be refused, and invitedBy stays null.
        waitForToast("کد معرف معتبر نیست");
        assertNull(invited.invitedBy);
        verify(code);
        waitForToast("با موفقیت ثبت شد");
        assertEquals(code, invited.invitedBy);
    }
}

/*
 * Tests of the Profile tab and its edit flows, built on ProfileBase's helpers. The edit screen
 * saves names, national code, gender, a Persian birth date and a gallery picture, and the new name
 * shows after the main screen restarts. The login gate dialog for a user without a phone saves
 * only after the mobile's confirmation code matches. Without network the tab shows its no-network
 * view, and retrying loads the profile. Saves are checked in the backend's user record, and the
 * picture is fetched back and compared byte by byte.
 */
package com.zenrovik.polo.profile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrovik.polo.ActivityProfileEdit;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.network.RetrofitClientInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileEditTest extends ProfileBase {

    @Test
    public void theTabShowsTheProfileAndEditingNamesAndPictureSavesIt() throws Exception {
        Backend.User u = person();
        profileTab();
        assertEquals("سارا احمدی", text(tab(), R.id.txtUserName));
        assertEquals("09121111111", text(tab(), R.id.txtUserPhone));

        tab().findViewById(R.id.linear_me).performClick();
        // The tab only records the intent it starts, so the edit screen is built from it by hand.
        ActivityProfileEdit edit = Robolectric.buildActivity(ActivityProfileEdit.class, started(tabbar, ActivityProfileEdit.class)).setup().get();
        assertEquals("سارا", text(edit, R.id.input_name));
        ((EditText) edit.findViewById(R.id.input_name)).setText("مریم");
        ((EditText) edit.findViewById(R.id.input_lname)).setText("کریمی");
        ((EditText) edit.findViewById(R.id.input_nCode)).setText("0012345678");
        ((Spinner) edit.findViewById(R.id.SpinnerSex)).setSelection(2);
        edit.findViewById(R.id.txt_date).performClick();
        // Sets the three number pickers directly. The date text shows year/month/day without zero
        // padding, for example 1370/5/20.
        pickDate(edit, 1370, 5, 20);
        assertEquals("1370/5/20", text(edit, R.id.txt_date));

        Uri picture = galleryPicture();
        edit.findViewById(R.id.image_user_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadImageFromGallery).performClick();
        // Picture 8's provider row has no _data column, so the screen gets no file path and shows
        // an error toast. The second attempt uses picture 7, whose row has the path.
        pickFromGallery(edit, Uri.parse("content://media/external/images/media/8"));
        assertEquals("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", toast());
        edit.findViewById(R.id.image_user_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadImageFromGallery).performClick();
        pickFromGallery(edit, picture);

        edit.findViewById(R.id.cardView_edit).performClick();
        // Saving restarts the main screen. The test waits for that intent and then checks the
        // toast and the backend record.
        Intent restart = started(edit, MainActivityTabbar.class);
        assertEquals("با موفقیت به روز شد.", toast());
        assertEquals("مریم", u.profile.get("first_name"));
        assertEquals("کریمی", u.profile.get("last_name"));
        assertEquals("1370/5/20", u.profile.get("birthday"));
        assertEquals("2", u.profile.get("gender"));
        // profile_pic holds a path starting with '/'. servesThePicture fetches it from the backend
        // and compares the bytes with the gallery file.
        assertTrue(servesThePicture((String) u.profile.get("profile_pic")));

        // The main screen restarted from the save intent shows the new full name.
        profileTab(restart);
        assertEquals("مریم کریمی", text(tab(), R.id.txtUserName));
    }

    @Test
    public void theLoginGateAsksForTheMobilesCodeAndSavesAfterIt() throws Exception {
        Backend.User u = startApp();
        profileTab();
        // The user has no phone yet, so the phone line is empty.
        assertEquals("", text(tab(), R.id.txtUserPhone));
        tab().findViewById(R.id.linear_kif).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.input_name)).setText("رضا");
        ((EditText) gate.findViewById(R.id.input_lname)).setText("نوری");
        ((EditText) gate.findViewById(R.id.input_phone)).setText("09123334444");
        ((EditText) gate.findViewById(R.id.input_nCode)).setText("0012345678");
        gate.findViewById(R.id.txt_date).performClick();
        // The gate is a dialog over the tab activity, so the date picker fragment is found in
        // tabbar's fragment manager.
        pickDate(tabbar, 1365, 1, 2);
        // choosePhoto grants the storage permissions, taps the photo view and takes the gallery,
        // the first item of the list dialog.
        choosePhoto(tabbar, gate.findViewById(R.id.image_user_dialog));

        gate.findViewById(R.id.cardView_edit).performClick();
        // Confirming the gate asks for a code, shown in a dialog with edt_Code.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edt_Code)).setText(u.code.equals("11111") ? "22222" : "11111");
        code.findViewById(R.id.txtView_yes).performClick();
        waitForToast("کد تایید صحیح نیست");
        // A wrong code saves nothing: the phone and first name stay null.
        assertNull(u.phone);
        assertNull(u.profile.get("first_name"));

        tab().findViewById(R.id.linear_kif).performClick();
        gate.findViewById(R.id.cardView_edit).performClick();
        // Confirming the gate again shows the same code dialog object again.
        waitFor(() -> ShadowDialog.getLatestDialog() == code && code.isShowing());
        ((EditText) code.findViewById(R.id.edt_Code)).setText(u.code);
        code.findViewById(R.id.txtView_yes).performClick();
        // The right code restarts the main screen. The phone is stored both in the backend and in
        // the mobile pref.
        started(tabbar, MainActivityTabbar.class);
        assertEquals("با موفقیت به روز شد.", toast());
        assertEquals("09123334444", u.phone);
        assertEquals("09123334444", prefs().getString("mobile", ""));
        assertEquals("رضا", u.profile.get("first_name"));
        assertEquals("1365/1/2", u.profile.get("birthday"));
        assertTrue(servesThePicture((String) u.profile.get("profile_pic")));
    }

    @Test
    public void withoutNetworkTheTabSaysSoAndTryAgainLoadsIt() throws Exception {
        person();
        String url = RetrofitClientInstance.BASE_URL;
        tabbar = Robolectric.buildActivity(MainActivityTabbar.class).setup().get();
        // The login pref is awaited before the network is cut, so only the Profile tab's request
        // meets the bad address.
        waitFor(() -> prefs().getBoolean("login", false));
        // Port 0 asks the system for a free port. Closing the socket at the end of the try block
        // leaves nothing listening there, so connections to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            // BASE_URL is a static field, so the change affects every later request until it is
            // restored.
            RetrofitClientInstance.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        tabbar.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> tab().findViewById(R.id.noNet).getVisibility() == View.VISIBLE);
        // After the failed load the name view stays empty.
        assertEquals("", text(tab(), R.id.txtUserName));

        // The original BASE_URL is restored before retrying, so the retry reaches the backend and
        // fills the name.
        RetrofitClientInstance.BASE_URL = url;
        tab().findViewById(R.id.tryAgain).performClick();
        waitFor(() -> text(tab(), R.id.txtUserName).equals("سارا احمدی"));
        assertEquals(View.GONE, tab().findViewById(R.id.noNet).getVisibility());
    }
}

package com.zenrovik.polo.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrovik.polo.ActivityNewSick;
import com.zenrovik.polo.AppTest;
import com.zenrovik.polo.FragmentProfile;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import polo.backend.Backend;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Profile tab tests: a known person, the tab, toasts, a gallery and the date picker. */
abstract class ProfileBase extends AppTest {

    MainActivityTabbar tabbar;

    @Before
    public void freshProcess() {
        FragmentProfile.credit_increase = "0";
        FragmentProfile.pictureImagePath1 = "empty";
        ActivityNewSick.pictureImagePath1 = "empty";
    }

    /** A device whose mobile the backend verified before. */
    Backend.User person() {
        Backend.User u = startApp();
        u.phone = "09121111111";
        u.profile.put("first_name", "سارا");
        u.profile.put("last_name", "احمدی");
        return u;
    }

    /** Opens the main screen (its home tab loads the account), then the Profile tab. */
    void profileTab(Intent intent) {
        prefs().edit().remove("hasName").commit();
        tabbar = Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
        waitFor(() -> prefs().contains("hasName"));
        tabbar.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> tab().findViewById(R.id.linear_me).getVisibility() == View.VISIBLE);
    }

    /** The Profile tab's own view (the other tabs' views hold some of the same ids). */
    View tab() {
        for (Fragment f : tabbar.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProfile) {
                return f.getView();
            }
        }
        return null;
    }

    void profileTab() {
        profileTab(new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class));
    }

    static Intent started(Activity a, Class<?> screen) {
        return started(a, i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for the activity to start an intent that matches, passing over others. */
    static Intent started(Activity a, Predicate<Intent> which) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && which.test(next[0]));
        return next[0];
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void waitForToast(String message) {
        waitFor(() -> toast().equals(message));
    }

    static File galleryFile() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
    }

    /** A gallery app and a PNG in it, whose path the media provider gives in the DATA column (picture 8 has no such column). */
    static Uri galleryPicture() throws IOException {
        try (FileOutputStream out = new FileOutputStream(galleryFile())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentName gallery = new ComponentName("com.example.gallery", "Gallery");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        pm.addIntentFilterForActivity(gallery, filter);
        // As on a device, the app's external files lie under the external storage.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null)
                .getParentFile().getParentFile().getParentFile().toPath());
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor c = new MatrixCursor(new String[]{uri.getLastPathSegment().equals("8") ? "_display_name" : "_data"});
                c.addRow(new Object[]{galleryFile().getAbsolutePath()});
                return c;
            }

            public String getType(Uri uri) {
                return "image/png";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return Uri.parse("content://media/external/images/media/7");
    }

    /** Answers the gallery pick that the activity asked for with the picture. */
    static void pickFromGallery(Activity a, Uri picture) {
        Intent[] pick = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            return r != null && Intent.ACTION_PICK.equals((pick[0] = r.intent).getAction());
        });
        shadowOf(a).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Taps the photo view of a form that asks for storage permission and offers the gallery in a list. */
    static void choosePhoto(Activity host, View photo) throws IOException {
        Uri picture = galleryPicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        pickFromGallery(host, picture);
    }

    /** Sets the Persian date picker that the activity shows under the tag "tpd" and confirms. */
    static void pickDate(Activity a, int year, int month, int day) {
        ShadowLooper.idleMainLooper();
        ViewGroup root = (ViewGroup) a.getFragmentManager().findFragmentByTag("tpd").getView();
        ViewGroup pickers = (ViewGroup) root.getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(year);
        ((NumberPicker) pickers.getChildAt(1)).setValue(month);
        ((NumberPicker) pickers.getChildAt(2)).setValue(day);
        root.getChildAt(1).performClick();
    }

    /** Whether the backend serves the gallery picture at the path it named. */
    boolean servesThePicture(String path) throws IOException {
        byte[] served = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.baseUrl() + path.substring(1)).build())
                .execute().body().bytes();
        return java.util.Arrays.equals(Files.readAllBytes(galleryFile().toPath()), served);
    }
}

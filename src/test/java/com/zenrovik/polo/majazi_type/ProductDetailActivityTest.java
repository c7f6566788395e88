/*
 * Robolectric tests of a place's detail screen, plus helpers that the comment tests import. open()
 * builds the screen with the extras it reads and waits for its section buttons. tapButton() finds
 * a button by title in the static button list and taps that row, and tap() sends raw touch events.
 * The tests follow each media row to the screen it starts by building the started intent as a new
 * activity. They check favourite, share, rating, contact, route and description against the
 * backend's stored state. Place 3101 has every kind of media, while 3102 has only pictures and
 * video, so its buttons and visible sections differ.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.martin.ads.vrlib.ui.PanoPlayerActivity;
import com.zenrovik.polo.AppTest;
import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.model.Detail;
import com.zenrovik.polo.utility.ExoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import polo.backend.Backend;
import polo.backend.PlaceState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailActivityTest extends AppTest {

    /**
     * The product_name extra for place 3101. It is expected back as the screen title, the share
     * subject and the route page title.
     */
    static final String HOSPITAL = "بیمارستان امام حسین";

    /** Opens a place as CategoriesActivity2 does and waits for its sections. */
    static ProductDetailActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("product_id", id);
        intent.putExtra("product_desc", "");
        intent.putExtra("product_name", name);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        RecyclerView buttons = a.findViewById(R.id.recyclerBottun);
        // Waits for more than one button and a laid-out view for each, so tapRow can reach every
        // button position.
        waitFor(() -> buttons.getAdapter().getItemCount() > 1 && buttons.getChildCount() == buttons.getAdapter().getItemCount());
        return a;
    }

    /**
     * Gives the user a phone number and first and last names, the state that lets favourites and
     * posting go through. It returns the same object so it can wrap startApp().
     */
    static Backend.User withProfile(Backend.User u) {
        u.phone = "09121234567";
        u.profile.put("first_name", "علی");
        u.profile.put("last_name", "رضایی");
        return u;
    }

    static void tap(View v, float x, float y) {
        // The down and up events share one timestamp and one point, which makes a tap. A RatingBar
        // turns the x position of such a tap into a rating.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void tapRow(Activity a, int recycler, int pos) {
        // Runs the main looper's work due within 50 ms before tapping, so a freshly filled list
        // has laid-out rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        tapRow((RecyclerView) a.findViewById(recycler), pos);
    }

    static void tapButton(Activity a, String title) {
        // The button list is a static field of the screen, so it is shared by all instances. Its
        // index i matches the row position in recyclerBottun.
        for (int i = 0; i < ProductDetailActivity.arrayDataBottun.size(); i++) {
            if (ProductDetailActivity.arrayDataBottun.get(i).getTitle().equals(title)) {
                tapRow(a, R.id.recyclerBottun, i);
                return;
            }
        }
        // A title that is not in the list fails the test instead of silently tapping nothing.
        throw new AssertionError("no button " + title);
    }

    static String buttons() {
        StringBuilder s = new StringBuilder();
        for (Detail d : ProductDetailActivity.arrayDataBottun) {
            // Titles are trimmed and each one, the last included, is followed by '|'; for example,
            // two buttons A and B give "A|B|".
            s.append(d.getTitle().trim()).append('|');
        }
        return s.toString();
    }

    static int items(Activity a, int recycler) {
        return ((RecyclerView) a.findViewById(recycler)).getAdapter().getItemCount();
    }

    static int icon(Activity a) {
        // Reads the drawable resource id the bookmark image was created from. The tests compare it
        // with bookmark and bookmark_outline.
        return shadowOf(((ImageView) a.findViewById(R.id.img_bookmark)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void placeShowsItsMediaOpensThemAndRecordsFavouriteShareAndRating() {
        Backend.User user = withProfile(startApp());
        ProductDetailActivity a = open("3101", HOSPITAL);

        assertEquals(HOSPITAL, ((TextView) a.findViewById(R.id.txtName)).getText().toString());
        assertEquals("121", ((TextView) a.findViewById(R.id.txtView)).getText().toString());
        assertEquals("همه موارد|اطلاعات تماس|مسیریابی|تصاویر|عکس هوایی|عکس 360 محصول|تور مجازی|ویدئو|ویدئو 360 درجه|عکس 360 درجه|ویدئو هوایی|نظرات|توضیحات|", buttons());
        // The eight lists pair by index with counts: the gallery holds 3 items and each other list
        // holds 1. The section holding each list must be visible.
        int[] lists = {R.id.recyclerGallery, R.id.recycleraerial_pictures, R.id.recycler360, R.id.recyclerTour, R.id.recyclerVideo,
                R.id.recyclerVideo360, R.id.recycler360_2, R.id.recycleraerial_videos};
        int[] counts = {3, 1, 1, 1, 1, 1, 1, 1};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(counts[i], items(a, lists[i]));
            assertEquals(View.VISIBLE, ((View) a.findViewById(lists[i]).getParent()).getVisibility());
        }

        // Tapping the second gallery picture opens the slider on that picture, with all 3 pages
        // and current item 1.
        tapRow(a, R.id.recyclerGallery, 1);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        ViewPager pager = Robolectric.buildActivity(ImageSliderActivity.class, gallery).setup().get().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        tapRow(a, R.id.recyclerVideo, 0);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // Media URLs are the backend's base URL followed by the file path, passed in the media_url
        // extra.
        assertEquals(backend.baseUrl() + "files/p-3101.mp4", video.getStringExtra("media_url"));
        // The player is expected to stay open, not finish, when built from this intent.
        assertFalse(Robolectric.buildActivity(ExoPlayerActivity.class, video).setup().get().isFinishing());

        tapRow(a, R.id.recycler360, 0);
        Intent viewer = nextStarted(a);
        assertEquals(ProductView.class.getName(), viewer.getComponent().getClassName());
        ViewPager pictures = Robolectric.buildActivity(ProductView.class, viewer).setup().get().findViewById(R.id.pager_product);
        assertEquals(1, pictures.getAdapter().getCount());
        // Opening the 360 picture stores the image as a file under the external storage's
        // polo/.pics folder, named after the place id.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "polo/.pics/p-3101-lobby.png").isFile());

        a.findViewById(R.id.img_bookmark).performClick();
        // The icon is polled rather than read once. The first click sets the bookmark icon and
        // adds 3101 to the user's favorites, and the second click reverses both.
        waitFor(() -> icon(a) == R.drawable.bookmark);
        assertTrue(user.favorites.contains(3101));
        a.findViewById(R.id.img_bookmark).performClick();
        waitFor(() -> icon(a) == R.drawable.bookmark_outline);
        assertTrue(user.favorites.isEmpty());

        a.findViewById(R.id.img_share).performClick();
        // Share opens a chooser, which carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(HOSPITAL, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("www.app-download.example/app.apk"));

        RatingBar bar = a.findViewById(R.id.rateBar);
        // The tap's x as a fraction of the bar width chooses the rating. A tap at 0.79 of the
        // width is expected to give 4.0 in the confirmation question.
        tap(bar, bar.getWidth() * 0.79f, bar.getHeight() / 2f);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("امتیاز انتخابی شما 4.0 می باشد. آیا این امتیاز ثبت شود؟", ((TextView) ask.findViewById(R.id.txtView_qusetion)).getText().toString());
        ask.findViewById(R.id.txtView_yes).performClick();
        // rate() returns null until the rating is stored, so polling for a non-null value waits
        // for the save.
        waitFor(() -> PlaceState.rate(backend, user, 3101) != null);
        assertEquals(4.0f, PlaceState.rate(backend, user, 3101), 0);
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("امتیاز شما با موفقیت ثبت شد."));
        // A freshly opened screen shows 4.0 on its bar, so the rating is loaded back from the
        // backend.
        ProductDetailActivity again = open("3101", HOSPITAL);
        assertEquals(4.0f, ((RatingBar) again.findViewById(R.id.rateBar)).getRating(), 0);
    }

    @Test
    public void contactRouteTourAndTheOtherMediaOpenTheirPages() {
        withProfile(startApp());
        ProductDetailActivity a = open("3101", HOSPITAL);

        tapButton(a, "اطلاعات تماس");
        Dialog call = ShadowDialog.getLatestDialog();
        // The contact dialog shows the place's address. Its call icon starts ACTION_DIAL with a
        // tel: URI.
        assertEquals("آدرس: زنجان، خیابان امام، روبروی پارک", ((TextView) call.findViewById(R.id.txtView_address)).getText().toString());
        call.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02433001122", dial.getDataString());

        tapButton(a, "مسیریابی");
        // The route button opens the web page screen with a Google Maps query built from the
        // place's latitude and longitude, titled with the place name.
        assertPage(a, "http://maps.google.com/maps?q=36.6736,48.4787", HOSPITAL);
        tapRow(a, R.id.recyclerTour, 0);
        // A tour row opens the same web page screen with the tour's HTML file and the tour's own
        // title.
        assertPage(a, backend.baseUrl() + "files/p-3101-tour.html", "تور بخش اورژانس");

        tapRow(a, R.id.recycleraerial_pictures, 0);
        // Aerial pictures open in ImageSliderActivity2 rather than ImageSliderActivity, with a
        // single page.
        ViewPager aerial = Robolectric.buildActivity(ImageSliderActivity2.class, shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.viewPager);
        assertEquals(1, aerial.getAdapter().getCount());
        tapRow(a, R.id.recycleraerial_videos, 0);
        assertEquals(backend.baseUrl() + "files/p-3101-air.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("media_url"));

        tapRow(a, R.id.recyclerVideo360, 0);
        // The 360 video and the 360 picture both start PanoPlayerActivity; only the file and mime
        // type in its config bundle differ.
        assertPano(nextStarted(a), "files/p-3101-360.mp4", 513);
        tapRow(a, R.id.recycler360_2, 0);
        assertPano(nextStarted(a), "files/p-3101-pano.png", 257);
    }

    void assertPage(Activity a, String url, String title) {
        // Builds the web screen from the last started intent, then checks the URL its WebView last
        // loaded and the title text.
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }

    void assertPano(Intent pano, String file, int mime) {
        assertEquals(PanoPlayerActivity.class.getName(), pano.getComponent().getClassName());
        // The panorama settings travel as one serializable bundle under
        // PanoPlayerActivity.CONFIG_BUNDLE.
        Pano360ConfigBundle bundle = (Pano360ConfigBundle) pano.getSerializableExtra(PanoPlayerActivity.CONFIG_BUNDLE);
        assertEquals(backend.baseUrl() + file, bundle.getFilePath());
        assertEquals(mime, bundle.getMimeType());
    }

    @Test
    public void aPlaceWithFewerMediaHidesTheOtherSectionsAndItsButtonsPickOne() {
        startApp();
        ProductDetailActivity a = open("3102", "بیمارستان پارس");
        // Place 3102 has only pictures and video, so buttons for the other media kinds are absent
        // and their sections are gone.
        assertEquals("همه موارد|اطلاعات تماس|مسیریابی|تصاویر|ویدئو|نظرات|توضیحات|", buttons());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_gallery).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_360).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_tour).getVisibility());

        tapButton(a, "ویدئو");
        // A single-kind button hides the other sections and keeps its own visible. The all-items
        // button then shows them again.
        assertEquals(View.GONE, a.findViewById(R.id.linear_gallery).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_video).getVisibility());
        tapButton(a, "همه موارد");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_gallery).getVisibility());

        tapButton(a, "توضیحات");
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("بیمارستان پارس", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("بیمارستان تخصصی با درمانگاه\u200cهای تخصصی.", ((TextView) info.findViewById(R.id.txtDesc)).getText().toString().trim());
    }

    @Test
    public void favouriteWithoutAProfileOpensTheProfileFormAndADeclinedRatingIsNotSent() {
        // No withProfile, so the user has no phone or names.
        Backend.User user = startApp();
        ProductDetailActivity a = open("3101", HOSPITAL);

        a.findViewById(R.id.img_bookmark).performClick();
        // Without a profile the bookmark opens the profile form, recognised by input_name. The
        // icon stays outline and favorites stays empty.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_name) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.bookmark_outline, icon(a));
        assertTrue(user.favorites.isEmpty());

        RatingBar bar = a.findViewById(R.id.rateBar);
        // A tap at 0.39 of the width still opens the confirmation dialog. Answering no leaves
        // rate() null, so nothing is stored.
        tap(bar, bar.getWidth() * 0.39f, bar.getHeight() / 2f);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_no).performClick();
        assertNull(PlaceState.rate(backend, user, 3101));
    }
}

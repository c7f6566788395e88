/*
 * Drives the tabbar's leaf screens end to end under Robolectric against a local Backend. Each test
 * opens MainActivityTabbar, clicks a tab or row, and then builds the started activity itself from
 * the intent that shadowOf recorded. Network replies arrive asynchronously, so waitFor polls
 * adapter counts, child counts or the user's token before any assertion reads a row. One test
 * stops the backend while requests are in flight and then restarts it on the same port.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenrovik.polo.majazi_type.WebViewActivity2;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.ExoPlayerActivity;
import com.zenrovik.polo.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles tab, article detail, transactions, garson, web page and full-screen video (J2, J3). */
public class LeafScreensTest extends AppTest {

    /**
     * startApp must run before the tabbar is built so that the backend and prefs already hold a
     * user; setup() takes the activity through create, start and resume.
     */
    private MainActivityTabbar openTabbar() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class);
        return Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
    }

    @Test
    public void theArticlesTabListsTheArticlesAndOpensOne() {
        MainActivityTabbar main = openTabbar();
        main.findViewById(R.id.tab_articles).performClick();
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // An item count of 3 shows that the reply has arrived, but rows are laid out later, so a
        // second wait on the child count is needed before child 1 can be read.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
        waitFor(() -> recycler.getChildCount() > 1);
        assertEquals("مراقبت از سالمندان در زمستان",
                ((TextView) recycler.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

        tapRow(recycler, 1);
        // getNextStartedActivity returns the intent that the row tap recorded; the detail screen
        // is built from it, so the check covers the extras that carry the title and content.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ActivityArticleDetail.class, next).setup().get();
        assertEquals("مراقبت از سالمندان در زمستان", ((TextView) detail.findViewById(R.id.txtView_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txtContent)).getText().toString().startsWith("گرم نگه داشتن خانه"));
    }

    @Test
    public void aStaleTokenLogsInAgainAndTheRefreshListsTheArticles() {
        MainActivityTabbar main = openTabbar();
        // The backend's record of the user is found by the stored device id, so the test can watch
        // its token change on the server side.
        Backend.User user = backend.userByDevice(prefs().getString("device_id", ""));
        String oldToken = user.token;
        // commit() writes the stale token synchronously, so the tab click below already sends it.
        prefs().edit().putString("accessToken", "stale").commit();

        main.findViewById(R.id.tab_articles).performClick();
        // The condition holds only after the server has issued a new token and the app has stored
        // that same token, which shows that the re-login happened.
        waitFor(() -> !user.token.equals(oldToken) && user.token.equals(prefs().getString("accessToken", "")));
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // The request that failed with the stale token leaves the list empty.
        assertEquals(0, recycler.getAdapter().getItemCount());

        // Leaving the tab and coming back starts a fresh fetch with the new token, and that fetch
        // fills the three rows.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_articles).performClick();
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingTheTabbarBeforeItsRepliesArriveIsQuiet() throws Exception {
        startApp();
        ActivityController<MainActivityTabbar> main = Robolectric.buildActivity(MainActivityTabbar.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class)).setup();
        // The port is kept so the backend can be restarted on the same address; stopping it makes
        // the requests from the three tab clicks fail.
        int port = backend.port();
        backend.stop();
        for (int tab : new int[]{R.id.tab_cart, R.id.tab_profile, R.id.tab_articles}) {
            main.get().findViewById(tab).performClick();
        }
        // The activity is destroyed while its calls may still be pending, and the test passes only
        // if no late reply or failure throws on it.
        main.pause().stop().destroy();
        // The OkHttp dispatcher behind the shared Retrofit client is reached through callFactory,
        // so the test can wait until no call is running and the main looper has drained its
        // callbacks.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitClientInstance.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle());
        // Reassigning the backend field on the old port gives later tests a live server at the
        // same address.
        backend = Backend.start(port);
    }

    @Test
    public void transactionsListWhatTheWalletRecorded() throws Exception {
        MainActivityTabbar main = openTabbar();
        // A token and nonce are made from the activity, so the direct API call is sent with the
        // same credentials the app would use.
        Utility.MyTokenParam token = Utility.newToken(main);
        // execute() runs synchronously, so the 50000 credit is recorded before the transactions
        // screen queries it.
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class).increaseCredit(token.getToken(), token.getNonce(),
                Utility.createFromString("50000"), Utility.createFromString("ref-1")).execute();

        main.findViewById(R.id.txt_detail).performClick();
        Activity list = Robolectric.buildActivity(TransactionListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> recycler.getChildCount() == 1);
        assertEquals("افزایش اعتبار", ((TextView) recycler.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        // The amount is shown grouped, so 50000 appears as 50,000.
        assertTrue(((TextView) recycler.getChildAt(0).findViewById(R.id.txtPrice)).getText().toString().contains("50,000"));
    }

    @Test
    public void garsonWebPageAndVideoScreensShowWhatTheyAreGiven() {
        MainActivityTabbar main = openTabbar();
        // Clicking linear2 must start ActivityGarson; that screen is then only set up, to check
        // that it builds from the intent.
        main.findViewById(R.id.linear2).performClick();
        Intent garson = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGarson.class.getName(), garson.getComponent().getClassName());
        Robolectric.buildActivity(ActivityGarson.class, garson).setup();

        // WebViewActivity2 takes url and title extras, and the shadow WebView must report that
        // exact URL as the last one loaded.
        Intent page = new Intent(main, WebViewActivity2.class).putExtra("url", backend.baseUrl() + "files/tour.html").putExtra("title", "تور");
        Activity web = Robolectric.buildActivity(WebViewActivity2.class, page).setup().get();
        assertEquals(backend.baseUrl() + "files/tour.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        String video = backend.baseUrl() + "files/video.mp4";
        // getStartIntent packs the video URL; the player must be set to play when ready and must
        // be fed an ExtractorMediaSource whose URI is that URL.
        Activity player = Robolectric.buildActivity(ExoPlayerActivity.class, ExoPlayerActivity.getStartIntent(main, video)).setup().get();
        SimpleExoPlayer exo = ((SimpleExoPlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertTrue(exo.getPlayWhenReady());
        assertEquals(video, ((ExtractorMediaSource) exo.getMediaSource()).getUri().toString());
    }
}

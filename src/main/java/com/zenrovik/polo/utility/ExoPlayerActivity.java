/*
 * Plays one media URL full screen. A caller builds the launching Intent with getStartIntent, which
 * stores the URL as an extra. onCreate reads the URL back, builds a SimpleExoPlayer, attaches it
 * to the player view, prepares it with an extractor source for that URL and starts playback at
 * once. The player created in onCreate is released in onDestroy.
 */
package com.zenrovik.polo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zenrovik.polo.R;

public class ExoPlayerActivity extends Activity {

    private static final String EXTRA_MEDIA_URL = "media_url";

    private SimpleExoPlayer player;

    public static Intent getStartIntent(Context context, String mediaUrl) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(EXTRA_MEDIA_URL, mediaUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);

        // One bandwidth meter feeds both the adaptive track selector and the data source factory,
        // so the measured download speed guides which track is chosen.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        ((SimpleExoPlayerView) findViewById(R.id.player_view)).setPlayer(player);
        // The two nulls pass no event handler and no listener, so a load error raises no callback
        // here.
        player.prepare(new ExtractorMediaSource(Uri.parse(getIntent().getStringExtra(EXTRA_MEDIA_URL)),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "polo"), bandwidthMeter),
                new DefaultExtractorsFactory(), null, null));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}

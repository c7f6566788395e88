/*
 * Shows the media named by a Pano360ConfigBundle from the launching Intent. If the bundle's MIME
 * type lacks the video bit, the file path is loaded as a picture and setup stops. Otherwise a
 * player view is shown, and an ExoPlayer is built, fed that path and started. The player is the
 * only state kept across callbacks, and onDestroy releases it.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.zenrovik.polo.R;
import com.zenrovik.polo.view.PicassoTrustAll;

public class DemoWithGLSurfaceView extends Activity {

    /**
     * Bit mask for the MIME check. For example, 0x201 & mask gives 0x200, which is non-zero, so
     * the video path is taken; 0x001 gives 0, so the picture path is taken.
     */
    private static final int MIME_VIDEO = 0x200;

    /**
     * Stays null on the picture path, which is why onDestroy checks it before release.
     */
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_view);

        // The Intent must carry a configBundle extra; without it, the mime-type call is made on
        // null.
        Pano360ConfigBundle configBundle = (Pano360ConfigBundle) getIntent().getSerializableExtra("configBundle");
        if ((configBundle.getMimeType() & MIME_VIDEO) == 0) {
            PicassoTrustAll.getInstance(this).load(configBundle.getFilePath())
                    .into((ImageView) findViewById(R.id.image_pano));
            return;
        }

        SimpleExoPlayerView playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        playerView.setPlayer(player);
        // The two trailing nulls are the event handler and the listener, so load errors reach no
        // callback here.
        player.prepare(new ExtractorMediaSource(Uri.parse(configBundle.getFilePath()),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "polo"), bandwidthMeter),
                new DefaultExtractorsFactory(), null, null));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}

// Stand-in for ExoPlayer 2's old API: ExtractorMediaSource, which keeps the media Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public interface EventListener {
    }

    /**
     * Keeps only the Uri and ignores the factories, handler and listener, which ExoPlayer uses to
     * load the media.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

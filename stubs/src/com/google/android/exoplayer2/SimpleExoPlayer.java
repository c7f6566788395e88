// Stand-in for ExoPlayer 2's old API: SimpleExoPlayer, a player that renders nothing and keeps its source and play state.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private long position;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public void stop() {
        mediaSource = null;
    }

    public void release() {
        released = true;
    }
}

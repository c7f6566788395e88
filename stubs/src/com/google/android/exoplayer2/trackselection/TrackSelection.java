// Stand-in for ExoPlayer 2's old API: TrackSelection.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}

// Stand-in for ExoPlayer 2's old API: MediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}

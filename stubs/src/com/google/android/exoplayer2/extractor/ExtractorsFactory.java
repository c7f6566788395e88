// Stand-in for ExoPlayer 2's old API: ExtractorsFactory.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

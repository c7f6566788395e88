// Stand-in for ExoPlayer 2's old API: DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}

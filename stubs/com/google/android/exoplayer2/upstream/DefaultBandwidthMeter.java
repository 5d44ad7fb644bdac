/*
 * Stand-in for ExoPlayer 2 (not served here): handed to the data source factories as their
 * transfer listener. Nothing here reads a bandwidth estimate.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
}

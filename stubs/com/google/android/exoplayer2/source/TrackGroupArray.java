/*
 * Stand-in for ExoPlayer 2 (not served here): the type of the tracks a listener hears about. The
 * stand-in player reads no tracks.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}

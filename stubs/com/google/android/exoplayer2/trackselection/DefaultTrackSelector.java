/*
 * Stand-in for ExoPlayer 2 (not served here): the app only declares a field of this type.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}

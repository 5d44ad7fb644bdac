/*
 * Stand-in for ExoPlayer 2 (not served here): the type of the selected tracks a listener hears
 * about. The stand-in player selects no tracks.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}

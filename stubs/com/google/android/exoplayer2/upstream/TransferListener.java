/*
 * Stand-in for ExoPlayer 2 (not served here): a listener to data transfers. The stand-in keeps no
 * transfer figures, so it has nothing to tell.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}

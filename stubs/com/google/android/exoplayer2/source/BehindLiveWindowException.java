/*
 * Stand-in for ExoPlayer 2 (not served here): the error of a live source that fell behind its
 * window. The stand-in player keeps no window, so it never raises it.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}

/*
 * Stand-in for ExoPlayer 2 (not served here): only the decoder error type the app tests for. The
 * stand-in player has no renderers.
 */
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {
    }
}

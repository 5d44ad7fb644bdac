/*
 * Stand-in for ExoPlayer 2 (not served here): a decoder's buffer counts. The stand-in player has no
 * decoders, so it reports none.
 */
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {

    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;

    public synchronized void ensureUpdated() {
        // Entering the lock makes counts written by a decoder thread visible to the caller.
    }
}

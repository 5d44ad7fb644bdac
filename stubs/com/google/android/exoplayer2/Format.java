/*
 * Stand-in for ExoPlayer 2 (not served here): the format of a played track. The stand-in player
 * decodes no track, so it reports none.
 */
package com.google.android.exoplayer2;

public final class Format {

    public String id;
    public String sampleMimeType;
    public int width;
    public int height;
    public int channelCount;
    public int sampleRate;
}

/*
 * Stand-in for ExoPlayer 2 (not served here): the factory of sources for a progressive stream (a
 * plain audio stream or file).
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    public static final class Factory extends BaseMediaSource.Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}

/*
 * Stand-in for ExoPlayer 2 (not served here): the factory of sources for an HLS playlist.
 */
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {

    public static final class Factory extends BaseMediaSource.Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}

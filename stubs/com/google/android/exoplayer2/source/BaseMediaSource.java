/*
 * Stand-in for ExoPlayer 2 (not served here): the one source behind the media source types (plain
 * stream, DASH, HLS, SmoothStreaming), a URI read through a data source, and the factory they
 * share.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void openSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.open(uri);
        dataSource.close();
    }

    public static class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new BaseMediaSource(uri, dataSourceFactory);
        }
    }
}

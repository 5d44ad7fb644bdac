/*
 * Stand-in for ExoPlayer 2 (not served here): what the media sources share, a URI read through a
 * data source.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void openSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.open(uri);
        dataSource.close();
    }
}

/*
 * Stand-in for ExoPlayer 2 (not served here): opens local file, content and resource URIs itself
 * and hands every other URI to its base (HTTP) data source.
 */
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens file, content and resource URIs itself and all others through the HTTP base; unlike
 * ExoPlayer, which reads "asset" URIs itself, this stub hands them to the base and reads no data.
 */
public final class DefaultDataSource implements DataSource {

    private final Context context;
    private final DataSource baseDataSource;
    private InputStream localInput;
    private boolean baseOpened;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.context = context;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            localInput = new FileInputStream(uri.getPath());
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            localInput = context.getContentResolver().openInputStream(uri);
        } else {
            baseDataSource.open(uri);
            baseOpened = true;
        }
    }

    @Override
    public void close() throws IOException {
        if (localInput != null) {
            localInput.close();
            localInput = null;
        }
        if (baseOpened) {
            baseDataSource.close();
            baseOpened = false;
        }
    }
}

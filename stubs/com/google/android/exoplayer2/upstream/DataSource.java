/*
 * Stand-in for ExoPlayer 2 (not served here): a source of media data. The stand-in player only
 * opens it, to learn whether the URI answers.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    void open(Uri uri) throws IOException;

    void close() throws IOException;
}

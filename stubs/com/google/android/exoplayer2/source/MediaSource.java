/*
 * Stand-in for ExoPlayer 2 (not served here): a source the player prepares. In place of loading
 * media, the stand-in only opens the source's URL.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    // Stand-in only: opens the source's URL through its data source and closes it again; throws
    // when the URL can't be reached.
    void openSource() throws IOException;
}

/*
 * Stand-in for androidx.multidex (not served here): on API 21 and later the runtime loads every
 * dex file of the app itself, so install does nothing, as in the real library.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}

/*
 * Stand-in for androidx.core (not served here): MenuItemCompat calls the framework MenuItem
 * content description methods (API 26 and later).
 */
package androidx.core.view;

import android.view.MenuItem;

public class MenuItemCompat {

    private MenuItemCompat() {
    }

    @Deprecated
    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        item.setContentDescription(contentDescription);
    }

    @Deprecated
    public static CharSequence getContentDescription(MenuItem item) {
        return item.getContentDescription();
    }
}

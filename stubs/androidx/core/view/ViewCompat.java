/*
 * Stand-in for androidx.core (not served here): ViewCompat calls the framework View methods.
 */
package androidx.core.view;

import android.content.res.ColorStateList;
import android.view.View;

/**
 * Forwards each call straight to the framework View.
 */
public class ViewCompat {

    public static final int LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR;
    public static final int LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL;

    private ViewCompat() {
    }

    public static void setLayoutDirection(View view, int layoutDirection) {
        view.setLayoutDirection(layoutDirection);
    }

    public static void setBackgroundTintList(View view, ColorStateList tintList) {
        view.setBackgroundTintList(tintList);
    }
}

/*
 * Stand-in for androidx.appcompat (not served here): the support action bar, a thin wrapper of
 * the framework android.app.ActionBar of the activity.
 */
package androidx.appcompat.app;

public class ActionBar {

    final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

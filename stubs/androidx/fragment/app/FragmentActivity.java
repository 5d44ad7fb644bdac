/*
 * Stand-in for androidx.fragment (not served here): an android.app.Activity whose callbacks drive
 * the fragments of its support FragmentManager, and which hands a result to the fragment that
 * asked for it, as androidx does (the fragment's index rides in the upper bits of the request
 * code).
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Drives its fragments' states from the activity callbacks and routes results to fragments by an
 * index kept in the upper request-code bits. Unlike androidx, savedInstanceState is ignored and no
 * fragment state is saved, so fragments are not restored after the activity is recreated.
 */
public class FragmentActivity extends Activity {

    final FragmentManager mFragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.STARTED);
        mFragments.executePendingTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(Fragment.RESUMED);
        mFragments.executePendingTransactions();
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.executePendingTransactions();
        mFragments.dispatchState(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment f : mFragments.getFragments()) {
            f.onConfigurationChanged(newConfig);
        }
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mFragments.mActive.indexOf(fragment);
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            Fragment f = mFragments.findFragmentByIndex(requestIndex - 1);
            if (f != null) {
                f.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

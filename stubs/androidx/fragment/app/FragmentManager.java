/*
 * Stand-in for androidx.fragment (not served here): keeps the fragments of one FragmentActivity,
 * runs their transactions on the main looper (or at once for commitNow) and moves each fragment
 * through attach, create, view, start, resume and back as its activity goes; a stop keeps the
 * views, which only a detach, remove or destroy ends.
 */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one activity's fragments in two lists: an active list, whose positions also route activity
 * results, and an added list. It runs queued transactions on the main looper, or at once for
 * commitNow, and steps each fragment one state at a time toward the activity's state. There is no
 * back stack and no saved state, so each create callback gets null.
 */
public class FragmentManager {

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    final FragmentActivity mHost;
    final List<Fragment> mActive = new ArrayList<>();
    final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };
    int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    public boolean executePendingTransactions() {
        // On a nested call while transactions run, androidx throws IllegalStateException. This
        // stub returns false instead, and the loop already running picks up anything queued
        // meanwhile.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mHandler.removeCallbacks(mExecCommit);
        while (!mPending.isEmpty()) {
            FragmentTransaction transaction = mPending.remove(0);
            execute(transaction);
            didSomething = true;
        }
        return didSomething;
    }

    /**
     * commitNow reaches this directly, so here it runs even inside another transaction, where
     * androidx throws.
     */
    void execute(FragmentTransaction transaction) {
        mExecuting = true;
        try {
            for (FragmentTransaction.Op op : transaction.mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case FragmentTransaction.OP_ADD:
                        addFragment(f);
                        break;
                    case FragmentTransaction.OP_REPLACE:
                        for (Fragment old : new ArrayList<>(mAdded)) {
                            if (old.mContainerId == f.mContainerId && old != f) {
                                removeFragment(old);
                            }
                        }
                        addFragment(f);
                        break;
                    case FragmentTransaction.OP_REMOVE:
                        removeFragment(f);
                        break;
                    case FragmentTransaction.OP_DETACH:
                        if (!f.mDetached) {
                            f.mDetached = true;
                            mAdded.remove(f);
                            f.mAdded = false;
                            moveToState(f, Math.min(mCurState, Fragment.CREATED));
                        }
                        break;
                    case FragmentTransaction.OP_ATTACH:
                        if (f.mDetached) {
                            f.mDetached = false;
                            mAdded.add(f);
                            f.mAdded = true;
                            moveToState(f, mCurState);
                        }
                        break;
                }
            }
        } finally {
            mExecuting = false;
        }
    }

    private void addFragment(Fragment f) {
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        f.mAdded = true;
        f.mDetached = false;
        moveToState(f, mCurState);
    }

    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    Fragment findFragmentByIndex(int index) {
        return index >= 0 && index < mActive.size() ? mActive.get(index) : null;
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    void moveToState(Fragment f, int newState) {
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    f.onAttach(mHost);
                    mHost.onAttachFragment(f);
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    destroyView(f);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mFragmentManager = null;
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = (ViewGroup) mHost.findViewById(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        f.mContainer = container;
        LayoutInflater inflater = f.onGetLayoutInflater(null);
        View view = f.onCreateView(inflater, container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, null);
        }
        f.onActivityCreated(null);
    }

    private void destroyView(Fragment f) {
        f.onDestroyView();
        if (f.mView != null && f.mContainer != null) {
            f.mContainer.removeView(f.mView);
        }
        f.mView = null;
        f.mContainer = null;
    }
}

/*
 * Stand-in for androidx.lifecycle:lifecycle-process (not served here): the lifecycle of the whole
 * app. It counts the app's started activities through ActivityLifecycleCallbacks on the
 * Application and tells its observers ON_START when the first one starts and ON_STOP 700 ms after
 * the last one stops (so that moving between activities sends nothing). The real one is set up by
 * a ContentProvider; this one registers on get(), again when the Application is a new one (as
 * for each Robolectric test). Observers, @OnLifecycleEvent methods included, are called through
 * lifecycle-common's Lifecycling.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {

    static final long TIMEOUT_MS = 700;

    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();

    private ProcessLifecycle mLifecycle;
    private Application mApplication;
    private Handler mHandler;
    private int mStartedCounter;
    private boolean mStopSent;

    private final Runnable mDelayedStop = new Runnable() {
        @Override
        public void run() {
            if (mStartedCounter == 0) {
                mStopSent = true;
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
        }
    };

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        sInstance.attachIfNeeded();
        return sInstance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    private synchronized void attachIfNeeded() {
        Application application = currentApplication();
        if (application == mApplication) {
            return;
        }
        mApplication = application;
        mLifecycle = new ProcessLifecycle(this);
        mHandler = new Handler(Looper.getMainLooper());
        mStartedCounter = 0;
        mStopSent = true;
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCounter++;
                if (mStartedCounter == 1) {
                    if (mStopSent) {
                        mStopSent = false;
                        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    } else {
                        mHandler.removeCallbacks(mDelayedStop);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCounter--;
                if (mStartedCounter == 0) {
                    mHandler.postDelayed(mDelayedStop, TIMEOUT_MS);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    // The process's Application, which the framework keeps in ActivityThread.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ProcessLifecycleOwner needs the Application", e);
        }
    }

    /** A Lifecycle that moves its observers through each event it is told. */
    private static class ProcessLifecycle extends Lifecycle {

        private final LifecycleOwner mOwner;
        private final Map<LifecycleObserver, LifecycleEventObserver> mObservers = new LinkedHashMap<>();
        private State mState = State.INITIALIZED;

        ProcessLifecycle(LifecycleOwner owner) {
            mOwner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (mObservers.containsKey(observer)) {
                return;
            }
            LifecycleEventObserver wrapped = Lifecycling.lifecycleEventObserver(observer);
            mObservers.put(observer, wrapped);
            State observerState = State.INITIALIZED;
            while (observerState.compareTo(mState) < 0) {
                Event event = Event.upFrom(observerState);
                wrapped.onStateChanged(mOwner, event);
                observerState = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            mObservers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return mState;
        }

        void handleLifecycleEvent(Event event) {
            mState = event.getTargetState();
            for (LifecycleEventObserver observer : mObservers.values().toArray(new LifecycleEventObserver[0])) {
                observer.onStateChanged(mOwner, event);
            }
        }
    }
}

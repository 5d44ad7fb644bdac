/*
 * Registered by init as activity lifecycle callbacks, it records a Lifecycle.State per activity
 * under its toString, and trackTask appends task info. Every change posts a fresh immutable
 * AppState sticky on the given bus, so subscribers registering later still receive the latest.
 * Pause steps back to STARTED and stop to CREATED, and destroyed activities are removed.
 * getInstance returns null before init.
 */
package radio.fm.web.tra.hover;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Follows the app's tasks and the lifecycle state of its activities, and posts each change on
 * the bus as a sticky {@link AppState}.
 */
public class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    private static AppStateTracker sInstance;

    public static synchronized void init(Application application, EventBus bus) {
        // A second init replaces the instance returned by getInstance.
        sInstance = new AppStateTracker(bus);
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static synchronized AppStateTracker getInstance() {
        return sInstance;
    }

    /**
     * The tracked tasks and the state of each living activity, keyed by the activity's
     * toString (class name and identity).
     */
    public static class AppState {
        public final List<ActivityManager.RecentTaskInfo> tasks;
        public final Map<String, Lifecycle.State> activityStates;

        AppState(List<ActivityManager.RecentTaskInfo> tasks, Map<String, Lifecycle.State> activityStates) {
            // Copies the lists, so later changes to the tracker's collections leave an already
            // posted snapshot as it was.
            this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
            this.activityStates = Collections.unmodifiableMap(new LinkedHashMap<>(activityStates));
        }
    }

    private final EventBus mBus;
    private final List<ActivityManager.RecentTaskInfo> mTasks = new ArrayList<>();
    private final Map<String, Lifecycle.State> mActivityStates = new LinkedHashMap<>();

    private AppStateTracker(EventBus bus) {
        mBus = bus;
    }

    public void trackTask(ActivityManager.RecentTaskInfo taskInfo) {
        // Appended with no duplicate check, and nothing here removes tasks.
        mTasks.add(taskInfo);
        postState();
    }

    private void setState(Activity activity, Lifecycle.State state) {
        // Updating an existing key keeps its original place in the LinkedHashMap, so order is when
        // each activity was first seen.
        mActivityStates.put(activity.toString(), state);
        postState();
    }

    private void postState() {
        // postSticky replaces the previous sticky AppState.
        mBus.postSticky(new AppState(mTasks, mActivityStates));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setState(activity, Lifecycle.State.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setState(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setState(activity, Lifecycle.State.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A resume then pause goes RESUMED to STARTED, the state between those two callbacks.
        setState(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setState(activity, Lifecycle.State.CREATED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed before posting so the snapshot no longer lists the destroyed activity.
        mActivityStates.remove(activity.toString());
        postState();
    }
}

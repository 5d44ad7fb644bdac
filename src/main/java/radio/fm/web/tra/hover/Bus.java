package radio.fm.web.tra.hover;

import de.greenrobot.event.EventBus;

/**
 * Application-wide event bus.  Usage:
 *
 * Subscribing to a particular event (onCreate() or onResume()):
 *
 * <pre><code>
 *  Bus.getInstance().register(this);
 * </code></pre>
 *
 * Unsubscribing to a particular event (onDestroy() or onPause()):
 *
 * <pre><code>
 *  Bus.getInstance().unregister(this);
 * </code></pre>
 *
 * Defining an "interesting" method inside your Fragment/etc:
 *
 *
 * <pre><code>
 *  public void onEvent(SomethingHappenedEvent event) { ... }
 * </code></pre>
 *
 * Posting an event to anyone who is listening:
 *
 * <pre><code>
 *  Bus.getInstance().post(new SomethingHappenedEvent());
 * </code></pre>
 *
 */
public class Bus {
    /**
     * Created once when the class loads; every register, unregister and post must use this same
     * instance.
     */
    private static EventBus sBus = new EventBus();


    /**
     * Obtain the singleton instance of the event bus.
     *
     * @return the event bus instance
     */
    public static EventBus getInstance() {
        // Returns the same object on every call.
        return sBus;
    }
}

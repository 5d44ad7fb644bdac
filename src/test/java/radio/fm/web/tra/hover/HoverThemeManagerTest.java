/*
 * Checks that HoverThemeManager, once initialised on an EventBus, delivers a theme given to
 * setTheme both to a subscriber registered earlier and to one registered afterwards with
 * registerSticky, and that getTheme returns it. onEventMainThread handlers run on the main looper,
 * so it is idled before the asserts.
 */
package radio.fm.web.tra.hover;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HoverThemeManagerTest {

    /** Subscribes as the app's sections do. */
    public static class Subscriber {
        HoverTheme received;

        /**
         * EventBus finds this handler by the onEvent name prefix and the HoverTheme parameter
         * type.
         */
        public void onEventMainThread(HoverTheme theme) {
            received = theme;
        }
    }

    @Test
    public void newThemeReachesSubscribersAndLaterStickyOnes() {
        EventBus bus = new EventBus();
        HoverThemeManager.init(bus, new HoverTheme(Color.BLACK, Color.WHITE));
        Subscriber registered = new Subscriber();
        bus.registerSticky(registered);

        HoverTheme theme = new HoverTheme(Color.RED, Color.BLUE);
        HoverThemeManager.getInstance().setTheme(theme);
        Subscriber late = new Subscriber();
        bus.registerSticky(late);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(theme, registered.received);
        assertSame(theme, late.received);
        assertSame(theme, HoverThemeManager.getInstance().getTheme());
    }
}

package radio.fm.web.tra.hover;

import de.greenrobot.event.EventBus;

/**
 * Holds the current hover menu theme. A new theme is posted sticky on the bus, so subscribers
 * registered later still receive the last one.
 */
public class HoverThemeManager implements HoverThemer {

    private static HoverThemeManager sInstance;

    public static synchronized void init(EventBus bus, HoverTheme theme) {
        sInstance = new HoverThemeManager(bus, theme);
    }

    public static synchronized HoverThemeManager getInstance() {
        return sInstance;
    }

    private final EventBus mBus;
    private HoverTheme mTheme;

    private HoverThemeManager(EventBus bus, HoverTheme theme) {
        mBus = bus;
        mTheme = theme;
    }

    public HoverTheme getTheme() {
        return mTheme;
    }

    @Override
    public void setTheme(HoverTheme theme) {
        mTheme = theme;
        mBus.postSticky(theme);
    }
}

/*
 * Tests DemoHoverMenuAdapter and a ViewHoverMenu fed by it, using six Section views that log when
 * they are shown and hidden. The adapter is built from a LinkedHashMap whose insertion order
 * becomes the tab order, and each tab's id is its index as a string. The menu test opens the menu
 * with a click, then switches tabs once through the hover menu view and once by clicking a tab
 * view. From the log and from window attachment it checks that each switch hides the old section
 * before showing the new one, and that only the active section is attached.
 */
package radio.fm.web.tra.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;
import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.tra.model.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HoverMenuTest {

    /** A section that writes "shown N" and "hidden N" to the shared log. */
    static class Section extends FrameLayout implements NavigatorContent {
        private final String mName;
        private final List<String> mLog;

        Section(Context context, String name, List<String> log) {
            super(context);
            mName = name;
            mLog = log;
        }

        @Override
        public View getView() {
            // The section is its own content view, so its window attachment shows whether the menu
            // is displaying it.
            return this;
        }

        @Override
        public void onShown(Navigator navigator) {
            mLog.add("shown " + mName);
        }

        @Override
        public void onHidden() {
            mLog.add("hidden " + mName);
        }
    }

    /**
     * The map keys in tab order, spelled as the adapter's mData stores them, since the first test
     * reads an entry back by key.
     */
    private static final String[] KEYS = {"radioFragement", "enregistrementFragement", "TimerFrgement",
            "AlarmeFragement", "ChatFragement", "SettingsFragement"};

    private Activity activity;
    /**
     * Shared by all sections, so its order records the sequence of show and hide calls across
     * tabs.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, which is what ties index i to KEYS[i] and to tab id i.
     */
    private final Map<String, NavigatorContent> sections = new LinkedHashMap<>();
    private DemoHoverMenuAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < KEYS.length; i++) {
            // Each section is named by its index, so log entries read the same as tab ids.
            sections.put(KEYS[i], new Section(activity, String.valueOf(i), log));
        }
        adapter = new DemoHoverMenuAdapter(activity, sections, new HoverTheme(Color.BLUE, Color.WHITE));
    }

    @Test
    public void adapterGivesTheSectionsInOrderUnderIdsZeroToFive() {
        assertEquals(6, adapter.getTabCount());
        List<NavigatorContent> inOrder = new ArrayList<>(sections.values());
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(i), adapter.getTabId(i));
            assertSame(inOrder.get(i), adapter.getNavigatorContent(i));
        }
        // mData holds the sections under their original keys, besides giving them out by index.
        assertSame(inOrder.get(5), adapter.mData.get("SettingsFragement"));
    }

    @Test
    public void menuShowsTheChosenTabsSection() {
        ViewHoverMenu menu = new ViewHoverMenu(activity, null);
        activity.setContentView(menu);
        menu.setAdapter(adapter);
        // The click opens the menu; after the idle only the first tab's section has been shown.
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown 0"), log);
        assertTrue(sections.get("radioFragement").getView().isAttachedToWindow());

        // Id "3" is the fourth key, AlarmeFragement; the switch happens with no idle, hiding
        // section 0 before showing section 3.
        menu.getmHoverMenuView().setActiveTab("3");
        assertEquals(Arrays.asList("shown 0", "hidden 0", "shown 3"), log);
        assertFalse(sections.get("radioFragement").getView().isAttachedToWindow());
        assertTrue(sections.get("AlarmeFragement").getView().isAttachedToWindow());

        // a tap on the fifth tab (the chat)
        activity.findViewById(R.id.hover_menu_tab_tools).performClick();
        // Tab 4 replaces tab 3 in the same hide-then-show order as the switch by id.
        assertEquals(Arrays.asList("shown 0", "hidden 0", "shown 3", "hidden 3", "shown 4"), log);
        assertTrue(sections.get("ChatFragement").getView().isAttachedToWindow());
        assertFalse(sections.get("AlarmeFragement").getView().isAttachedToWindow());
    }
}

/*
 * Builds a SmartTabLayout over a ViewPager holding three FragmentPagerItems, then clicks each tab
 * in turn. For each click it checks that the pager moves to that position, the tab shows its title
 * and is selected, and the fragment at that position has the class given for it. At the end, tab 0
 * is no longer selected.
 */
package radio.fm.web.tra._smarttablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentPagerItemAdapterTest {

    /**
     * The three pages are empty fragments; their distinct classes let each position be identified
     * by class alone.
     */
    public static class PageA extends Fragment {
    }

    public static class PageB extends Fragment {
    }

    public static class PageC extends Fragment {
    }

    @Test
    public void givesThePagerItsPagesInOrderWithTheirTitlesOnTheTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragments are tagged with the pager's id, so the pager needs a real id before the
        // adapter is set.
        pager.setId(View.generateViewId());
        SmartTabLayout tabs = new SmartTabLayout(activity, null);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT and the heights are in pixels, giving the tabs and the pager a
        // nonzero size to lay out in.
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 800));
        activity.setContentView(root);

        FragmentPagerItems items = new FragmentPagerItems(activity);
        items.add(FragmentPagerItem.of("Popular", PageA.class));
        items.add(FragmentPagerItem.of("Mine", PageB.class));
        items.add(FragmentPagerItem.of("Shared", PageC.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(activity.getSupportFragmentManager(), items);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Idling the main looper runs the pending fragment transactions and layout before anything
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, adapter.getCount());
        String[] titles = {"Popular", "Mine", "Shared"};
        Class<?>[] pages = {PageA.class, PageB.class, PageC.class};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
            assertTrue(tabs.getTabAt(i).isSelected());
            Fragment shown = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertEquals(pages[i], shown.getClass());
        }
        assertFalse(tabs.getTabAt(0).isSelected());
        // Only three tabs exist, so index 3 gives null.
        assertNull(tabs.getTabAt(3));
    }
}

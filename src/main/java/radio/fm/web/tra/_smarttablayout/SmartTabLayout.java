/*
 * setViewPager rebuilds the tabs from the pager's adapter and registers a listener on the pager.
 * That listener calls select on each page change and forwards each event to the listener field as
 * it is at that moment, so setOnPageChangeListener works before or after setViewPager. select
 * marks the tab, stores its index in the TabStrip and scrolls it into view. The TabStrip draws the
 * indicator under that index.
 */
package radio.fm.web.tra._smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import radio.maroc.direct.fm.web.R;

/**
 * A row of text tabs, one per page of a ViewPager, titled with the adapter's page titles. A tap on
 * a tab shows its page; the tab of the shown page is selected and underlined with the indicator
 * colour (the colours cycle with the position when several are given). Page changes also reach
 * the listener given to setOnPageChangeListener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs fit, so the weights of
        // the tabs share the spare space.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The colour is picked by the selected position modulo the number of colours; an empty array
     * draws no indicator.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The old tabs go first; a null pager or adapter leaves the row empty.
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                // The tabs are updated before the outer listener hears of the page.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.stl_tab, tabStrip, false);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so the tap goes to the pager set at that time.
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 splits the strip's extra width equally among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // The first page is shown without any page event, so it is selected here.
        select(viewPager.getCurrentItem());
    }

    /**
     * The tab of the page at position, or null when there is none.
     */
    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void select(int position) {
        // The selected state lets each tab's state-dependent colours show which one is current.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.selected = position;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a 1000 px wide view, a tab at left 1200 and 200 px wide scrolls
            // to 1200 − 400 = 800. The scroll view keeps the position within its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * The tabs, with the indicator drawn under the selected one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int thickness;
        int[] indicatorColors;
        int selected;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            // The indicator's thickness and its default single colour come from resources.
            thickness = getResources().getDimensionPixelSize(R.dimen.stl_indicator_thickness);
            indicatorColors = new int[]{getResources().getColor(R.color.stl_indicator)};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab == null || indicatorColors.length == 0) {
                return;
            }
            // With two colours, position 3 uses colours[1].
            paint.setColor(indicatorColors[selected % indicatorColors.length]);
            // A bar as tall as the indicator's thickness, along the strip's bottom edge, spanning
            // the selected tab.
            canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
        }
    }
}

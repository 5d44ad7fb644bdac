// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the open menu, a
// shade behind a row of tabs and, below it, the content of the active tab. Tapping a tab or
// setActiveTab hides the old content and shows the new one.
package io.mattcarroll.hover.defaulthovermenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.mattcarroll.hover.HoverMenuAdapter;

public class HoverMenuView extends FrameLayout {

    private static final int TAB_SIZE_DP = 48;
    private static final int TAB_MARGIN_DP = 4;

    private final View mShadeView;
    private final LinearLayout mTabsView;
    private final HoverMenuContentView mContentView;
    private HoverMenuAdapter mAdapter;
    private int mActivePosition = -1;

    public HoverMenuView(Context context) {
        super(context);
        mShadeView = new View(context);
        mShadeView.setBackgroundColor(0x99000000);
        addView(mShadeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mTabsView = new LinearLayout(context);
        mTabsView.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(mTabsView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mContentView = new HoverMenuContentView(context);
        column.addView(mContentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HoverMenuAdapter adapter) {
        mAdapter = adapter;
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(TAB_SIZE_DP * density);
        int margin = Math.round(TAB_MARGIN_DP * density);
        for (int i = 0; i < adapter.getTabCount(); i++) {
            final String tabId = adapter.getTabId(i);
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActiveTab(tabId);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mTabsView.addView(tab, params);
        }
    }

    public void setActiveTab(String tabId) {
        for (int i = 0; i < mAdapter.getTabCount(); i++) {
            if (mAdapter.getTabId(i).equals(tabId)) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int position) {
        if (position == mActivePosition) {
            return;
        }
        if (mActivePosition >= 0) {
            mTabsView.getChildAt(mActivePosition).setSelected(false);
            mContentView.hide(mAdapter.getNavigatorContent(mActivePosition));
        }
        mActivePosition = position;
        View tab = mTabsView.getChildAt(position);
        tab.setSelected(true);
        mContentView.getmTabSelectorView().setSelectedTab(tab);
        mContentView.show(mAdapter.getNavigatorContent(position));
    }

    public View getmShadeView() {
        return mShadeView;
    }

    public HoverMenuContentView getmContentView() {
        return mContentView;
    }
}

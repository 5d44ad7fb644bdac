// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the hover menu as a
// view of a layout. It holds the menu view, closed until performClick opens it on the first tab.
package io.mattcarroll.hover.defaulthovermenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.mattcarroll.hover.HoverMenuAdapter;
import io.mattcarroll.hover.defaulthovermenu.HoverMenuView;

public class ViewHoverMenu extends FrameLayout {

    private final HoverMenuView mHoverMenuView;
    private HoverMenuAdapter mAdapter;
    private boolean mIsOpen;

    public ViewHoverMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHoverMenuView = new HoverMenuView(context);
        mHoverMenuView.setVisibility(GONE);
        addView(mHoverMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HoverMenuAdapter adapter) {
        mAdapter = adapter;
        mHoverMenuView.setAdapter(adapter);
    }

    @Override
    public boolean performClick() {
        if (!mIsOpen) {
            mIsOpen = true;
            mHoverMenuView.setVisibility(VISIBLE);
            if (mAdapter != null && mAdapter.getTabCount() > 0) {
                mHoverMenuView.setActiveTab(mAdapter.getTabId(0));
            }
        }
        return super.performClick();
    }

    public HoverMenuView getmHoverMenuView() {
        return mHoverMenuView;
    }
}

// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the part of the
// open menu under the tabs, the selector strip and the active tab's content view.
package io.mattcarroll.hover.defaulthovermenu;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

public class HoverMenuContentView extends LinearLayout implements Navigator {

    private static final int SELECTOR_HEIGHT_DP = 6;

    private final TabSelectorView mTabSelectorView;
    private final FrameLayout mContainer;

    public HoverMenuContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTabSelectorView = new TabSelectorView(context);
        addView(mTabSelectorView, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(SELECTOR_HEIGHT_DP * getResources().getDisplayMetrics().density)));
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    void show(NavigatorContent content) {
        mContainer.addView(content.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        content.onShown(this);
    }

    void hide(NavigatorContent content) {
        content.onHidden();
        mContainer.removeView(content.getView());
    }

    public TabSelectorView getmTabSelectorView() {
        return mTabSelectorView;
    }
}

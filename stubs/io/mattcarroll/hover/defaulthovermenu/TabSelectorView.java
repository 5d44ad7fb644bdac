// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the strip between
// the tabs and the content; it marks the active tab with a bar of the selector colour.
package io.mattcarroll.hover.defaulthovermenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TabSelectorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mSelectedTab;

    public TabSelectorView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public void setSelectorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    void setSelectedTab(View tab) {
        mSelectedTab = tab;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab == null) {
            return;
        }
        int[] tabLocation = new int[2];
        int[] location = new int[2];
        mSelectedTab.getLocationInWindow(tabLocation);
        getLocationInWindow(location);
        float left = tabLocation[0] - location[0];
        canvas.drawRect(left, 0, left + mSelectedTab.getWidth(), getHeight(), mPaint);
    }
}

/*
 * Stand-in for androidx.drawerlayout (not served here): a ViewGroup whose first child without a
 * layout_gravity fills it, and whose children with layout_gravity start/end are drawers beside
 * the edge: a drag from that edge opens one, a tap beside an open drawer or closeDrawers() closes
 * it.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {

    public static class LayoutParams extends MarginLayoutParams {

        public int gravity = Gravity.NO_GRAVITY;
        boolean open;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final int mEdgeSize;
    private final int mTouchSlop;
    private View mEdgeDrawer;
    private float mDownX;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEdgeSize = Math.round(20 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).open = false;
        }
        requestLayout();
    }

    private int edgeOf(View child) {
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                getLayoutDirection());
        return gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int edge = edgeOf(child);
        return edge == Gravity.LEFT || edge == Gravity.RIGHT;
    }

    private View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).open) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // This stub takes the spec sizes whatever their mode, while androidx throws
        // IllegalArgumentException unless both specs are EXACTLY.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int heightSpec = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            if (isDrawer(child)) {
                // No minimum margin is kept beside a drawer here, while androidx always leaves
                // 64dp of the layout uncovered by a drawer.
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width), heightSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int left;
            if (!isDrawer(child)) {
                left = lp.leftMargin;
            } else if (edgeOf(child) == Gravity.LEFT) {
                // Drawers sit either fully open or fully off screen, with no sliding or animation,
                // while androidx moves them with the finger and animates them into place.
                left = lp.open ? 0 : -childWidth;
            } else {
                left = lp.open ? width - childWidth : width;
            }
            child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mEdgeDrawer = null;
                View open = openDrawer();
                if (open != null) {
                    // a touch outside the open drawer closes it
                    return ev.getX() < open.getLeft() || ev.getX() > open.getRight();
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (isDrawer(child)) {
                        boolean left = edgeOf(child) == Gravity.LEFT;
                        if ((left && mDownX < mEdgeSize) || (!left && mDownX > getWidth() - mEdgeSize)) {
                            // With two drawers on one edge, the later child wins here, while
                            // androidx rejects such a layout with IllegalStateException.
                            mEdgeDrawer = child;
                        }
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return mEdgeDrawer != null && Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mEdgeDrawer != null || openDrawer() != null;
            case MotionEvent.ACTION_UP:
                // Any horizontal drag past the touch slop, in either direction, opens the drawer
                // on release, while androidx settles it open or closed by distance and velocity.
                if (mEdgeDrawer != null && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    ((LayoutParams) mEdgeDrawer.getLayoutParams()).open = true;
                    mEdgeDrawer = null;
                    requestLayout();
                } else if (openDrawer() != null) {
                    closeDrawers();
                }
                return true;
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}

/*
 * Wraps the subclass's content in a SheetLayout, which turns a downward drag into a slide and a
 * close. onStart fits the dialog window to the bottom of the screen, hides the FAB and posts the
 * grow-from-FAB animation to run after layout. closeSheet, the swipe and onCancel all end in
 * closed, which shows the FAB again and notifies the callbacks. The closing flag and the nulled
 * sheet make a second close request do nothing.
 */
package radio.fm.web.tra._fabbuttom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

/**
 * A bottom sheet that grows out of its parent FAB, which hides while the sheet is open. The sheet
 * closes by closeSheet (shrinking back into the FAB), by a swipe down (result "swiped_down") or by
 * back or a touch outside (result "closed"); every close gives the callbacks onResult with the
 * result, then closeFab. Subclasses give the sheet's content in onCreateSheetView.
 */
public abstract class FabulousFragment extends DialogFragment {

    public interface Callbacks {
        void onResult(Object result);

        void closeFab();
    }

    private static final int ANIM_DURATION = 250;

    /**
     * May stay null; the sheet then scales from the middle of its bottom edge and from a scale of
     * 0.
     */
    private View parentFab;
    private Callbacks callbacks;
    private SheetLayout sheet;
    /**
     * Set at the first close, so a later closeSheet, for example a button tap during a swipe's
     * shrink, starts no second animation.
     */
    private boolean closing;

    /**
     * No title, so the dialog window holds only the sheet.
     */
    public FabulousFragment() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setParentFab(View parentFab) {
        this.parentFab = parentFab;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract View onCreateSheetView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared for each new view, so a fragment shown again after a close can close again.
        closing = false;
        sheet = new SheetLayout(inflater.getContext());
        // The subclass inflates against the sheet as its container, and its view becomes the
        // sheet's only child.
        sheet.addView(onCreateSheetView(inflater, sheet));
        return sheet;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width, as tall as the content, at the bottom, with a transparent background so that
        // only the sheet itself is drawn.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (parentFab != null) {
            parentFab.setVisibility(View.INVISIBLE);
        }
        // Posted so it runs after layout, when the sheet's width and the FAB's screen position are
        // known; a sheet that is gone or not laid out (width 0) skips the animation and just shows
        // at full size.
        sheet.post(new Runnable() {
            @Override
            public void run() {
                if (sheet == null || sheet.getWidth() == 0) {
                    return;
                }
                pivotOnFab();
                // A 56 px wide FAB and a 1080 px wide sheet give 56 / 1080 ≈ 0.052, so the sheet
                // starts about the size of the FAB.
                float scale = fabScale();
                sheet.setScaleX(scale);
                sheet.setScaleY(scale);
                sheet.setAlpha(0);
                sheet.animate().scaleX(1).scaleY(1).alpha(1).setDuration(ANIM_DURATION);
            }
        });
    }

    /**
     * Shrinks the sheet back into the FAB, dismisses it and hands result to the callbacks.
     */
    public void closeSheet(final Object result) {
        if (closing || sheet == null) {
            return;
        }
        closing = true;
        // Stops a grow that may still be running, so the shrink starts from the sheet's current
        // scale and alpha.
        sheet.animate().cancel();
        pivotOnFab();
        float scale = fabScale();
        // dismiss does not cancel the dialog, so onCancel does not run here and closed passes the
        // result only once.
        sheet.animate().scaleX(scale).scaleY(scale).alpha(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                closed(result);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside close at once, with no shrink animation.
        closed("closed");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the sheet null, closeSheet and the posted grow animation do nothing once the view
        // is gone.
        sheet = null;
    }

    private void closed(Object result) {
        // Also set here, so that a closeSheet arriving after a cancel is ignored.
        closing = true;
        if (parentFab != null) {
            parentFab.setVisibility(View.VISIBLE);
        }
        if (callbacks != null) {
            callbacks.onResult(result);
            callbacks.closeFab();
        }
    }

    /**
     * Puts the sheet's scaling centre on the FAB's centre (or the middle of its bottom edge).
     */
    private void pivotOnFab() {
        // Default pivot: the middle of the bottom edge.
        float pivotX = sheet.getWidth() / 2f;
        float pivotY = sheet.getHeight();
        if (parentFab != null && parentFab.getWidth() > 0) {
            int[] fab = new int[2];
            int[] own = new int[2];
            parentFab.getLocationOnScreen(fab);
            sheet.getLocationOnScreen(own);
            // Moves the FAB's centre from screen coordinates into the sheet's own: a FAB at screen
            // x 900 and 56 px wide over a sheet at x 0 gives pivotX 928. pivotY is capped at the
            // sheet's height, so a FAB below the sheet pivots on its bottom edge.
            pivotX = fab[0] + parentFab.getWidth() / 2f - own[0];
            pivotY = Math.min(fab[1] + parentFab.getHeight() / 2f - own[1], sheet.getHeight());
        }
        sheet.setPivotX(pivotX);
        sheet.setPivotY(pivotY);
    }

    private float fabScale() {
        // Without a laid-out FAB the scale is 0. max(…, 1) keeps a zero sheet width from dividing
        // by zero, and min(1f, …) keeps a FAB wider than the sheet from enlarging it.
        int fabSize = parentFab != null && parentFab.getWidth() > 0 ? parentFab.getWidth() : 0;
        return Math.min(1f, fabSize / (float) Math.max(sheet.getWidth(), 1));
    }

    /**
     * Holds the content; a downward drag that no view under the finger would scroll moves the
     * sheet down, and letting go past a quarter of its height closes it.
     */
    private class SheetLayout extends FrameLayout {

        /**
         * How far the finger must move before the move counts as a drag.
         */
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        SheetLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    // A drag starts only when the move goes down past the slop, more down than
                    // sideways, and over no child that can still scroll up. A list scrolled down
                    // therefore scrolls back first. Returning true then takes the gesture from the
                    // children, and downY restarts there, so the sheet does not jump.
                    if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                            && !scrollsUpAt(this, ev.getX(), ev.getY())) {
                        dragging = true;
                        downY = ev.getY();
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // DOWN reaches here only when no child took the touch; returning true keeps the later
            // moves coming.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The same slop test, but without the scroll check: no child is using this
                    // gesture.
                    if (!dragging && ev.getY() - downY > touchSlop) {
                        dragging = true;
                        downY = ev.getY();
                    }
                    if (dragging) {
                        // getY is measured in the sheet that has already moved, so adding its
                        // distance from downY keeps the grabbed point under the finger. Grabbed at
                        // y 100 with the finger 30 px lower: getY 130 gives translation 30. At 40
                        // px lower, the moved sheet reads getY 110 and the translation becomes 40.
                        // Clamped at 0, so the sheet never rises above its place.
                        setTranslationY(Math.max(0, getTranslationY() + ev.getY() - downY));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // For an 800 px tall sheet, letting go below 200 px closes it; less
                        // springs it back.
                        if (getTranslationY() > getHeight() / 4f) {
                            closeSheet("swiped_down");
                        } else {
                            animate().translationY(0).setDuration(ANIM_DURATION);
                        }
                    }
                    return true;
            }
            return false;
        }

        /**
         * Whether view, or a view inside it under the point (x, y in view's coordinates), can
         * still scroll its content up.
         */
        private boolean scrollsUpAt(View view, float x, float y) {
            // The sheet itself is not asked, only the views inside it.
            if (view != this && view.canScrollVertically(-1)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // Moves the point into the child's coordinates, counting the group's scroll;
                    // the child's left 20 and top 50 turn (100, 80) into (80, 30) when the group
                    // is not scrolled.
                    float childX = x + group.getScrollX() - child.getLeft();
                    float childY = y + group.getScrollY() - child.getTop();
                    // Only visible children that contain the point are searched, in depth.
                    if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                            && childX < child.getWidth() && childY < child.getHeight()
                            && scrollsUpAt(child, childX, childY)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}

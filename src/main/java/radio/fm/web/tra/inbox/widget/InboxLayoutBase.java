package radio.fm.web.tra.inbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import radio.fm.web.tra.inbox.interfaces.OnDragStateChangeListener;

/**
 * A view that opens over an InboxBackgroundScrollView by growing out of one of its rows, and
 * closes back into that row. While open, dragging its content past the end it can no longer
 * scroll towards moves the content; once moved by the close distance the drag state is CANCLOSE,
 * and letting go then closes it, while letting go earlier springs the content back. The listener
 * hears CANNOTCLOSE when a drag starts and each state change after that. It starts hidden.
 */
public abstract class InboxLayoutBase<T extends View> extends FrameLayout {

    public enum DragState {
        CANCLOSE, CANNOTCLOSE
    }

    private static final int ANIM_DURATION = 300;

    protected final T content;
    private InboxBackgroundScrollView backgroundScrollView;
    private OnDragStateChangeListener dragStateChangeListener;
    private int closeDistance;
    private final int touchSlop;
    private View openedFrom;
    private float downY;
    private boolean dragging;
    private DragState dragState;

    public InboxLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        closeDistance = dpToPx(100);
        content = createContentView(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
    }

    protected abstract T createContentView(Context context);

    public void setBackgroundScrollView(InboxBackgroundScrollView backgroundScrollView) {
        this.backgroundScrollView = backgroundScrollView;
    }

    /**
     * The drag, in dp, past which letting go closes the view.
     */
    public void setCloseDistance(int closeDistance) {
        this.closeDistance = dpToPx(closeDistance);
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.dragStateChangeListener = listener;
    }

    /**
     * Shows the view, growing from the bounds of row (a view on the background page) to its own.
     */
    public void openWithAnim(View row) {
        openedFrom = row;
        animate().cancel();
        content.animate().cancel();
        content.setTranslationY(0);
        setVisibility(VISIBLE);
        if (getHeight() == 0 || row == null) {
            resetTransform();
            return;
        }
        placeOver(row);
        animate().translationY(0).scaleY(1).alpha(1).setDuration(ANIM_DURATION);
    }

    /**
     * Shrinks the view back into the row it opened from (or fades it out), then hides it.
     */
    public void closeWithAnim() {
        animate().cancel();
        content.animate().cancel();
        if (backgroundScrollView != null) {
            backgroundScrollView.setAlpha(1);
        }
        if (getVisibility() != VISIBLE || getHeight() == 0) {
            closed();
            return;
        }
        if (openedFrom != null && openedFrom.isAttachedToWindow()) {
            int[] rowTopAndHeight = rowBounds(openedFrom);
            setPivotY(0);
            animate().translationY(rowTopAndHeight[0])
                    .scaleY(Math.max(rowTopAndHeight[1], 1) / (float) getHeight());
        } else {
            animate().alpha(0);
        }
        animate().setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                closed();
            }
        });
    }

    private void closed() {
        setVisibility(INVISIBLE);
        resetTransform();
        content.setTranslationY(0);
    }

    private void resetTransform() {
        setTranslationY(0);
        setScaleY(1);
        setAlpha(1);
    }

    private void placeOver(View row) {
        int[] rowTopAndHeight = rowBounds(row);
        setPivotY(0);
        setTranslationY(rowTopAndHeight[0]);
        setScaleY(Math.max(rowTopAndHeight[1], 1) / (float) getHeight());
        setAlpha(0.5f);
    }

    /**
     * The row's top relative to this view's untransformed top, and its height.
     */
    private int[] rowBounds(View row) {
        int[] rowLocation = new int[2];
        int[] ownLocation = new int[2];
        row.getLocationInWindow(rowLocation);
        getLocationInWindow(ownLocation);
        return new int[]{rowLocation[1] - (ownLocation[1] - Math.round(getTranslationY())), row.getHeight()};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Down drags start at the top of the content, up drags at its bottom.
                if (Math.abs(dy) > touchSlop && !content.canScrollVertically(dy > 0 ? -1 : 1)) {
                    startDrag(ev.getY());
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    drag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return false;
    }

    private void startDrag(float y) {
        dragging = true;
        downY = y;
        getParent().requestDisallowInterceptTouchEvent(true);
        dragState = null;
        drag(0);
    }

    private void drag(float distance) {
        content.setTranslationY(distance);
        if (backgroundScrollView != null) {
            backgroundScrollView.setAlpha(Math.min(1f, Math.abs(distance) / closeDistance));
        }
        DragState state = Math.abs(distance) >= closeDistance ? DragState.CANCLOSE : DragState.CANNOTCLOSE;
        if (state != dragState) {
            dragState = state;
            if (dragStateChangeListener != null) {
                dragStateChangeListener.dragStateChange(state);
            }
        }
    }

    private void release() {
        if (dragState == DragState.CANCLOSE) {
            closeWithAnim();
        } else {
            content.animate().translationY(0).setDuration(ANIM_DURATION);
            if (backgroundScrollView != null) {
                backgroundScrollView.setAlpha(1);
            }
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

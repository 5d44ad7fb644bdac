package radio.fm.web.tra._partagecard;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the cards out in a vertical list that scrolls. The card at the top stays in place, whole,
 * while it scrolls out: it shrinks and fades as the next card slides up over it, so the cards
 * stack at the top of the list.
 */
public class VegaLayoutManager extends RecyclerView.LayoutManager {

    private static final float MIN_SCALE = 0.9f;

    private final SparseIntArray heights = new SparseIntArray();
    private int scroll;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        heights.clear();
        for (int i = 0; i < state.getItemCount(); i++) {
            View card = recycler.getViewForPosition(i);
            heights.put(i, measure(card));
            recycler.recycleView(card);
        }
        scroll = Math.max(0, Math.min(scroll, maxScroll(state)));
        fill(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scroll + dy, maxScroll(state)));
        int consumed = target - scroll;
        scroll = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
        return consumed;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int cardTop = 0;
        for (int i = 0; i < state.getItemCount() && cardTop - scroll < visibleHeight; i++) {
            int height = heights.get(i);
            int top = cardTop - scroll;
            cardTop += height;
            if (top + height <= 0) {
                continue;
            }
            View card = recycler.getViewForPosition(i);
            addView(card);
            measure(card);
            // The card scrolling out stays at the top and shrinks as it goes.
            float out = top < 0 ? -top / (float) height : 0f;
            top = Math.max(top, 0) + getPaddingTop();
            layoutDecoratedWithMargins(card, getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
            card.setPivotY(0);
            card.setScaleX(1 - (1 - MIN_SCALE) * out);
            card.setScaleY(1 - (1 - MIN_SCALE) * out);
            card.setAlpha(1 - out);
        }
    }

    /**
     * Measures the card and gives its height with its margins.
     */
    private int measure(View card) {
        measureChildWithMargins(card, 0, 0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        return getDecoratedMeasuredHeight(card) + lp.topMargin + lp.bottomMargin;
    }

    private int maxScroll(RecyclerView.State state) {
        int total = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            total += heights.get(i);
        }
        return Math.max(0, total - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }
}

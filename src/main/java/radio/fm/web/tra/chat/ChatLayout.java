/*
 * Measures and places a chat bubble in two passes. onMeasure sizes the trailing row, measures the
 * message, and uses the width of the message's last line to choose between putting the row beside
 * that line or stacking it beneath. onLayout then pins the message to the top start corner and the
 * row's children to the bottom end corner, mirrored for right-to-left. Both passes treat child
 * zero as the message and every later child as part of the row, skipping GONE children.
 */
package radio.fm.web.tra.chat;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A chat bubble. Its first child is the message; the other children (the time, the delivery
 * ticks) form one row placed at the bubble's bottom end: on the message's last line when that
 * line leaves room for the row, otherwise under the message. The chat list tints its background,
 * so its layout must give it one.
 */
public class ChatLayout extends FrameLayout {

    /**
     * The two-argument constructor is the one used when the bubble is inflated from XML.
     */
    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the FrameLayout default applies and there is nothing to place.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Inner width available to the content; an unspecified width means no limit, so the row
        // always fits beside the last line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are measured with an unspecified height so each reports its natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int rowWidth = 0;
        int rowHeight = 0;
        // Row width is the sum of the children's widths including margins, and row height is the
        // tallest child.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightSpec, 0);
                rowWidth += outerWidth(child);
                rowHeight = Math.max(rowHeight, outerHeight(child));
            }
        }
        View message = getChildAt(0);
        measureChildWithMargins(message, widthMeasureSpec, 0, heightSpec, 0);
        int messageWidth = outerWidth(message);
        int messageHeight = outerHeight(message);

        // Where the message's last line ends, from the bubble's inner start edge.
        int lastLineEnd = messageWidth;
        // Without a laid-out TextView, the whole message width stands in for the last line's end.
        if (message instanceof TextView && ((TextView) message).getLayout() != null) {
            Layout layout = ((TextView) message).getLayout();
            MarginLayoutParams lp = (MarginLayoutParams) message.getLayoutParams();
            lastLineEnd = lp.getMarginStart() + message.getPaddingStart() + message.getPaddingEnd()
                    + (int) Math.ceil(layout.getLineWidth(layout.getLineCount() - 1));
        }
        int width;
        int height;
        // Example: inner width 300, message 200 wide, row 60. A last line ending at 120 gives 180,
        // which fits, so width is 200 and height the larger of the two; a last line ending at 260
        // gives 320, so the row goes underneath and the heights add.
        if (lastLineEnd + rowWidth > maxWidth) {
            width = Math.max(messageWidth, rowWidth);
            height = messageHeight + rowHeight;
        } else {
            width = Math.max(messageWidth, lastLineEnd + rowWidth);
            height = Math.max(messageHeight, rowHeight);
        }
        // resolveSize keeps the result within what the parent's spec allows.
        setMeasuredDimension(
                resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        // In right-to-left the start edge is the right, so every x position below is mirrored.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int innerLeft = getPaddingLeft();
        int innerRight = right - left - getPaddingRight();
        int innerBottom = bottom - top - getPaddingBottom();

        View message = getChildAt(0);
        MarginLayoutParams mlp = (MarginLayoutParams) message.getLayoutParams();
        // The message sits at the inner top start corner.
        int messageLeft = rtl ? innerRight - mlp.rightMargin - message.getMeasuredWidth() : innerLeft + mlp.leftMargin;
        int messageTop = getPaddingTop() + mlp.topMargin;
        message.layout(messageLeft, messageTop, messageLeft + message.getMeasuredWidth(), messageTop + message.getMeasuredHeight());

        // The row runs from the end edge towards the start, in child order read from the end.
        int x = rtl ? innerLeft : innerRight;
        // Walking from the last child outward places the last child at the end edge, keeping child
        // order from start to end.
        for (int i = getChildCount() - 1; i >= 1; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Each row child sits on the inner bottom edge, whatever its height.
            int childBottom = innerBottom - lp.bottomMargin;
            int childLeft = rtl ? x + lp.leftMargin : x - lp.rightMargin - child.getMeasuredWidth();
            child.layout(childLeft, childBottom - child.getMeasuredHeight(), childLeft + child.getMeasuredWidth(), childBottom);
            x = rtl ? x + outerWidth(child) : x - outerWidth(child);
        }
    }

    /**
     * Both helpers expect MarginLayoutParams, which FrameLayout's own layout params are.
     */
    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }
}

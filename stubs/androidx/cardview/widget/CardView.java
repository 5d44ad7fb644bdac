/*
 * Stand-in for androidx.cardview (not served here): a FrameLayout drawn on a rounded rectangle of
 * cardBackgroundColor with cardCornerRadius, raised by cardElevation.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.cardview.R;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, 0);
        GradientDrawable card = new GradientDrawable();
        // A missing cardBackgroundColor gives fixed white here, whereas androidx CardView picks a
        // light or dark default from the theme.
        card.setColor(a.getColor(R.styleable.CardView_cardBackgroundColor, 0xFFFFFFFF));
        card.setCornerRadius(a.getDimension(R.styleable.CardView_cardCornerRadius,
                2 * getResources().getDisplayMetrics().density));
        setBackground(card);
        setElevation(a.getDimension(R.styleable.CardView_cardElevation,
                2 * getResources().getDisplayMetrics().density));
        int padding = a.getDimensionPixelSize(R.styleable.CardView_contentPadding, 0);
        if (padding > 0) {
            setPadding(padding, padding, padding, padding);
        }
        a.recycle();
        setClipToOutline(true);
    }
}

/*
 * Stand-in for com.google.android.material (not served here): a round framework ImageButton, an
 * oval tinted by backgroundTint (the theme's colorAccent by default), 56dp across or 40dp for
 * fabSize mini, showing srcCompat tinted by tint.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.google.android.material.R;

public class FloatingActionButton extends ImageButton {

    private static final int SIZE_MINI = 1;

    private final int mSizeDp;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFFFFF);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyleAttr, 0);
        ColorStateList backgroundTint = a.getColorStateList(R.styleable.FloatingActionButton_backgroundTint);
        if (backgroundTint == null) {
            TypedValue accent = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true)
                    || context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
                backgroundTint = ColorStateList.valueOf(accent.data);
            }
        }
        setBackgroundTintList(backgroundTint);
        // Material's fabSize auto (-1) picks mini or normal from the window size; this stub treats
        // every value but mini as the 56dp normal size.
        mSizeDp = a.getInt(R.styleable.FloatingActionButton_fabSize, 0) == SIZE_MINI ? 40 : 56;
        if (a.hasValue(R.styleable.FloatingActionButton_srcCompat)) {
            setImageDrawable(a.getDrawable(R.styleable.FloatingActionButton_srcCompat));
        }
        if (a.hasValue(R.styleable.FloatingActionButton_tint)) {
            setImageTintList(a.getColorStateList(R.styleable.FloatingActionButton_tint));
        }
        // Elevation is set only when given in XML, so by default this stub has none, while
        // Material's button takes a default elevation from its style and adds a pressed ripple.
        if (a.hasValue(R.styleable.FloatingActionButton_elevation)) {
            setElevation(a.getDimension(R.styleable.FloatingActionButton_elevation, 0));
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(mSizeDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}

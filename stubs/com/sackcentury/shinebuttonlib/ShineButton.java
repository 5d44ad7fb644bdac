// Stand-in for com.sackcentury.shinebuttonlib.ShineButton (the ShineButton library, not served
// here): a checkable image button. A click toggles it, gives it a short pulse and then reaches the
// click listener; its shape is drawn in btn_color, or btn_fill_color while checked.
package com.sackcentury.shinebuttonlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import radio.maroc.direct.fm.web.R;

public class ShineButton extends ImageView {

    private int mBtnColor;
    private final int mBtnFillColor;
    private boolean mChecked;
    private OnClickListener mListener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShineButton);
        int shape = a.getResourceId(R.styleable.ShineButton_siShape, 0);
        mBtnColor = a.getColor(R.styleable.ShineButton_btn_color, Color.GRAY);
        mBtnFillColor = a.getColor(R.styleable.ShineButton_btn_fill_color, Color.BLACK);
        a.recycle();
        if (shape != 0) {
            setImageResource(shape);
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!mChecked);
                if (mChecked) {
                    setScaleX(1.2f);
                    setScaleY(1.2f);
                    animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        applyColor();
    }

    /**
     * The library draws its shine over the activity's window; here the button pulses by itself,
     * so the activity is not needed.
     */
    public void init(Activity activity) {
    }

    public void setBtnColor(int color) {
        mBtnColor = color;
        applyColor();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        applyColor();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void applyColor() {
        setColorFilter(mChecked ? mBtnFillColor : mBtnColor);
    }
}

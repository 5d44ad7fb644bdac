/*
 * Stand-in for com.google.android.material (not served here): a vertical LinearLayout that puts
 * its hint in a label above the EditText added to it, draws the field's line in the box stroke
 * colour, and shows the error text under the field.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

public class TextInputLayout extends LinearLayout {

    private final TextView mHintView;
    private final TextView mErrorView;
    private EditText mEditText;
    private CharSequence mHint;
    private boolean mHintEnabled = true;
    private boolean mErrorEnabled;
    private int boxStrokeColor = 0xFF6200EE;
    private int defaultStrokeColor = 0xFF757575;
    private final Paint mStrokePaint = new Paint();

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHintView.setVisibility(GONE);
        super.addView(mHintView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mErrorView = new TextView(context);
        mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mErrorView.setTextColor(0xFFB00020);
        mErrorView.setVisibility(GONE);
        super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mStrokePaint.setStrokeWidth(Math.max(1, Math.round(2 * getResources().getDisplayMetrics().density)));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, defStyleAttr,
                R.style.Widget_Design_TextInputLayout);
        mHintEnabled = a.getBoolean(R.styleable.TextInputLayout_hintEnabled, true);
        setHint(a.getText(R.styleable.TextInputLayout_android_hint));
        if (a.hasValue(R.styleable.TextInputLayout_hintTextAppearance)) {
            mHintView.setTextAppearance(a.getResourceId(R.styleable.TextInputLayout_hintTextAppearance, 0));
        }
        if (a.hasValue(R.styleable.TextInputLayout_errorTextAppearance)) {
            setErrorTextAppearance(a.getResourceId(R.styleable.TextInputLayout_errorTextAppearance, 0));
        }
        setErrorEnabled(a.getBoolean(R.styleable.TextInputLayout_errorEnabled, false));
        boxStrokeColor = a.getColor(R.styleable.TextInputLayout_boxStrokeColor, boxStrokeColor);
        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is added here as an ordinary child, where the library throws
        // IllegalArgumentException because a TextInputLayout holds only one.
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            if (mHint == null) {
                setHint(mEditText.getHint());
            }
            if (mHintEnabled) {
                mEditText.setHint(null);
            }
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    invalidate();
                }
            });
            super.addView(child, indexOfChild(mErrorView), params);
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The hint is a fixed label above the field in this stub; the library draws it inside the
     * field and animates it up on focus or when text is entered.
     */
    public void setHint(CharSequence hint) {
        mHint = hint;
        mHintView.setText(hint);
        mHintView.setVisibility(mHintEnabled && hint != null && hint.length() > 0 ? VISIBLE : GONE);
    }

    public void setDefaultHintTextColor(ColorStateList textColor) {
        mHintView.setTextColor(textColor);
    }

    public void setErrorEnabled(boolean enabled) {
        mErrorEnabled = enabled;
        if (!enabled) {
            mErrorView.setText(null);
            mErrorView.setVisibility(GONE);
        }
    }

    public void setError(CharSequence error) {
        if (error == null || error.length() == 0) {
            if (mErrorEnabled) {
                mErrorView.setText(null);
                mErrorView.setVisibility(GONE);
            }
            return;
        }
        if (!mErrorEnabled) {
            setErrorEnabled(true);
        }
        mErrorView.setText(error);
        mErrorView.setVisibility(VISIBLE);
    }

    public void setErrorTextAppearance(int resId) {
        mErrorView.setTextAppearance(resId);
    }

    public void setErrorTextColor(ColorStateList errorTextColor) {
        mErrorView.setTextColor(errorTextColor);
    }

    public void setBoxStrokeColor(int color) {
        boxStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEditText == null) {
            return;
        }
        mStrokePaint.setColor(mEditText.hasFocus() ? boxStrokeColor : defaultStrokeColor);
        float y = mEditText.getBottom() - mStrokePaint.getStrokeWidth() / 2;
        canvas.drawLine(mEditText.getLeft(), y, mEditText.getRight(), y, mStrokePaint);
    }
}

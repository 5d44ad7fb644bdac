/*
 * Stand-in for com.google.android.material (not served here): a Snackbar is a bar with a message
 * and an optional action, added at the bottom of the activity's content view (the
 * android.R.id.content FrameLayout above the given view) and removed after its duration.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    /** The bar: a horizontal LinearLayout holding the message and the action button. */
    public static class SnackbarLayout extends LinearLayout {

        private final TextView mMessageView;
        private final Button mActionView;

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            int pad = dp(context, 12);
            setPadding(dp(context, 16), pad, dp(context, 8), pad);
            mMessageView = new TextView(context);
            mMessageView.setId(R.id.snackbar_text);
            mMessageView.setTextColor(Color.WHITE);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mMessageView.setMaxLines(2);
            addView(mMessageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mActionView = new Button(context);
            mActionView.setId(R.id.snackbar_action);
            mActionView.setVisibility(GONE);
            mActionView.setBackgroundColor(Color.TRANSPARENT);
            mActionView.setTextColor(0xFF80CBC4);
            addView(mActionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getMessageView() {
            return mMessageView;
        }

        public Button getActionView() {
            return mActionView;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mTargetParent;
    private final SnackbarLayout mView;
    private int mDuration;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent) {
        mTargetParent = parent;
        mView = new SnackbarLayout(parent.getContext());
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Snackbar snackbar = new Snackbar(parent);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * Unlike the library, which stops at the first CoordinatorLayout it meets while walking up and
     * attaches the bar there, this stub looks only at FrameLayouts: the content frame if reached,
     * else the outermost FrameLayout passed on the way.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            Object parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public Snackbar setText(CharSequence message) {
        mView.getMessageView().setText(message);
        return this;
    }

    public Snackbar setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button action = mView.getActionView();
        // Only a null text or listener hides the action here; the library also hides it for empty
        // text, which this stub shows as a blank button.
        if (text == null || listener == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(text);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        mView.getActionView().setTextColor(color);
        return this;
    }

    public View getView() {
        return mView;
    }

    /**
     * The bar is added and removed at once with no animation, and there is no queue: the library
     * shows one Snackbar at a time through its manager, while here several can be on screen
     * together.
     */
    public void show() {
        if (mView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            mTargetParent.addView(mView, lp);
        }
        mHandler.removeCallbacks(mHide);
        if (mDuration != LENGTH_INDEFINITE) {
            int ms = mDuration == LENGTH_SHORT ? SHORT_DURATION_MS
                    : mDuration == LENGTH_LONG ? LONG_DURATION_MS : mDuration;
            mHandler.postDelayed(mHide, ms);
        }
    }

    public void dismiss() {
        mHandler.removeCallbacks(mHide);
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public boolean isShown() {
        return mView.getParent() != null;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}

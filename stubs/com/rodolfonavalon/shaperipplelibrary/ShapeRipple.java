// Stand-in for com.rodolfonavalon.shaperipplelibrary (the ShapeRipple library, not served here;
// setEnableRandomColor(boolean, int, int) and isStopped() are the app's fork): a view that, while
// started, draws rings of its shape growing from its centre and fading out, each ring taking one
// of the two colours at random.
package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rodolfonavalon.shaperipplelibrary.model.BaseShape;
import com.rodolfonavalon.shaperipplelibrary.model.Square;

import java.util.Random;

public class ShapeRipple extends View {

    /**
     * Always three rings, whatever the view's size; the library instead lets the app set the ring
     * count (setRippleCount).
     */
    private static final int RING_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final int[] mRingColors = new int[RING_COUNT];
    private final float[] mRingProgress = new float[RING_COUNT];
    private int[] mColors = {Color.WHITE, Color.WHITE};
    private boolean mRandomColor;
    private BaseShape mShape = new Square();
    private int mRippleDuration = 1500;
    private ValueAnimator mAnimator;

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startRipple() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onFrame((float) animation.getAnimatedValue());
                }
            });
        }
        for (int i = 0; i < RING_COUNT; i++) {
            mRingColors[i] = nextColor();
            mRingProgress[i] = 0f;
        }
        mAnimator.setDuration(mRippleDuration);
        mAnimator.start();
    }

    public void stopRipple() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        invalidate();
    }

    public boolean isStopped() {
        return mAnimator == null || !mAnimator.isRunning();
    }

    public void setEnableStrokeStyle(boolean enableStrokeStyle) {
        mPaint.setStyle(enableStrokeStyle ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setRippleShape(BaseShape shape) {
        mShape = shape;
    }

    public void setRippleDuration(int duration) {
        mRippleDuration = duration;
        if (mAnimator != null) {
            mAnimator.setDuration(duration);
        }
    }

    public void setEnableRandomColor(boolean enableRandomColor, int color1, int color2) {
        mRandomColor = enableRandomColor;
        mColors = new int[]{color1, color2};
    }

    private void onFrame(float fraction) {
        for (int i = 0; i < RING_COUNT; i++) {
            float progress = (fraction + (float) i / RING_COUNT) % 1f;
            // A ring that starts again from the centre takes a new colour.
            if (progress < mRingProgress[i]) {
                mRingColors[i] = nextColor();
            }
            mRingProgress[i] = progress;
        }
        invalidate();
    }

    private int nextColor() {
        return mColors[mRandomColor ? mRandom.nextInt(2) : 0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStopped()) {
            return;
        }
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        float maxRadius = Math.max(x, y);
        for (int i = 0; i < RING_COUNT; i++) {
            mPaint.setColor(mRingColors[i]);
            mPaint.setAlpha(Math.round(255 * (1f - mRingProgress[i])));
            mShape.onDraw(canvas, x, y, maxRadius * mRingProgress[i], mPaint);
        }
    }
}

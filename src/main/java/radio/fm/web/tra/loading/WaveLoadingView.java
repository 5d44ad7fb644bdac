/*
 * Draws a clipped fill whose top edge is a sampled sine curve, redrawn as an animator moves the
 * curve's phase. Each setter stores its value and calls invalidate, so the next onDraw picks it
 * up; setAnimDuration only retimes the animator. The animator runs from attach to detach and
 * writes a 0 to 1 phase into mWaveShift on each frame. onDraw rebuilds both paths on every pass
 * from the current size, progress, amplitude and border width. It paints the background and wave
 * inside the shape clip, then strokes the border outside that clip.
 */
package radio.fm.web.tra.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A shape filled with water up to its progress value (0 at the bottom, 100 at the top), whose
 * surface is a sine wave moving sideways, one wave length per animation duration.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE,
        RECTANGLE
    }

    /**
     * Progress is clamped to this bound, and onDraw divides by it to turn progress into a fraction
     * of the height.
     */
    private static final int MAX_PROGRESS = 100;

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private int mProgressValue;
    // Wave height as a part of the view height: setAmplitudeRatio(50) gives 0.05.
    private float mAmplitudeRatio = 0.05f;
    /**
     * Insets the shape path so the water stays inside the border, and is also the border's stroke
     * width.
     */
    private float mBorderWidth;
    /**
     * The fraction of one wavelength the curve is moved by, added to the sine's phase; only the
     * animator writes it.
     */
    private float mWaveShift;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaveBgPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mShapePath = new Path();
    private final Path mWavePath = new Path();
    private final ValueAnimator mWaveShiftAnimator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.parseColor("#80212121"));
        mWaveBgPaint.setColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#212121"));
        // With a linear interpolator and infinite repeats, the phase grows at a steady rate and
        // jumps from 1 back to 0, which draws the same curve, so the motion looks seamless.
        mWaveShiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWaveShiftAnimator.setDuration(1000);
        mWaveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveShiftAnimator.setInterpolator(new LinearInterpolator());
        mWaveShiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveShift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /**
     * The value is kept between 0 and 100.
     */
    public void setProgressValue(int progress) {
        mProgressValue = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio / 1000f;
        invalidate();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setWaveColor(int color) {
        mWavePaint.setColor(color);
        invalidate();
    }

    public void setWaveBgColor(int color) {
        mWaveBgPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setAnimDuration(long duration) {
        mWaveShiftAnimator.setDuration(duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator starts only once the view is attached, because each of its frames calls
        // invalidate.
        mWaveShiftAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching; otherwise it would keep running and redrawing a view that is
        // off the window.
        mWaveShiftAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The smaller side is used so the circle fits in a view that is not square.
        float radius = Math.min(width, height) / 2f;

        mShapePath.reset();
        if (mShapeType == ShapeType.CIRCLE) {
            mShapePath.addCircle(width / 2f, height / 2f, radius - mBorderWidth, Path.Direction.CW);
        } else {
            mShapePath.addRect(mBorderWidth, mBorderWidth, width - mBorderWidth, height - mBorderWidth, Path.Direction.CW);
        }
        canvas.save();
        // The clip keeps the background and the wave inside the shape, and restore lifts it again
        // before the border is drawn.
        canvas.clipPath(mShapePath);
        canvas.drawPaint(mWaveBgPaint);

        // Example: height 200 and progress 25 give 200 × (1 − 0.25) = 150, so the surface sits 150
        // px from the top and the bottom quarter is filled.
        float level = height * (1f - mProgressValue / (float) MAX_PROGRESS);
        // With height 200 and the default ratio 0.05 this is 10, so the surface swings between 140
        // and 160.
        float amplitude = height * mAmplitudeRatio;
        mWavePath.reset();
        // Starting at the bottom left lets close() seal the area under the curve, so drawPath
        // fills the water.
        mWavePath.moveTo(0, height);
        for (float x = 0; x <= width; x += 4) {
            // x / width spans one full period across the view. Example: at x 0 with shift 0.25,
            // sin(π/2) = 1, so the curve is amplitude below the level there.
            double angle = 2 * Math.PI * (x / width + mWaveShift);
            mWavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        // The 4 px step can stop short of the right edge (width 30 samples up to 28), so the curve
        // is ended at x = width, with the angle that x = width gives.
        mWavePath.lineTo(width, level + amplitude * (float) Math.sin(2 * Math.PI * (1 + mWaveShift)));
        mWavePath.lineTo(width, height);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        if (mBorderWidth > 0) {
            // A stroke is centred on its line, so insetting by half keeps the outer edge on the
            // view edge and puts the inner edge at mBorderWidth, where the clip stops.
            float half = mBorderWidth / 2f;
            if (mShapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(width / 2f, height / 2f, radius - half, mBorderPaint);
            } else {
                canvas.drawRect(half, half, width - half, height - half, mBorderPaint);
            }
        }
    }
}

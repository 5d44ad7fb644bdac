/*
 * Each setter stores its value and calls invalidate, and onDraw works out the ring's size and
 * position again from the view's current size on every pass. So the view can be any size, and the
 * ring fits the shorter side. The stroke width and text size come from dimension resources in the
 * constructor, and the two ring paints share the stroke width.
 */
package radio.fm.web.tra._progressbar2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import radio.fm.web.tra.business.R;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100, shaded from the
 * start colour to the end colour, over a ring in the background colour, with the percentage in
 * its middle.
 */
public class CircleProgressBar extends View {
    /**
     * A full turn of 360 degrees stands for MAX.
     */
    private static final int MAX = 100;

    private int mProgress;
    /**
     * The start and end colours are the same by default, so the ring has one colour until the
     * setters make them differ.
     */
    private int mStartColor = Color.parseColor("#3C8DBC");
    private int mEndColor = Color.parseColor("#3C8DBC");
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        float stroke = resources.getDimension(R.dimen.circle_progress_stroke_width);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(resources.getDimension(R.dimen.circle_progress_text_size));
        mTextPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setProgressStartColor(int color) {
        mStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        mEndColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the shorter side minus half the stroke keeps the stroke inside the view: a 200 ×
        // 160 view with a 20 px stroke gives a radius of 80 − 10 = 70.
        float radius = Math.min(centerX, centerY) - mProgressPaint.getStrokeWidth() / 2f;
        mBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(mBounds, 0, 360, false, mBackgroundPaint);

        // The gradient turns from angle 0; the canvas is turned so that 0 is at the top.
        mProgressPaint.setShader(new SweepGradient(centerX, centerY, mStartColor, mEndColor));
        canvas.save();
        canvas.rotate(-90, centerX, centerY);
        // Progress 25 sweeps 360 × 25 / 100 = 90 degrees. The gradient spans the whole circle, so
        // the end colour is reached only at 100.
        canvas.drawArc(mBounds, 0, 360f * mProgress / MAX, false, mProgressPaint);
        canvas.restore();

        // The ascent is negative, so this moves the baseline down until the text's middle sits on
        // the centre: ascent −30 and descent 8 give centerY + 11.
        float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", centerX, textY, mTextPaint);
    }
}

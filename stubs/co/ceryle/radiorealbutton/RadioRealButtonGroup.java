// Stand-in for co.ceryle.radiorealbutton (the RadioRealButton library, not served here): a row of
// RadioRealButtons with one checked position, marked by a bar of the selector colour under it. A
// click on a button (a tap or performClick) checks it and tells the OnClickedButtonListener.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import radio.maroc.direct.fm.web.R;

public class RadioRealButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(RadioRealButton button, int position);
    }

    private static final int SELECTOR_HEIGHT_DP = 4;

    private final List<RadioRealButton> mButtons = new ArrayList<>();
    private final Paint mSelectorPaint = new Paint();
    private final int mInitialPosition;
    private OnClickedButtonListener mListener;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioRealButtonGroup);
        mInitialPosition = a.getInt(R.styleable.RadioRealButtonGroup_rrbg_checkedPosition, -1);
        a.recycle();
        setOrientation(HORIZONTAL);
        mSelectorPaint.setColor(Color.DKGRAY);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioRealButton) {
            final RadioRealButton button = (RadioRealButton) child;
            mButtons.add(button);
            button.mChecked = mButtons.size() - 1 == mInitialPosition;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (RadioRealButton other : mButtons) {
                        other.mChecked = other == button;
                    }
                    invalidate();
                    if (mListener != null) {
                        mListener.onClickedButton(button, mButtons.indexOf(button));
                    }
                }
            });
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        mListener = listener;
    }

    public void setSelectorColor(int color) {
        mSelectorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float height = SELECTOR_HEIGHT_DP * getResources().getDisplayMetrics().density;
        for (RadioRealButton button : mButtons) {
            if (button.mChecked) {
                canvas.drawRect(button.getLeft(), getHeight() - height, button.getRight(), getHeight(), mSelectorPaint);
            }
        }
    }
}

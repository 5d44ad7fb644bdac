// Stand-in for me.grantland.widget.AutofitTextView (the autofit-textview library, not served
// here): a TextView whose text size shrinks, down to its minTextSize, until the text fits its
// width on one line.
package me.grantland.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import radio.maroc.direct.fm.web.R;

public class AutofitTextView extends TextView {

    private final float mMaxTextSize;
    private final float mMinTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                context.getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
        mMinTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize, minTextSize);
        a.recycle();
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int width) {
        // onTextChanged runs from TextView's constructor, before the sizes are known.
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (mMaxTextSize == 0 || available <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Fitting here measures the whole text as one line and steps down one pixel at a time,
        // whereas the autofit library's own class also fits wrapped text within maxLines and
        // searches sizes by bisection.
        while (size > mMinTextSize && paint.measureText(text) > available) {
            size = Math.max(mMinTextSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

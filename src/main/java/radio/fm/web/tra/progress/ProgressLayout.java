/*
 * A frame layout that reads a spot count from its XML attributes when built and lets callers read
 * it through getSpotsCount. Each constructor passes on to the three-argument one, which calls
 * init.
 */
package radio.fm.web.tra.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import radio.fm.web.tra.business.R;

public class ProgressLayout extends FrameLayout {
    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);

        // Uses 5 spots when neither the XML nor the style sets the attribute.
        spotsCount = typedArray.getInt(R.styleable.Dialog_dl_spotsCount, 5);

        // The TypedArray is handed back here, so every value must be read before this line.
        typedArray.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }

}

// Stand-in for co.ceryle.radiorealbutton (the RadioRealButton library, not served here): one
// button of a RadioRealButtonGroup, a centred label; the group checks it when it is clicked.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import radio.maroc.direct.fm.web.R;

public class RadioRealButton extends TextView {

    boolean mChecked;

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioRealButton);
        String text = a.getString(R.styleable.RadioRealButton_rrb_text);
        a.recycle();
        if (text != null) {
            setText(text);
        }
        setGravity(Gravity.CENTER);
    }

    public boolean isChecked() {
        return mChecked;
    }
}

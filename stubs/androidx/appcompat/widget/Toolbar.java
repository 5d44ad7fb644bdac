/*
 * Stand-in for androidx.appcompat (not served here): the support Toolbar is the framework
 * android.widget.Toolbar, which also takes the app: title, subtitle, titleTextColor,
 * navigationIcon and popupTheme attributes of layouts.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.R;

/**
 * Unlike the androidx Toolbar, which extends ViewGroup, this stub extends the framework Toolbar,
 * so it can be handed to Activity.setActionBar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0);
        if (a.hasValue(R.styleable.Toolbar_title)) {
            setTitle(a.getText(R.styleable.Toolbar_title));
        }
        if (a.hasValue(R.styleable.Toolbar_subtitle)) {
            setSubtitle(a.getText(R.styleable.Toolbar_subtitle));
        }
        if (a.hasValue(R.styleable.Toolbar_titleTextColor)) {
            setTitleTextColor(a.getColor(R.styleable.Toolbar_titleTextColor, 0));
        }
        if (a.hasValue(R.styleable.Toolbar_navigationIcon)) {
            setNavigationIcon(a.getDrawable(R.styleable.Toolbar_navigationIcon));
        }
        if (a.hasValue(R.styleable.Toolbar_popupTheme)) {
            setPopupTheme(a.getResourceId(R.styleable.Toolbar_popupTheme, 0));
        }
        a.recycle();
    }
}

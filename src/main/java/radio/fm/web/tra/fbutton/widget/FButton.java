/*
 * Draws the button's background as two stacked rounded rectangles: a shadow in the button colour
 * darkened to 80% brightness, and the face on top. setButtonColor builds a state list whose
 * default layer lifts the face by the shadow height, leaving a strip of shadow below. Its pressed
 * layer pushes the face down by the same amount so that it covers the shadow. The constructor must
 * read the corner radius and shadow height before its first setButtonColor call, since layers and
 * rounded use both.
 */
package radio.fm.web.tra.fbutton.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import radio.fm.web.tra.business.R;

/**
 * A flat button: a rounded face in the button colour over a darker shadow strip. Pressed, the face
 * sinks onto the shadow.
 */
public class FButton extends Button {
    private final float mCornerRadius;
    private final int mShadowHeight;

    public FButton(Context context) {
        this(context, null);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        // Float radius for GradientDrawable; the shadow height is rounded to whole pixels because
        // layer insets take ints.
        mCornerRadius = resources.getDimension(R.dimen.fbutton_corner_radius);
        mShadowHeight = resources.getDimensionPixelSize(R.dimen.fbutton_shadow_height);
        setButtonColor(resources.getColor(R.color.fbutton_default));
    }

    public void setButtonColor(int buttonColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        // hsv[2] is the value; a colour at value 1.0 gets a shadow at 0.8 with the same hue and
        // saturation.
        hsv[2] *= 0.8f;
        // Keeps the button colour's alpha, so a translucent button gets an equally translucent
        // shadow.
        int shadowColor = Color.HSVToColor(Color.alpha(buttonColor), hsv);

        StateListDrawable states = new StateListDrawable();
        // Added before the empty state set because StateListDrawable takes the first match and the
        // empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, layers(buttonColor, shadowColor, mShadowHeight, 0));
        states.addState(new int[]{}, layers(buttonColor, shadowColor, 0, mShadowHeight));
        setBackground(states);
    }

    private Drawable layers(int faceColor, int shadowColor, int faceTop, int faceBottom) {
        LayerDrawable layers = new LayerDrawable(new Drawable[]{rounded(shadowColor), rounded(faceColor)});
        // The shadow starts one shadow height below the top and runs to the bottom edge.
        layers.setLayerInset(0, 0, mShadowHeight, 0, 0);
        // With a 48px view and a 4px shadow, the default face spans 0–44 with the shadow showing
        // at 44–48, and the pressed face spans 4–48, covering it.
        layers.setLayerInset(1, 0, faceTop, 0, faceBottom);
        return layers;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mCornerRadius);
        return drawable;
    }
}

/*
 * Moves a view horizontally by scaling a stored target: with target 200, setXFactor(0.5) sets x to
 * 100.
 */
package radio.fm.web.tra.progress;

import android.content.Context;
import android.view.View;

class AnimatedView extends View {
    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public void setXFactor(float factor) {
        setX(target * factor);
    }

    public void setTarget(int target) {
        this.target = target;
    }
}

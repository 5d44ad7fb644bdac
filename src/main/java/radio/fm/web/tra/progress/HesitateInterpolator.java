/*
 * Eases motion so it starts fast, slows near the midpoint, then speeds up again: x 0.125 maps to
 * 0.25, and x 0.5 maps to 0.5.
 */
package radio.fm.web.tra.progress;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float x) {
        if (x < 0.5) {
            return 0.5f * (float) Math.pow(2 * x, POW);
        } else {
            return -0.5f * (float) Math.pow(2 * (1 - x), POW) + 1;
        }
    }
}

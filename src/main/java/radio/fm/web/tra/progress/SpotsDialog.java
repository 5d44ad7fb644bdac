/*
 * Shows a dialog with a message and a row of spots, each sent across the progress bar in turn.
 * Builder gathers the context, message and cancelable flag, and build() makes the dialog. onCreate
 * inflates the layout and adds one spot for each count given by the ProgressLayout. onStart gives
 * each spot an endlessly repeating animator that starts DELAY ms after the one before it, and
 * onStop cancels them. spots is created in onCreate and animators in onStart, so both rely on
 * Android calling these in that order.
 */
package radio.fm.web.tra.progress;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import radio.fm.web.tra.business.R;

/**
 * A waiting dialog: its message above a row of spots that run from left to right, slowing down
 * together in the middle (HesitateInterpolator) and starting one after another.
 */
public class SpotsDialog extends AlertDialog {

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A dialog built without a call to setCancelable is cancelable, as that field starts as
         * true.
         */
        public AlertDialog build() {
            return new SpotsDialog(context, message, cancelable);
        }
    }

    /**
     * Example: with five spots the last one starts 4 × 150 = 600 ms after the first, and each pass
     * from factor 0 to 1 takes 1500 ms.
     */
    private static final int DELAY = 150;
    private static final int DURATION = 1500;

    private final CharSequence message;
    private AnimatedView[] spots;
    private ValueAnimator[] animators;

    private SpotsDialog(Context context, CharSequence message, boolean cancelable) {
        super(context);
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spots_dialog);
        // When the dialog is cancelable, the back key can still cancel it; only touches outside it
        // are ignored.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.spots_message)).setText(message);

        ProgressLayout progress = (ProgressLayout) findViewById(R.id.spots_progress);
        Resources resources = getContext().getResources();
        int spotSize = resources.getDimensionPixelSize(R.dimen.spots_spot_size);
        int progressWidth = resources.getDimensionPixelSize(R.dimen.spots_progress_width);
        // The spot count comes from the layout, and each spot is added as a square spotSize pixels
        // wide.
        spots = new AnimatedView[progress.getSpotsCount()];
        for (int i = 0; i < spots.length; i++) {
            AnimatedView spot = new AnimatedView(getContext());
            spot.setBackgroundResource(R.drawable.spots_spot);
            // Factor 0 is the left edge and 1 the right edge; -1 keeps a spot out of sight
            // (the layout clips it) until its start delay has passed.
            spot.setTarget(progressWidth);
            spot.setXFactor(-1f);
            progress.addView(spot, spotSize, spotSize);
            spots[i] = spot;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // New animators are made each time onStart runs, so a dialog shown again after onStop
        // starts its spots again with the same delays.
        animators = new ValueAnimator[spots.length];
        for (int i = 0; i < spots.length; i++) {
            final AnimatedView spot = spots[i];
            ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
            move.setDuration(DURATION);
            // The start delay applies to the first pass only; repeats follow at once, so each spot
            // keeps the same lag behind the one before it.
            move.setStartDelay(DELAY * i);
            move.setInterpolator(new HesitateInterpolator());
            move.setRepeatCount(ValueAnimator.INFINITE);
            move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value has already been through the interpolator, so the spot
                    // takes the eased position.
                    spot.setXFactor((Float) animation.getAnimatedValue());
                }
            });
            move.start();
            animators[i] = move;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel leaves each spot where it stopped; end would instead jump it to the end value.
        for (ValueAnimator move : animators) {
            move.cancel();
        }
    }
}

package radio.fm.web.tra.messagebox;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import radio.fm.web.tra.business.R;

/**
 * Makes Snackbars coloured by their kind (error red, info blue) at the bottom of an activity's
 * content. The caller sets the text and duration on the Snackbar and shows it.
 */
public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Snackbar error() {
            return make(R.color.snacky_error);
        }

        public Snackbar info() {
            return make(R.color.snacky_info);
        }

        private Snackbar make(int colorRes) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(activity.getResources().getColor(colorRes));
            return snackbar;
        }
    }
}

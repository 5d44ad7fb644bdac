/*
 * Stand-in for androidx.core (not served here): ShareCompat.IntentBuilder fills an ACTION_SEND
 * intent and starts it through the framework chooser.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareCompat {

    private ShareCompat() {
    }

    public static class IntentBuilder {

        private final Activity mActivity;
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);
        private CharSequence mChooserTitle;

        /**
         * Unlike androidx, which also puts the calling package and calling activity into the
         * intent as extras, this stub adds only FLAG_ACTIVITY_NEW_DOCUMENT.
         */
        private IntentBuilder(Activity activity) {
            mActivity = activity;
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        @Deprecated
        public static IntentBuilder from(Activity launchingActivity) {
            return new IntentBuilder(launchingActivity);
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            mChooserTitle = title;
            return this;
        }

        public IntentBuilder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public IntentBuilder setSubject(String subject) {
            mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public IntentBuilder setStream(Uri streamUri) {
            mIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
            return this;
        }

        public void startChooser() {
            mActivity.startActivity(Intent.createChooser(mIntent, mChooserTitle));
        }
    }
}

/*
 * Stand-in for androidx.core (not served here): NotificationCompat.Builder builds through the
 * framework android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Builder hands each setter to a framework Notification.Builder. Its channel constructor here
 * needs API 26, whereas the androidx builder stores the channel and applies it only on API 26 and
 * later.
 */
public class NotificationCompat {

    private NotificationCompat() {
    }

    public static class Builder {

        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        @Deprecated
        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        public Builder setTicker(CharSequence tickerText) {
            mBuilder.setTicker(tickerText);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            mBuilder.setDeleteIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            mBuilder.setContent(views);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}

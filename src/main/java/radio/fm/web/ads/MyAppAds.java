package radio.fm.web.ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Application base that starts the ads: the Mobile Ads SDK and the app-open ad manager, which
 * follows the activities and the process start from then on.
 */
public class MyAppAds extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        new AppOpenManager(this);
    }
}

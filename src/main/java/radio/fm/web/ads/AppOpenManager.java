/*
 * Shows app-open ads when the process returns to the foreground and keeps one preloaded. The
 * constructor registers the instance for activity callbacks, which track currentActivity and the
 * SplashScreen, and for the process ON_START event. onStart checks the SplashScreen and
 * AdsSpecificData flags before calling showAdIfAvailable, which either shows the cached ad or
 * fetches one. Loads choose the unit id by AdsSpecificData.SPLASHAD_LEVEL with a 1-to-3 fallback,
 * and jump hands control back to the SplashScreen once an ad closes, fails to show, or fails at
 * every level.
 */
package radio.fm.web.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.business.web.SplashScreen;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";

    /**
     * Static, so it is shared by all instances; set true when an ad shows and false when it is
     * dismissed.
     */
    private static boolean isShowingAd = false;

    private AppOpenAd appOpenAd = null;
    /**
     * Epoch milliseconds of the last successful load, used for the four-hour freshness check.
     */
    private long loadTime = 0L;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyAppAds myApplication;

    private Activity currentActivity;
    private SplashScreen splashScreen;

    /** Constructor. */
    public AppOpenManager(MyAppAds myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Rebuilt on each call; the load callback captures this map for its retries.
        Map<Long, String> splashAdMap = new HashMap<>();
        // Initialisation du splashAdMap en ordre de préférence
        splashAdMap.put(1L, AppSpecificData.SPLASHID_HIGH_LEVEL);
        splashAdMap.put(2L, AppSpecificData.SPLASHID_MEDIUM_LEVEL);
        splashAdMap.put(3L, AppSpecificData.SPLASHID_MIN_LEVEL);

        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null and isShowingAd to false so ad can be reloaded.
                            jump();
                            // If no last-impression date exists, isPubAllowed initialises the
                            // dates; otherwise both are reset, so the interstitial interval
                            // restarts after this ad.
                            if(AdsSpecificData.dateDernierImpression == null || !(AdsSpecificData.dateDernierImpression instanceof Date)) {
                                AdsSpecificData.isPubAllowed();
                            } else {
                                AdsSpecificData.dateDemarrage = new Date();
                                AdsSpecificData.dateDernierImpression = new Date();
                            }
                            // The ad is cleared before fetchAd, because fetchAd returns early
                            // while an ad is still available.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd(splashAdMap);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            jump();
                            // Drops the failed ad so the next start fetches a new one.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cancels the pending splash timeout so the splash screen does not
                            // move on while the ad is visible.
                            SplashScreen.countShownOpenAds++;
                            if(splashScreen != null) {
                                SplashScreen.isJump = false;
                                splashScreen.timeoutHandler.removeMessages(AdsSpecificData.MSG_AD_TIMEOUT);
                            }
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd(splashAdMap);
        }
    }

    /** Request an ad. */
    public void fetchAd(Map<Long, String> splashAdMap) {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        // Stamped here so isAdAvailable can measure the ad's age.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load; retries with the next level.
                            AdsSpecificData.SPLASHAD_LEVEL++;
                            if(AdsSpecificData.SPLASHAD_LEVEL <= 3) {
                                fetchAd(splashAdMap);
                            } else {
                                jump();
                            }
                    }
                };
        AdRequest request = getAdRequest();
        String appUnitId = AdsSpecificData.IS_DEBUG ? "ca-app-pub-3940256099942544/3419835294" :
                splashAdMap.get(AdsSpecificData.SPLASHAD_LEVEL <= 3 ? AdsSpecificData.SPLASHAD_LEVEL : 3 );
        AppOpenAd.load(
                myApplication, appUnitId, request, loadCallback);
    }
    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: loaded 3 hours ago gives 10,800,000 < 14,400,000 for 4 hours, so the result is
        // true.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, so showAdIfAvailable fetches a new
        // one.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The SplashScreen reference is what jump and the timeout cancellation act on.
        currentActivity = activity;
        if (activity instanceof SplashScreen) {
            splashScreen = (SplashScreen) activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed; onStart dereferences currentActivity without a
        // null check.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Proceeds only if splash ads are authorized and no new version is loading. The current
        // activity must be MainActivity on "RadiosFragment", or SplashScreen, and no interstitial
        // may be showing.
        if (SplashScreen.isSplashAdAuthorized(currentActivity.getApplicationContext()) && !SplashScreen.loadNewVersion) {
            if((currentActivity instanceof MainActivity && "RadiosFragment".equals(((MainActivity)currentActivity).selectedFragment)
                    || (currentActivity instanceof SplashScreen))
                    && !AdsSpecificData.INTERTITIEL_SHOWN) {

                if(currentActivity instanceof SplashScreen) {
                  // reloadAds discards the cached ad, so showAdIfAvailable below takes the fetch
                  // path.
                  if(SplashScreen.reloadAds) {
                      appOpenAd = null;
                      SplashScreen.reloadAds = false;
                  }
                    ((SplashScreen) currentActivity).timeoutHandler.removeMessages(AdsSpecificData.MSG_AD_TIMEOUT);
                    ((SplashScreen) currentActivity).timeoutHandler.sendEmptyMessageDelayed(AdsSpecificData.MSG_AD_TIMEOUT, AdsSpecificData.AD_TIMEOUT);
                }

                showAdIfAvailable();
            }
        }
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * The reference is cleared after jump2, so later callbacks do not trigger it again.
     */
    public void jump() {
        if (splashScreen != null) {
            splashScreen.jump2();
            splashScreen = null;
        }
    }
}

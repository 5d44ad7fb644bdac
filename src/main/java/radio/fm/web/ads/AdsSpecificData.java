/*
 * Holds process-wide ad settings and state in static fields, and loads banner and interstitial ads
 * through the Google Mobile Ads SDK. changeSpecifiqueProperties overwrites the settings from a
 * Properties source and can switch ads off or force debug mode for listed users; the load methods
 * then read those flags. Banner and interstitial loads take a unit id from a caller map keyed 1 to
 * 3 by a level counter, and each load failure raises the level and retries until it passes 3. The
 * interstitial's full-screen callback reloads with the activity and map saved by the last
 * loadInterstitial call, so that call must come first.
 */
package radio.fm.web.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import radio.fm.web.tra.business.web.SplashScreen;
import radio.fm.web.tra.model.AppBaseData;

public class AdsSpecificData {
    public static Boolean IS_BANNER_ENABLED = true;
    public static Boolean IS_INTERTITIAL_ENABLED = true;
    public static Boolean IS_PUB_ENABLED = true;
    public static Boolean IS_DEBUG = false;
    /**
     * Milliseconds compared in isPubAllowed against the time since dateDemarrage; 60000L is one
     * minute.
     */
    public static Long SHOW_INTERTITIAL_AFTER = 60000L;
    public static String DEVICE_ID = "3E828DD77EB8AB4174A35607DC0FA930";
    /**
     * Within this class these levels are only incremented, by load failures; past 3 the map
     * lookups clamp to key 3 and the failure handlers stop retrying.
     */
    public static Long INTERTITIAL_LEVEL = 1L;
    public static Long BANNER_LEVEL = 1L;
    public static Long SPLASHAD_LEVEL = 1L;
    public static String AUTHORIZED_USER = "";
    public static Boolean IS_USER_AUTHORIZED = false;
    /**
     * Start of the interval that isPubAllowed measures; AppOpenManager resets both dates when an
     * app-open ad is dismissed.
     */
    public static Date dateDemarrage = new Date();
    public static Date dateDernierImpression = new Date();
    public static String AUTHORIZED_DEBUG = "";

    public static Boolean IS_AUTHORIZED_DEBUG = false;
    public static Boolean SHOW_SPLASH_AD = true;
    /**
     * Delay in milliseconds (10 * 1000 = 10 s) that AppOpenManager uses when it posts
     * MSG_AD_TIMEOUT to the splash screen's timeoutHandler.
     */
    public static int AD_TIMEOUT = 10 * 1000;
    public static int MSG_AD_TIMEOUT = 1001;
    public static int MAX_TIMEOUT = 20 ;
    public static Boolean INTERTITIEL_SHOWN = false;
    /**
     * Null until a load succeeds; it is cleared again when a new load starts or a load fails, so
     * isIntertitialLoaded reports only a ready ad.
     */
    public static InterstitialAd mInterstitialAd;

    public static AdView adView;
    public static AppCompatActivity activity1;
    /**
     * activity1 and intertitialMap1 are kept so the static fullScreenContentCallback can reload
     * without being given arguments.
     */
    public static Map<Long, String> intertitialMap1;

    public static void loadInterstitial(AppCompatActivity activity, Map<Long, String> intertitialMap){

        // Saved before the enabled check, so the callback has them even when interstitials are
        // disabled.
        activity1 = activity;
        intertitialMap1 = intertitialMap;

        if (!IS_INTERTITIAL_ENABLED) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd = null;
        // The level is clamped to the highest key; for example, level 5 reads key 3.
        String appUnitId = IS_DEBUG ? "ca-app-pub-3940256099942544/1033173712" : intertitialMap.get(INTERTITIAL_LEVEL <= 3 ? INTERTITIAL_LEVEL : 3);
        InterstitialAd.load(activity, appUnitId ,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        mInterstitialAd = null;
                        // Example: level 1 fails, so level 2 retries with key 2; that fails, so
                        // level 3 retries with key 3; that fails, so level 4 stops and
                        // mInterstitialAd stays null.
                        INTERTITIAL_LEVEL ++;
                        if(INTERTITIAL_LEVEL <= 3) {
                            loadInterstitial(activity, intertitialMap);
                        }
                    }
                });
    }

    public static void loadBanner(AppCompatActivity activity, LinearLayout layout, Map<Long, String> bannerMap){
        // The previous banner is destroyed, and a new AdView is built even when banners are
        // disabled, so pauseBanner, resumeBanner and destroyBanner still find a non-null view.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity);
        if (!IS_BANNER_ENABLED) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            String bannerId = IS_DEBUG ? "ca-app-pub-3940256099942544/6300978111": bannerMap.get(BANNER_LEVEL <= 3 ? BANNER_LEVEL : 3 );
            adView.setAdUnitId(bannerId);
            // Clearing the layout first leaves only the current banner in it after a retry.
            layout.removeAllViews();
            layout.addView(adView);
        }

        AdRequest adRequest = requestNewBanner();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Same 1-to-3 progression as interstitials; each retry destroys the failed
                    // view and builds a fresh one.
                    BANNER_LEVEL ++;
                    if(BANNER_LEVEL <= 3) {
                        loadBanner(activity, layout, bannerMap);
                    }
            }
        });

        // The adaptive size must be set before loadAd.
        AdSize adSize = getAdSize(activity);
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void loadSplashAd(View view, String appUnitId, SplashScreen splashScreen,
                                    int timeOut, Handler timeoutHandler) {
    }

    public static Boolean isIntertitialLoaded(){

        return mInterstitialAd != null;
    }

    /**
     * Attached to each interstitial that loads successfully.
     */
    static FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d("TAG", "Ad was clicked.");
            // Clearing the shown flag re-enables app-open ads in AppOpenManager.onStart, and the
            // reload prepares the next interstitial.
            INTERTITIEL_SHOWN = false;
            loadInterstitial(activity1, intertitialMap1);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.d("TAG", "Ad was clicked.");
            INTERTITIEL_SHOWN = false;
            loadInterstitial(activity1, intertitialMap1);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d("TAG", "Ad was clicked.tri9");
        }

        @Override
        public void onAdImpression() {
            Log.d("TAG", "Ad was clicked.tri9");
        }

        @Override
        public void onAdClicked() {
            Log.d("TAG", "Ad was clicked.tri9");
        }
    };

    /**
     * Requires isIntertitialLoaded() to be true. The flag set afterwards keeps AppOpenManager from
     * showing an app-open ad on top of this one.
     */
    public static void showIntertitial(Activity activity){
        mInterstitialAd.show(activity);
        INTERTITIEL_SHOWN = true;
    }

    public static void destroyBanner(){

        if(adView != null) {
            adView.destroy();
        }
    }


    public static void resumeBanner(){

        if(adView != null) {
            adView.resume();
        }
    }


    public static void pauseBanner(){

        if(adView != null) {
            adView.pause();
        }
    }

    /**
     * Returns the anchored adaptive banner size for the current orientation,
     * using the screen width in dp as the ad width.
     */
    private static AdSize getAdSize(AppCompatActivity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp; for example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }



    /**
     * Creates an ad request, non-personalized when personalized ads were not consented to.
     */
    public static AdRequest requestNewBanner() {

        // Preferences are initialised before they are read; if pref is still null, the request
        // defaults to personalized.
        SplashBaseActivity.initSharedPreference();

        Boolean consentInformationPersonalized = SplashBaseActivity.pref != null ? SplashBaseActivity.pref.getBoolean("consentInformationPersonalized", true) : true;
        if(consentInformationPersonalized) {
            return new AdRequest.Builder().build();
        }
        else {
            // The "npa" = "1" extra from getNonPersonalizedAdsBundle is attached to the AdMob
            // adapter's network extras.
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdsSpecificData.getNonPersonalizedAdsBundle()).build();
        }
    }


    private static Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Acts only when IS_DEBUG is set, and affects only requests made after the configuration is
     * applied.
     */
    public static void addTestDevice(){

        if (IS_DEBUG) {
            List<String> testDeviceIds = Arrays.asList(DEVICE_ID);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    /**
     * Returns true once more than SHOW_INTERTITIAL_AFTER ms have passed since dateDemarrage (for
     * example, 90000 > 60000 is true). Each call stamps dateDernierImpression. If the start date
     * is null, both dates are initialised and the result is false.
     */
    public static Boolean isPubAllowed(){

        if (dateDemarrage == null) {
            dateDemarrage = new Date();
            dateDernierImpression = new Date();
            return false;
        } else {
            dateDernierImpression = new Date();
            return (Long.valueOf(dateDernierImpression.getTime() - dateDemarrage.getTime()) > SHOW_INTERTITIAL_AFTER);
        }
    }

    public static void changeSpecifiqueProperties(Properties p, String pEmail, Boolean pSPLASHAD_ENABLED, Boolean pAPPOPENAD_ENABLED) {

        DEVICE_ID = getNewValue("DEVICE_ID", DEVICE_ID, p).trim();
        // Numeric properties are parsed with valueOf after trim, so a non-numeric value throws
        // NumberFormatException.
        SHOW_INTERTITIAL_AFTER = p.getProperty("SHOW_INTERTITIAL_AFTER") != null ? Long.valueOf(p.getProperty("SHOW_INTERTITIAL_AFTER").trim()) : SHOW_INTERTITIAL_AFTER;
        // When absent, IS_PUB_ENABLED, IS_BANNER_ENABLED and IS_INTERTITIAL_ENABLED become true,
        // while IS_DEBUG and SHOW_SPLASH_AD keep their current values.
        IS_PUB_ENABLED = p.getProperty("IS_PUB_ENABLED") != null ? (p.getProperty("IS_PUB_ENABLED").trim().equals("true")) : true;
        IS_DEBUG = p.getProperty("IS_DEBUG") != null ? (p.getProperty("IS_DEBUG").trim().equals("true")) : IS_DEBUG;
        IS_BANNER_ENABLED = p.getProperty("IS_BANNER_ENABLED") != null ? (p.getProperty("IS_BANNER_ENABLED").trim().equals("true")) : true;
        IS_INTERTITIAL_ENABLED = p.getProperty("IS_INTERTITIAL_ENABLED") != null ? (p.getProperty("IS_INTERTITIAL_ENABLED").trim().equals("true")) : true;

        // The fallback comes from AppBaseData, not from this class's current value.
        AUTHORIZED_USER = getNewValue("AUTHORIZED_USER", AppBaseData.AUTHORIZED_USER, p).trim();
        AUTHORIZED_DEBUG = getNewValue("AUTHORIZED_DEBUG", AppBaseData.AUTHORIZED_DEBUG, p).trim();

        SHOW_SPLASH_AD = p.getProperty("SHOW_SPLASH_AD") != null ? (p.getProperty("SHOW_SPLASH_AD").trim().equals("true")) : SHOW_SPLASH_AD;

        AD_TIMEOUT = p.getProperty("AD_TIMEOUT") != null ? Integer.valueOf(p.getProperty("AD_TIMEOUT").trim()) : AD_TIMEOUT;
        MSG_AD_TIMEOUT = p.getProperty("MSG_AD_TIMEOUT") != null ? Integer.valueOf(p.getProperty("MSG_AD_TIMEOUT").trim()) : MSG_AD_TIMEOUT;
        MAX_TIMEOUT = p.getProperty("MAX_TIMEOUT") != null ? Integer.valueOf(p.getProperty("MAX_TIMEOUT").trim()) : MAX_TIMEOUT;

        // The list is searched only if it contains ';', so a single name without a separator never
        // matches. Example: "u1;u2" with email "u2@host" gives "u2" and a match. This method only
        // ever sets the flag to true.
        if (AUTHORIZED_USER != null && !AUTHORIZED_USER.equals("") && pEmail != null && !pEmail.equals("")) {
            if (AUTHORIZED_USER.contains(";")) {
                String username = usernameFromEmail(pEmail);

                for (String su : AUTHORIZED_USER.split(";")) {
                    if (su != null && su.equals(username)) {
                        IS_USER_AUTHORIZED = true;
                        break;
                    }
                }
            }
        }

        if (AUTHORIZED_DEBUG != null && !AUTHORIZED_DEBUG.equals("") && pEmail != null && !pEmail.equals("")) {
            if (AUTHORIZED_DEBUG.contains(";")) {
                String username = usernameFromEmail(pEmail);

                for (String su : AUTHORIZED_DEBUG.split(";")) {
                    if (su != null && su.equals(username)) {
                        IS_AUTHORIZED_DEBUG = true;
                        break;
                    }
                }
            }
        }

        // Applied after IS_DEBUG has been parsed, so debug authorization overrides the property.
        if (IS_AUTHORIZED_DEBUG) {
            IS_DEBUG = true;
        }

        // An authorized user turns off every ad type, overriding the values parsed above.
        if (IS_USER_AUTHORIZED) {
            AdsSpecificData.IS_PUB_ENABLED = false;
            AdsSpecificData.IS_BANNER_ENABLED = false;
            AdsSpecificData.IS_INTERTITIAL_ENABLED = false;
            AdsSpecificData.SHOW_SPLASH_AD = false;
        }
    }

    /**
     * Returns the raw, untrimmed property, or the fallback when the property is absent; callers
     * trim the result.
     */
    public static String getNewValue(String pProperty, String pNewValue, Properties p) {

        return p.getProperty(pProperty) != null ? p.getProperty(pProperty) : pNewValue;
    }

    /**
     * Keeps the part before the first '@'; for example, "name@host" gives "name".
     */
    private static String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

    public static Boolean isAdmob(){
        return true;
    }

}

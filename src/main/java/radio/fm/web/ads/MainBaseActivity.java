/*
 * Runs the consent flow for the main screen. initConsentInformation reads the saved choices from
 * SplashBaseActivity's shared preferences and asks the consent SDK for an update. When the request
 * comes from the EEA or an unknown place, or debug mode is on, it builds a GDPR setup, resets the
 * stored GDPR consent and asks the GDPR helper whether to show its dialog. The helper calls back
 * into onConsentNeedsToBeRequested to show the dialog and into onConsentInfoUpdate with the
 * answer, which is copied into the SDK status and the shared flags. The static mSetup is shared by
 * these steps, so it must be built before the helper calls back.
 */
package radio.fm.web.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.util.Iterator;
import java.util.List;

import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.gdpr.dialog.GDPR;
import radio.fm.web.tra.gdpr.dialog.GDPRConsentState;
import radio.fm.web.tra.gdpr.dialog.GDPRDefinitions;
import radio.fm.web.tra.gdpr.dialog.GDPRNetwork;
import radio.fm.web.tra.gdpr.dialog.GDPRSetup;
import radio.fm.web.tra.gdpr.dialog.GDPRSubNetwork;
import radio.fm.web.tra.gdpr.dialog.helper.GDPRPreperationData;
import radio.fm.web.tra.model.AppBaseData;

public class MainBaseActivity extends AppCompatActivity implements GDPR.IGDPRCallback {

    /**
     * Only showPredefinedDialog assigns this, and both callbacks read it, so a callback that
     * arrives before a successful consent update would find it null.
     */
    private static GDPRSetup mSetup;
    public static ConsentInformation consentInformation;
    public static MainBaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
    }

    /**
     * Rebuilds mSetup from scratch. Each ad provider that the consent SDK reports becomes a
     * sub-network of a copy of the ADMOB network, and the setup gets the privacy policy link and
     * the publisher id used to load AdMob networks. consentInformation must already be set and
     * updated, as the update callback ensures before calling this.
     */
    private static void showPredefinedDialog() {
        mSetup = null;
        GDPRNetwork builtInNetwork = GDPRDefinitions.ADMOB;
        List adProviders = MainBaseActivity.consentInformation.getAdProviders();
        GDPRNetwork networkWithCustomSubNetworks = GDPRDefinitions.ADMOB.copy();

        Iterator it = adProviders.iterator();
        while(it.hasNext()) {
            AdProvider adProvider = (AdProvider)it.next();
            GDPRSubNetwork googleSubNetwork = new GDPRSubNetwork(adProvider.getName(), adProvider.getPrivacyPolicyUrlString());
            networkWithCustomSubNetworks.addSubNetwork(googleSubNetwork);
        }

        // Customize dialog
        mSetup = new GDPRSetup(networkWithCustomSubNetworks).withPrivacyPolicy(AppBaseData.LIEN_PP).withLoadAdMobNetworks(AppBaseData.PUBLISHER_ID);
    }

    /**
     * Any sub-networks the helper prepared are added only to the first network in mSetup whose
     * name matches ADMOB's, and the loop stops there. An empty list leaves mSetup unchanged. The
     * dialog is then shown on this screen for the location the helper found.
     */
    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData) {
        if(gdprPreperationData.getSubNetworks().size() > 0) {
            for(int i = 0; i < mSetup.networks().length; ++i) {
                if(mSetup.networks()[i].getName().equals(GDPRDefinitions.ADMOB.getName())) {
                    mSetup.networks()[i].addSubNetworks(gdprPreperationData.getSubNetworks());
                    break;
                }
            }
        }
        GDPR.getInstance().showDialog(this, mSetup, gdprPreperationData.getLocation());
    }

    /**
     * Both personal cases store personalized true and non-personal stores false, and each of these
     * three also marks the choice as made and commits. For UNKNOWN only the in-memory flag changes
     * and nothing is written. The lazy getInstance covers a callback that arrives before
     * initConsentInformation has run.
     */
    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean userPrefersAdFree) {
        if (consentInformation == null)
            consentInformation = ConsentInformation.getInstance(this);
        switch (consentState.getConsent()) {
            case PERSONAL_CONSENT:
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                SplashBaseActivity.consentInformationPersonalized = true;
                SplashBaseActivity.edit.putBoolean("consentInformationPersonalized", SplashBaseActivity.consentInformationPersonalized);
                SplashBaseActivity.edit.putBoolean("consentInformationSelected", true);
                SplashBaseActivity.edit.commit();
                break;
            case AUTOMATIC_PERSONAL_CONSENT:
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                SplashBaseActivity.consentInformationPersonalized = true;
                SplashBaseActivity.edit.putBoolean("consentInformationPersonalized", SplashBaseActivity.consentInformationPersonalized);
                SplashBaseActivity.edit.putBoolean("consentInformationSelected", true);
                SplashBaseActivity.edit.commit();
                break;
            case NON_PERSONAL_CONSENT_ONLY:
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                SplashBaseActivity.consentInformationPersonalized = false;
                SplashBaseActivity.edit.putBoolean("consentInformationPersonalized", SplashBaseActivity.consentInformationPersonalized);
                SplashBaseActivity.edit.putBoolean("consentInformationSelected", true);
                SplashBaseActivity.edit.commit();
                break;
            case UNKNOWN:
                consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
                SplashBaseActivity.consentInformationPersonalized = true;
                break;
        }
    }

    /**
     * SplashBaseActivity.pref must already be open, since both flags are read from it, with
     * defaults of personalized true and selected false. The saved theme id, default 1, is copied
     * into AppBaseData before the request.
     */
    public void initConsentInformation() {
        String[] publisherIds = {AppBaseData.PUBLISHER_ID};
        SplashBaseActivity.consentInformationPersonalized = SplashBaseActivity.pref.getBoolean("consentInformationPersonalized", true);
        SplashBaseActivity.consentInformationSelected = SplashBaseActivity.pref.getBoolean("consentInformationSelected", false);

        consentInformation = ConsentInformation.getInstance(this);
        AppBaseData.GDPR_THEME = SplashBaseActivity.pref.getInt("selectedTheme", 1);

        // In debug mode this device is registered as a test device and placed in the EEA, so the
        // dialog path below is taken.
        if (AdsSpecificData.IS_AUTHORIZED_DEBUG) {
            consentInformation.addTestDevice(AdsSpecificData.DEVICE_ID);
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                SplashBaseActivity.isRequestLocationInEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                // Unlike the splash flow, this does not check whether a choice was already saved
                // before showing the dialog again.
                if (SplashBaseActivity.isRequestLocationInEeaOrUnknown || AdsSpecificData.IS_AUTHORIZED_DEBUG) {
                    showPredefinedDialog();
                    GDPR.getInstance().resetConsent();
                    showGDPRIfNecessary();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) { }
        });
    }

    private void showGDPRIfNecessary() {
        GDPR.getInstance().checkIfNeedsToBeShown(this, mSetup);
    }

    public void addHwPushReciever(Activity activity){
    }

    public void enableHwAnalytics(MainActivity activity){
    }

    public void sendHwDtm(MainActivity activity){
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) { }
    }
}

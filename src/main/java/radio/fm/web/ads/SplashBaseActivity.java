/*
 * Drives the start-up sequence. initConsentInformation opens the shared preferences and asks the
 * consent SDK for an update, then either shows the GDPR dialog or goes straight on. After consent,
 * the flow goes to the birth-date screen when it is enabled, or else to MainActivity. The chosen
 * birth date feeds setConfiguration, which sets the ad request configuration for an adult or a
 * child. Static fields hold the current instance, the preferences and editor, and consent flags
 * that MainBaseActivity also reads and writes. onCreate or onStart must have set activity before
 * any static method runs, because each one uses it as the context.
 */
package radio.fm.web.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.dialog.DatePickerDialog;
import radio.fm.web.tra.dialog.SpinnerDatePickerDialogBuilder;
import radio.fm.web.tra.gdpr.dialog.GDPR;
import radio.fm.web.tra.gdpr.dialog.GDPRConsentState;
import radio.fm.web.tra.gdpr.dialog.GDPRDefinitions;
import radio.fm.web.tra.gdpr.dialog.GDPRNetwork;
import radio.fm.web.tra.gdpr.dialog.GDPRSetup;
import radio.fm.web.tra.gdpr.dialog.GDPRSubNetwork;
import radio.fm.web.tra.gdpr.dialog.helper.GDPRPreperationData;
import radio.fm.web.tra.model.AppBaseData;
import radio.maroc.direct.fm.web.R;

public class SplashBaseActivity extends AppCompatActivity implements GDPR.IGDPRCallback {

    private static GDPRSetup mSetup; // gdpr specific
    public static SplashBaseActivity activity;
    public static ConsentInformation consentInformation;

    /**
     * These flags mirror preference entries under the same key names. Until a stored value or a
     * choice replaces them, personalized defaults to true and selected to false.
     */
    public static Boolean consentInformationPersonalized = true;
    public static Boolean consentInformationSelected = false;
    public static Boolean isRequestLocationInEeaOrUnknown = false;
    protected static DatePickerDialog datePickerDialog = null;
    protected static Timer timerRadioIndisponible;
    public static Boolean isMainActivityStarted = false;
    public static Boolean isFromApk = false;
    /**
     * Opened by initSharedPreference and reused by every method here and by MainBaseActivity. Puts
     * on the editor reach storage only at a later commit.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AdsSpecificData.INTERTITIEL_SHOWN = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reassigned on start as well, so the static methods act on the instance that is now
        // visible.
        activity = this;
    }

    /**
     * After a successful update, the SDK status picks the path when the request is from the EEA or
     * an unknown place and no choice is saved yet, or when debug mode is on. In every other case
     * the location is stored, the choice is marked as made, and the flow moves on. Those puts are
     * not committed here; they are written by the next commit on the shared editor, for example
     * after a birth date is picked.
     */
    public static void initConsentInformation(){
        initSharedPreference();
        String[] publisherIds = {AppBaseData.PUBLISHER_ID};
        consentInformationPersonalized = pref.getBoolean("consentInformationPersonalized", true);
        consentInformationSelected = pref.getBoolean("consentInformationSelected", false);
        consentInformation = ConsentInformation.getInstance(activity);
        if (AdsSpecificData.IS_AUTHORIZED_DEBUG) {
            consentInformation.addTestDevice(AdsSpecificData.DEVICE_ID);
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                isRequestLocationInEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                if ((isRequestLocationInEeaOrUnknown && !consentInformationSelected) || AdsSpecificData.IS_AUTHORIZED_DEBUG) {
                    edit.putBoolean("isRequestLocationInEeaOrUnknown", isRequestLocationInEeaOrUnknown);
                    switch (consentStatus) {
                        case UNKNOWN:
                            // For UNKNOWN the flow stops here. The GDPR helper's callbacks take it
                            // on, and onConsentInfoUpdate then moves to the date screen or
                            // MainActivity.
                            showPredefinedDialog();
                            GDPR.getInstance().resetConsent();
                            showGDPRIfNecessary();
                            consentInformationPersonalized = true;
                            break;
                        case PERSONALIZED:
                            consentInformationPersonalized = true;
                            if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
                                showDate();
                            } else {
                                openMainActivity();
                            }
                            break;

                        case NON_PERSONALIZED:
                            consentInformationPersonalized = false;
                            if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
                                showDate();
                            } else {
                                openMainActivity();
                            }
                            break;
                    }
                } else {
                    edit.putBoolean("isRequestLocationInEeaOrUnknown", isRequestLocationInEeaOrUnknown);
                    edit.putBoolean("consentInformationSelected", true);
                    if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
                        showDate();
                    } else {
                        openMainActivity();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Nothing is stored, so the next start asks again; this one goes on as when no
                // consent is needed.
                if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
                    showDate();
                } else {
                    openMainActivity();
                }
            }
        });
    }
    /**
     * Builds the same setup as the main screen, except that withForceSelection(true) is added.
     */
    private static void showPredefinedDialog() {
        mSetup = null;
        GDPRNetwork builtInNetwork = GDPRDefinitions.ADMOB;
        List adProviders = consentInformation.getAdProviders();
        GDPRNetwork networkWithCustomSubNetworks = GDPRDefinitions.ADMOB.copy();

        Iterator it = adProviders.iterator();
        while(it.hasNext()) {
            AdProvider adProvider = (AdProvider)it.next();
            GDPRSubNetwork googleSubNetwork = new GDPRSubNetwork(adProvider.getName(), adProvider.getPrivacyPolicyUrlString());
            networkWithCustomSubNetworks.addSubNetwork(googleSubNetwork);
        }

        // Customize dialog
        mSetup = new GDPRSetup(networkWithCustomSubNetworks).withPrivacyPolicy(AppBaseData.LIEN_PP).withForceSelection(true).withLoadAdMobNetworks(AppBaseData.PUBLISHER_ID);
    }

    /**
     * Needs mSetup already built and activity set, since the helper is given both.
     */
    private static void showGDPRIfNecessary() {
        GDPR.getInstance().checkIfNeedsToBeShown(activity, mSetup);
    }
    /**
     * A birth date stored as year, month and day skips the dialog. Each value reads -1 when
     * missing, so all three must be present. Otherwise a spinner date picker opens on today's date
     * with its negative button row hidden, so the validate control is the only way forward.
     */
    public static void showDate() {
        int year = pref.getInt("userAgeYear", -1);
        int month = pref.getInt("userAgeMonth", -1);
        int day = pref.getInt("userAgeDay", -1);
        if (year != -1 && month != -1 && day != -1) {
            setConfiguration(year,month,day);
            openMainActivity();
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            datePickerDialog = new SpinnerDatePickerDialogBuilder()
                    .context(activity)
                    .spinnerTheme(R.style.DatePickerSpinner)
                    .defaultDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                    .build();
            datePickerDialog.show();
            ((View)datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getParent()).setVisibility(View.GONE);
            // The birth date dialog cannot be dismissed with keys
            datePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            datePickerDialog.getmDatePicker().getCoppaValidate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before a birth date is selected are ignored. The picked month is
                    // stored and passed to setConfiguration unchanged, and it ends up in
                    // Calendar.set, so it must use Calendar's zero-based months.
                    if (datePickerDialog.getmDatePicker().isDateNaissanceSelected()) {
                        datePickerDialog.dismiss();
                        edit.putInt("userAgeYear", datePickerDialog.getmDatePicker().getYear());
                        edit.putInt("userAgeMonth", datePickerDialog.getmDatePicker().getMonth());
                        edit.putInt("userAgeDay", datePickerDialog.getmDatePicker().getDay());
                        edit.commit();
                        setConfiguration(datePickerDialog.getmDatePicker().getYear(), datePickerDialog.getmDatePicker().getMonth(), datePickerDialog.getmDatePicker().getDay());
                        openMainActivity();
                    }
                }
            });
        }
    }

    /**
     * An age of 19 or more takes the adult branch: not child-directed, with the adult maximum
     * rating only if sending it is enabled and a rating is set. Any lower age is tagged
     * child-directed with the child rating. It is also tagged as under the age of consent when the
     * request is from the EEA or an unknown place, the consent age check is on, and the age is
     * below CONSENT_DEFAULT_AGE. Each branch starts from the current MobileAds configuration, so
     * its other settings are kept. A future birth date makes getAge throw, and nothing here
     * catches it.
     */
    public static void setConfiguration(int year,int month,int day){
        Integer age = getAge(year, month, day);
        if (age > 18) {
            RequestConfiguration.Builder adultConfiguration;
            if(AppBaseData.SEND_MAX_AD_CONTENT_RATING_ADULT && AppBaseData.MAX_AD_CONTENT_RATING_ADULT != null)
                adultConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                        .setMaxAdContentRating(AppBaseData.MAX_AD_CONTENT_RATING_ADULT);
            else
                adultConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
            MobileAds.setRequestConfiguration(adultConfiguration.build());
        } else {
            MobileAds.setRequestConfiguration(isRequestLocationInEeaOrUnknown && AppBaseData.IS_CONSENT_AGE_ACTIVATED && (age< AppBaseData.CONSENT_DEFAULT_AGE) ?
                    MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(AppBaseData.MAX_AD_CONTENT_RATING_CHILD).setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).build() :
                    MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(AppBaseData.MAX_AD_CONTENT_RATING_CHILD).build());
        }
    }
    /**
     * Same as the main screen: prepared sub-networks go to the first ADMOB-named network in
     * mSetup, which must already be built, and then the dialog is shown here.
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
     * Unlike the main screen, all four handled states, UNKNOWN included, commit the flag and mark
     * the choice as made. The flow then goes on to the date screen or MainActivity, whatever state
     * arrives.
     */
    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean userPrefersAdFree) {
        if (consentInformation == null)
            consentInformation = ConsentInformation.getInstance(this);
        switch (consentState.getConsent()) {
            case PERSONAL_CONSENT:
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                consentInformationPersonalized = true;
                edit.putBoolean("consentInformationPersonalized", consentInformationPersonalized);
                edit.putBoolean("consentInformationSelected", true);
                edit.commit();
                break;
            case AUTOMATIC_PERSONAL_CONSENT:
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                consentInformationPersonalized = true;
                edit.putBoolean("consentInformationPersonalized", consentInformationPersonalized);
                edit.putBoolean("consentInformationSelected", true);
                edit.commit();
                break;
            case NON_PERSONAL_CONSENT_ONLY:
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                consentInformationPersonalized = false;
                edit.putBoolean("consentInformationPersonalized", consentInformationPersonalized);
                edit.putBoolean("consentInformationSelected", true);
                edit.commit();
                break;
            case UNKNOWN:
                consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
                consentInformationPersonalized = true;
                edit.putBoolean("consentInformationPersonalized", consentInformationPersonalized);
                edit.putBoolean("consentInformationSelected", true);
                edit.commit();
                break;
        }
        if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
            showDate();
        } else {
            openMainActivity();
        }
    }

    /**
     * Counts full years from the given date to now: it subtracts the years, then takes one off if
     * this year's birthday has not come yet. Months are zero-based as in Calendar. For example,
     * with a birth month of 8 and today in month 3, twenty calendar years apart, a starts at 20
     * and drops to 19. Falling on the same month and day counts as the birthday reached. A date
     * later than now gives a negative result, which throws.
     */
    public static int getAge(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // Today's fields are read before this call, because set overwrites the same calendar with
        // the birth date.
        cal.set(year, month, day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        if(a < 0)
            throw new IllegalArgumentException("age < 0");
        return a;
    }
    public static void initSharedPreference(){
        // Opens the preferences only while either field is still null. It uses activity as the
        // context, so activity must be set first.
        if (pref == null || edit == null) {
            pref = activity.getSharedPreferences(AppSpecificData.RADIO_PREFS, Context.MODE_PRIVATE);
            edit = pref.edit();
        }
    }

    /**
     * Cancels timerRadioIndisponible if one was started, records that MainActivity has started and
     * refreshes the theme id, default 1. It then starts MainActivity and finishes this screen, so
     * going back does not return here.
     */
    public static void openMainActivity(){

        if(isFromApk)
            AppBaseData.IS_RADIO_POPULAIRE_VISIBLE = false;

        if(timerRadioIndisponible != null)
            timerRadioIndisponible.cancel();
        isMainActivityStarted = true;
        AppBaseData.GDPR_THEME = pref.getInt("selectedTheme", 1);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

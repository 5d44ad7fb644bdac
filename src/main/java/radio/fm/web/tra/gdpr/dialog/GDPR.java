/*
 * Keeps the user's ad consent as a GDPRConsent name in private SharedPreferences behind a single
 * instance. checkIfNeedsToBeShown reads it: a stored choice goes straight to the activity's
 * onConsentInfoUpdate. Otherwise the ad consent library is asked for providers and location, and
 * the result goes to onConsentNeedsToBeRequested, even when that request fails. showDialog then
 * lays out linked network text, and its two buttons store PERSONAL_CONSENT or
 * NON_PERSONAL_CONSENT_ONLY and report it as a new state. resetConsent deletes the stored value so
 * the next check asks again.
 */
package radio.fm.web.tra.gdpr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.gdpr.dialog.helper.GDPRPreperationData;
import radio.maroc.direct.fm.web.R;

/**
 * Asks the user for ad consent with its own dialog and keeps the answer in its own preferences.
 * init(Context) must run first (the Application does it). The activity that asks is the
 * IGDPRCallback told about the result.
 */
public class GDPR {
    private static final String PREFS = "gdpr_consent";
    /**
     * Holds the enum constant's name, not its ordinal.
     */
    private static final String KEY_CONSENT = "consent";
    private static final String TAG = "GDPR";

    /**
     * Created lazily by getInstance; its context stays null until init, and preferences()
     * dereferences it, so every consent read or write needs init first.
     */
    private static GDPR instance;
    private Context context;
    /**
     * Optional; log stays silent while it is null.
     */
    private ILogger logger;

    public interface ILogger {
        void debug(String tag, String message);

        void error(String tag, String message, Throwable e);
    }

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        /** isNewState is true when the user has just chosen, false for a stored consent. */
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    /**
     * Synchronized so two threads making the first call still share one instance.
     */
    public static synchronized GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }

    public GDPR init(Context context) {
        // The application context is kept so the singleton does not hold on to the activity passed
        // in.
        this.context = context.getApplicationContext();
        return this;
    }

    public GDPR initLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public void resetConsent() {
        // commit writes synchronously, so the removal is on disk when this returns.
        preferences().edit().remove(KEY_CONSENT).commit();
        log("consent reset");
    }

    /**
     * Reports a stored consent at once; without one, loads the ad providers of the setup's
     * publisher ids and the location, then asks the activity to request consent.
     */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(final T activity, GDPRSetup setup) {
        // A missing value falls back to UNKNOWN's name; a stored name must match a GDPRConsent
        // constant or valueOf throws.
        GDPRConsentState consentState = new GDPRConsentState(GDPRConsent.valueOf(preferences().getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())));
        // Any stored choice except UNKNOWN counts, AUTOMATIC_PERSONAL_CONSENT included.
        if (consentState.getConsent() != GDPRConsent.UNKNOWN) {
            log("stored consent: " + consentState.getConsent());
            activity.onConsentInfoUpdate(consentState, false);
            return;
        }
        final ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        // The listener runs later, after this method has returned; the setup's publisher ids
        // default to an empty array.
        consentInformation.requestConsentInfoUpdate(setup.getPublisherIds(), new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                List<GDPRSubNetwork> subNetworks = new ArrayList<>();
                for (AdProvider adProvider : consentInformation.getAdProviders()) {
                    subNetworks.add(new GDPRSubNetwork(adProvider.getName(), adProvider.getPrivacyPolicyUrlString()));
                }
                // The library only says in-EEA-or-unknown versus not, so those map to the two
                // defined locations.
                GDPRLocation location = consentInformation.isRequestLocationInEeaOrUnknown() ? GDPRLocation.IN_EAA_OR_UNKNOWN : GDPRLocation.NOT_IN_EAA;
                log("consent needed, location " + location);
                activity.onConsentNeedsToBeRequested(new GDPRPreperationData(subNetworks, location));
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                log("ad providers not loaded: " + reason);
                // Failure still leads to asking, with no providers and an UNDEFINED location, so
                // the activity is never left without a callback.
                activity.onConsentNeedsToBeRequested(new GDPRPreperationData(new ArrayList<GDPRSubNetwork>(), GDPRLocation.UNDEFINED));
            }
        });
    }

    /**
     * Shows the networks, their sub-networks and the privacy policy, with the personal and
     * non-personal choices. The choice is stored and reported to the activity. The location does
     * not change what the dialog says.
     */
    public <T extends Activity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, GDPRLocation location) {
        int background = AppSpecificData.THEME1_GDPR_COLOR_BACKGROUND;
        int foreground = AppSpecificData.THEME1_GDPR_COLOR_FORGROUND;
        View view = LayoutInflater.from(activity).inflate(R.layout.gdpr_dialog, null);

        SpannableStringBuilder networks = new SpannableStringBuilder();
        // For AdMob with sub-networks A and B the text reads "AdMob\n  • A\n  • B\n", each name
        // its own link.
        for (GDPRNetwork network : setup.networks()) {
            appendLink(networks, network.getName(), network.getPolicyUrl());
            for (GDPRSubNetwork subNetwork : network.getSubNetworks()) {
                networks.append("\n  \u2022 ");
                appendLink(networks, subNetwork.getName(), subNetwork.getPolicyUrl());
            }
            networks.append("\n");
        }
        ((TextView) view.findViewById(R.id.gdpr_networks)).setText(networks);
        SpannableStringBuilder privacyPolicy = new SpannableStringBuilder();
        appendLink(privacyPolicy, activity.getString(R.string.gdpr_privacy_policy), setup.getPrivacyPolicy());
        ((TextView) view.findViewById(R.id.gdpr_privacy_policy)).setText(privacyPolicy);

        // LinkMovementMethod makes the URLSpans respond to taps; links take the text colour rather
        // than a separate one.
        for (int id : new int[]{R.id.gdpr_title, R.id.gdpr_text, R.id.gdpr_networks, R.id.gdpr_privacy_policy}) {
            TextView text = view.findViewById(id);
            text.setTextColor(foreground);
            text.setLinkTextColor(foreground);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // With forced selection, back and outside touches cannot close it; otherwise closing it
        // that way stores nothing and calls back nothing.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(!setup.isForceSelection())
                .create();
        // The window exists once create has run, so the background is set between create and show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(background));
        bindChoice(dialog, (Button) view.findViewById(R.id.gdpr_personal), GDPRConsent.PERSONAL_CONSENT, activity);
        bindChoice(dialog, (Button) view.findViewById(R.id.gdpr_non_personal), GDPRConsent.NON_PERSONAL_CONSENT_ONLY, activity);
        dialog.show();
    }

    private void bindChoice(final AlertDialog dialog, Button button, final GDPRConsent consent, final IGDPRCallback callback) {
        // The buttons invert the dialog colours: foreground as fill, background as text.
        button.setBackgroundColor(AppSpecificData.THEME1_GDPR_COLOR_FORGROUND);
        button.setTextColor(AppSpecificData.THEME1_GDPR_COLOR_BACKGROUND);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss, store, then call back with isNewState true; the stored value makes
                // later checks report it without a dialog.
                dialog.dismiss();
                preferences().edit().putString(KEY_CONSENT, consent.name()).commit();
                log("consent chosen: " + consent);
                callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
            }
        });
    }

    private static void appendLink(SpannableStringBuilder text, String label, String url) {
        // start is taken before appending, so the span covers exactly the label, e.g. "AdMob" on
        // an empty builder spans 0–5.
        int start = text.length();
        text.append(label);
        // EXCLUSIVE_EXCLUSIVE keeps later appends such as the bullet prefix out of the link.
        text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void log(String message) {
        if (logger != null) {
            logger.debug(TAG, message);
        }
    }
}

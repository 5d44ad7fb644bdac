/*
 * Runs the consent flow end to end on a Robolectric activity. The first check finds no stored
 * consent, so GDPR asks the activity to request it, the activity shows the dialog, and a button in
 * the dialog stores the choice and reports it as new. A second check then reports the stored
 * choice as not new, without asking. After resetConsent the request and the dialog come back, and
 * a different choice is reported. ConsentActivity is both the callback and the dialog's host; the
 * test clears its fields between steps so that each assertion sees only the latest call.
 */
package radio.fm.web.tra.gdpr.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import radio.fm.web.tra.gdpr.dialog.helper.GDPRPreperationData;
import radio.maroc.direct.fm.web.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GDPRTest {

    /** Answers a consent request the way the app's activities do: it shows the dialog. */
    public static class ConsentActivity extends Activity implements GDPR.IGDPRCallback {
        /**
         * Set by the test before each check that is expected to ask; the request handler adds the
         * requested sub-networks to it before showing the dialog.
         */
        GDPRSetup setup;
        GDPRPreperationData requested;
        GDPRConsentState reported;
        /**
         * Boxed so that null can mean no report yet, as distinct from false.
         */
        Boolean reportedAsNew;

        @Override
        public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
            requested = data;
            // The sub-networks from the request are added to the setup's first network, and the
            // test then finds their names in the dialog's network list.
            setup.networks()[0].addSubNetworks(data.getSubNetworks());
            GDPR.getInstance().showDialog(this, setup, data.getLocation());
        }

        @Override
        public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
            reported = consentState;
            reportedAsNew = isNewState;
        }
    }

    /**
     * Builds a new setup on each call, since the request handler adds sub-networks to whichever
     * setup it is given.
     */
    private static GDPRSetup setup() {
        return new GDPRSetup(GDPRDefinitions.ADMOB.copy()).withPrivacyPolicy("https://example.com/pp")
                .withForceSelection(true).withLoadAdMobNetworks("pub-1");
    }

    @Test
    public void dialogStoresAndReportsTheChoiceUntilConsentIsReset() {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        GDPR.getInstance().init(activity);
        activity.setup = setup();
        GDPR.getInstance().checkIfNeedsToBeShown(activity, activity.setup);
        // The callbacks are asserted only after the main looper has run whatever the check queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GDPRLocation.IN_EAA_OR_UNKNOWN, activity.requested.getLocation());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String networks = ((TextView) dialog.findViewById(R.id.gdpr_networks)).getText().toString();
        assertTrue(networks, networks.contains("AdMob"));
        assertTrue(networks, networks.contains(activity.requested.getSubNetworks().get(0).getName()));
        assertFalse(shadowOf(dialog).isCancelable());
        // No consent is reported while the dialog is still open.
        assertNull(activity.reported);

        // Choosing non-personal closes the dialog and reports the consent with isNewState true.
        dialog.findViewById(R.id.gdpr_non_personal).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, activity.reported.getConsent());
        assertTrue(activity.reportedAsNew);

        // stored: the next check reports it without asking
        activity.requested = null;
        activity.reported = null;
        GDPR.getInstance().checkIfNeedsToBeShown(activity, setup());
        shadowOf(Looper.getMainLooper()).idle();
        // A stored answer means no request at all, so requested stays null and the setup passed in
        // is never shown.
        assertNull(activity.requested);
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, activity.reported.getConsent());
        assertFalse(activity.reportedAsNew);

        // forgotten: asked again
        GDPR.getInstance().resetConsent();
        activity.reported = null;
        activity.setup = setup();
        GDPR.getInstance().checkIfNeedsToBeShown(activity, activity.setup);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.requested);
        assertNull(activity.reported);
        // The dialog from this new request is the latest one, and choosing personal consent here
        // replaces the earlier non-personal answer.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gdpr_personal).performClick();
        assertEquals(GDPRConsent.PERSONAL_CONSENT, activity.reported.getConsent());
    }
}

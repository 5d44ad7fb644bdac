/*
 * Drives the splash and main screens through Robolectric along paths other than the plain first
 * start. It covers no network at launch, permissions already granted, the network lost while
 * consent info is awaited, an empty versions node on the server, and the birth-date screen that
 * sets the ad rating. setOnline swaps the shadow connectivity manager's active network, and
 * shownAlert picks the latest dialog only when it is a SweetAlertDialog still on screen. Most
 * tests call AppRun.config, launch, answerPermissions, idleFor and answerConsent in that order
 * before looking for the main screen with AppRun.next. SplashBaseActivity.consentInformation,
 * SplashBaseActivity.pref, Utils.killApp and the database's versions node are static or shared, so
 * one test's writes are seen by the next.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

import radio.fm.web.AppRun;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.dialog.DatePickerDialog;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** Permissions granted beforehand; offline at the splash and on the main screen; consent server out of reach; the birth-date screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathsTest {

    /**
     * Online installs a connected Wi-Fi NetworkInfo as the active network; offline installs none,
     * so getActiveNetworkInfo on the shadow manager returns null.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Returns null both when the latest dialog is some other kind and when a SweetAlertDialog has
     * been dismissed, so assertNotNull on the result checks that the alert is showing now.
     */
    private static SweetAlertDialog shownAlert() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void offlineDialogRetriesUntilOnlineThenQuitsFromTheMainScreen() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000"); // no unreachable-station steps here
        setOnline(false);
        ActivityController<SplashScreen> splash = AppRun.launch();
        // The no-connection alert is expected right after the permissions are answered, with the
        // device set offline before launch.
        AppRun.answerPermissions(splash.get());
        SweetAlertDialog dialog = shownAlert();
        assertNotNull(dialog);
        assertEquals(Keys.PAS_CONNEXION, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        // Retrying while still offline keeps the same dialog, only adding " !" to the
        // PAS_CONNEXION title, and no MainActivity is started.
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(Keys.PAS_CONNEXION + " !", ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        assertNull(AppRun.next(splash.get(), MainActivity.class));

        setOnline(true);
        // Once online, the same retry button lets the splash go on; idling 3000 ms gives it time
        // to reach the consent step that answerConsent then answers.
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        ActivityController<MainActivity> main = AppRun.next(splash.get(), MainActivity.class);
        assertNotNull("retry goes on to the main screen", main);

        setOnline(false);
        // The test sends CONNECTIVITY_ACTION itself so the main screen's receiver learns of the
        // change, then idles 500 ms so the dialog can appear.
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        dialog = shownAlert();
        assertNotNull("the main screen shows the dialog too", dialog);
        setOnline(true);
        // On the main screen, confirming once online turns the same dialog's title to
        // CONNEXION_ETABLIE instead of dismissing it at once.
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(Keys.CONNEXION_ETABLIE, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        setOnline(false); // offline again: a fresh no-connection dialog, with its quit button
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        dialog = shownAlert();
        assertEquals(Keys.PAS_CONNEXION, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        // The cancel button is the quit path: it must set the static Utils.killApp and finish the
        // main activity.
        dialog.findViewById(R.id.sweet_cancel_button).performClick();
        assertTrue(Utils.killApp);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void permissionsGrantedBeforehandAskNothingAndTheSplashGoesOn() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000");
        // Overlay drawing and every permission in SplashScreen.ALL_PERMISSIONS are granted before
        // launch, so a null last requested permission shows the splash asked for none.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashScreen.ALL_PERMISSIONS);
        ActivityController<SplashScreen> splash = AppRun.launch();
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        assertNotNull("the splash opens the main screen", AppRun.next(splash.get(), MainActivity.class));
    }

    @Test
    public void consentServerOutOfReachStillOpensTheMainScreen() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000");
        setOnline(false);
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        // Clearing the static consent info lets the loop below notice the exact moment the splash
        // asks for it again.
        SplashBaseActivity.consentInformation = null;
        setOnline(true);
        // shownAlert() is not null-checked here: the offline launch must have left the alert up,
        // and if it has not, the test fails on this line.
        shownAlert().findViewById(R.id.sweet_confirm_button).performClick();
        // Runs main-looper tasks one at a time, up to 10000, so the test can stop as soon as
        // consentInformation is set and cut the network before the consent answer can arrive.
        for (int i = 0; i < 10000 && SplashBaseActivity.consentInformation == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the data loads, then consent info is asked for
        }
        setOnline(false); // the connection drops before the answer
        AppRun.idleFor(1000);
        assertNotNull("the splash goes on", AppRun.next(splash.get(), MainActivity.class));
        // With no answer received, the consentInformationSelected preference must still be false,
        // so consent is asked again next time.
        assertFalse("and asks again next time", SplashBaseActivity.pref.getBoolean("consentInformationSelected", false));
    }

    @Test
    public void firstStartWithNoVersionsOnTheServerOpensTheLocalBase() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000");
        // Writing null removes the versions node, so this start finds no version numbers on the
        // server.
        FirebaseDatabase.getInstance().getReference("versions").setValue(null);
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        assertNotNull("the splash goes on", AppRun.next(splash.get(), MainActivity.class));
        // The four version numbers are written back as 1 because the database is shared with the
        // other tests.
        FirebaseDatabase.getInstance().getReference("versions").child("v1").setValue(java.util.Map.of("versionRadios", 1L,
                "versionRadiosIcons", 1L, "versionApplications", 1L, "versionLanguages", 1L)); // as the other cases find it
    }

    @Test
    public void birthDateSetsTheAdContentRating() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000");
        // With this flag set to "true", the birth-date picker is expected to be the latest dialog
        // once consent is answered.
        AppRun.config("IS_NEUTRAL_AGE_SCREEN_VISIBLE", "true");
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Pressing validate before the spinners have been touched must leave the dialog open.
        picker.getmDatePicker().getCoppaValidate().performClick();
        assertTrue("no date chosen yet", picker.isShowing());

        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        ((DatePicker) picker.findViewById(R.id.date_spinners)).updateDate(tenYearsAgo.get(Calendar.YEAR), 0, 1);
        picker.getmDatePicker().getCoppaValidate().performClick();
        assertFalse(picker.isShowing());
        RequestConfiguration rating = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, rating.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, rating.getMaxAdContentRating());
        // The splash goes on to the main screen once the picker has closed.
        assertNotNull(AppRun.next(splash.get(), MainActivity.class));
    }
}

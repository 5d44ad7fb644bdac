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
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import radio.fm.web.AppRun;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.dialog.DatePickerDialog;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** S2 offline at the splash and on the main screen; S4 the birth-date screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathsTest {

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static SweetAlertDialog shownAlert() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void offlineDialogRetriesUntilOnlineThenQuitsFromTheMainScreen() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000"); // no unreachable-station steps here
        setOnline(false);
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        SweetAlertDialog dialog = shownAlert();
        assertNotNull(dialog);
        assertEquals(Keys.PAS_CONNEXION, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(Keys.PAS_CONNEXION + " !", ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        assertNull(AppRun.next(splash.get(), MainActivity.class));

        setOnline(true);
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        ActivityController<MainActivity> main = AppRun.next(splash.get(), MainActivity.class);
        assertNotNull("retry goes on to the main screen", main);

        setOnline(false);
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        dialog = shownAlert();
        assertNotNull("the main screen shows the dialog too", dialog);
        setOnline(true);
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(Keys.CONNEXION_ETABLIE, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        setOnline(false); // offline again: a fresh no-connection dialog, with its quit button
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        dialog = shownAlert();
        assertEquals(Keys.PAS_CONNEXION, ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        dialog.findViewById(R.id.sweet_cancel_button).performClick();
        assertTrue(Utils.killApp);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void birthDateSetsTheAdContentRating() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000");
        AppRun.config("IS_NEUTRAL_AGE_SCREEN_VISIBLE", "true");
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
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
        assertNotNull(AppRun.next(splash.get(), MainActivity.class));
    }
}

/*
 * Runs MainActivity from the splash through consent, then checks the main screen step by step in a
 * single test. It covers the banner, the interstitial's timing rule, the volume keys stepping the
 * radio's seekbar, and the back key. The back key first returns from settings to the radios and
 * then opens a quit dialog. Connectivity broadcasts are faked through the shadow
 * ConnectivityManager to show the no-connection dialog appears and goes without touching the quit
 * dialog.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.AppRun;
import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** The banner and the interstitial's rule; tabs, the back key and the volume keys. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void bannerInterstitialTabsBackAndVolumeKeys() {
        AppRun.config("INDISPONIBILITE_RADIO", "600000"); // no unreachable-station steps here
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        MainActivity main = AppRun.next(splash.get(), MainActivity.class).get();

        LinearLayout banner = main.findViewById(R.id.admob_layout);
        // The banner's container holds an AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // the interstitial waits SHOW_INTERTITIAL_AFTER since the last one, then shows every other time
        AdsSpecificData.dateDemarrage = new Date();
        // With the start date set to now, not enough time has passed. Moving it back by
        // SHOW_INTERTITIAL_AFTER plus one second makes the same call show.
        assertFalse(main.showInterstitial(1));
        AdsSpecificData.dateDemarrage = new Date(System.currentTimeMillis() - AdsSpecificData.SHOW_INTERTITIAL_AFTER - 1000);
        assertTrue(main.showInterstitial(1));
        assertTrue(AdsSpecificData.INTERTITIEL_SHOWN);
        // A short idle lets the interstitial close, which clears INTERTITIEL_SHOWN. Because
        // showing resets the start date, an immediate second call is refused.
        AppRun.idleFor(200);
        assertFalse("dismissed", AdsSpecificData.INTERTITIEL_SHOWN);
        assertFalse("the clock starts again", main.showInterstitial(1));

        int volume = MainActivity.radiosFragment.volumeSeekbar.getProgress();
        // Each volume key moves the radio's seekbar by exactly one step, so up then down returns
        // to the starting value.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(volume + 1, MainActivity.radiosFragment.volumeSeekbar.getProgress());
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(volume, MainActivity.radiosFragment.volumeSeekbar.getProgress());

        ViewHoverMenu menu = main.findViewById(R.id.hovermenu);
        menu.getmHoverMenuView().setActiveTab("5");
        AppRun.idleFor(300);
        assertEquals("SettingsFragement", main.selectedFragment);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppRun.idleFor(300);
        assertEquals("back returns to the radios", "RadiosFragment", main.selectedFragment);

        // On the radios screen, back opens the quit dialog instead of leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        SweetAlertDialog quit = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals(Keys.MESSAGE_QUITER_APP, ((TextView) quit.findViewById(R.id.sweet_content_text)).getText().toString());
        // the network drops and comes back: the no-connection dialog comes and goes, the quit dialog stays
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the drop.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        SweetAlertDialog offline = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Keys.PAS_CONNEXION, ((TextView) offline.findViewById(R.id.sweet_title_text)).getText().toString());
        assertTrue(offline.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleFor(500);
        assertFalse(offline.isShowing());
        assertTrue(quit.isShowing());
        // Confirming the quit dialog minimises the app. The activity is not finishing and the
        // static radiosFragment remains.
        quit.findViewById(R.id.sweet_confirm_button).performClick();
        assertFalse("minimise keeps the app", main.isFinishing());
        assertNotNull(MainActivity.radiosFragment);
    }
}

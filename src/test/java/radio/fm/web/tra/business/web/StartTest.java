/*
 * Walks the app through a first start and three later starts against the shared database. It
 * checks that consent is asked only at the first start and that the radios come from the local
 * base unless the server's radios version rises. It also checks the app-open ad, the logged
 * analytics events and crash reporting. The start helper launches the splash, answers permissions
 * and consent, and returns the single MainActivity it opens. The uncaught list is filled by a
 * default handler installed before any app start, so the handler fetched later in the test is the
 * app's, and it must pass crashes on to this list.
 */
package radio.fm.web.tra.business.web;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.AppRun;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.model.Radio;
import radio.maroc.direct.fm.web.R;

/** First and second start, consent at first start only, the app-open ad, analytics and crashes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** What reaches the system's handler, which ends the process on a device. */
    private static final List<Throwable> uncaught = new ArrayList<>();

    /**
     * Must run before the first launch, so that this handler is already in place when the app
     * starts.
     */
    @BeforeClass
    public static void systemHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    /**
     * expectConsent says whether a consent dialog should appear; answerConsent's result must equal
     * it, so a later start that asks again fails here.
     */
    private static ActivityController<MainActivity> start(boolean expectConsent) {
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        // the wave, coloured as the splash, rises against a background of its own
        View wave = splash.get().findViewById(R.id.waveLoadingView);
        assertNotEquals(MainActivity.THEME1_BACKGROUND, ((ColorDrawable) wave.getBackground()).getColor());
        AppRun.idleFor(3000);
        if (expectConsent) { // each ad provider is listed once
            // Each provider sits on its own line of gdpr_networks; the list is compared with
            // itself after a LinkedHashSet drops repeats while keeping order, so any duplicate
            // makes the two differ.
            List<String> networks = asList(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gdpr_networks))
                    .getText().toString().split("\n"));
            assertEquals(new ArrayList<>(new LinkedHashSet<>(networks)), networks);
        }
        assertEquals(expectConsent, AppRun.answerConsent());
        AppRun.idleFor(1000);
        ActivityController<MainActivity> main = AppRun.next(splash.get(), MainActivity.class);
        assertNotNull("the splash opens the main screen", main);
        // A second lookup returning null shows the splash started MainActivity once.
        assertEquals("only once", null, AppRun.next(splash.get(), MainActivity.class));
        AppRun.idleFor(1000);
        return main;
    }

    private static String localName(String reference) {
        // Reads the local base through Rbase, not the server, and returns libelle2 of the first
        // radio with that reference, or null when none matches.
        for (Radio radio : Rbase.getListRadio()) {
            if (radio.getReference().equals(reference)) {
                return radio.getLibelle2();
            }
        }
        return null;
    }

    @Test
    public void firstStartSyncsAndShowsTheRadiosThenLaterStartsReadTheLocalBase() throws Exception {
        AppRun.config("INDISPONIBILITE_RADIO", "600000"); // no unreachable-station steps during this test
        ActivityController<MainActivity> controller = start(true);
        MainActivity main = controller.get();
        assertTrue(SplashBaseActivity.pref.getBoolean("consentInformationSelected", false));
        assertEquals("Atlas FM", localName("atlas_fm"));
        assertEquals(6, main.adapter.getTabCount());
        assertNotNull(((ViewHoverMenu) main.findViewById(radio.maroc.direct.fm.web.R.id.hovermenu)).getmHoverMenuView());
        assertEquals("RadiosFragment", main.selectedFragment);
        assertNotNull(RadiosFragment.defaultRadio);
        // player is private, so reflection reads it from the static MainActivity.radiosFragment to
        // check that it was set to play.
        java.lang.reflect.Field player = RadiosFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((com.google.android.exoplayer2.SimpleExoPlayer) player.get(MainActivity.radiosFragment)).getPlayWhenReady());
        // The logged events, as text, must include the one naming the local data source.
        assertTrue(FirebaseAnalytics.getInstance(main).getLoggedEvents().toString().contains("Source Data : Local"));
        // Calls the current default handler directly: Crashlytics must record the crash, and it
        // must also reach the handler set in systemHandler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals("crash", FirebaseCrashlytics.getInstance().getRecordedExceptions().get(0).getMessage());
        assertEquals("and goes on to the system's handler", "crash", uncaught.get(0).getMessage());
        // back from the background: the app-open ad, fetched at the first return, shows at the next
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            AppRun.idleFor(1000);
            controller.restart().resume();
            AppRun.idleFor(500);
        }
        // countShownOpenAds is static on SplashScreen, so it counts shows across every start in
        // this run.
        assertTrue(SplashScreen.countShownOpenAds > 0);
        controller.pause().stop().destroy();

        // unchanged versions: the local base is kept, and consent is not asked again
        FirebaseDatabase.getInstance().getReference("radios").child("atlas_fm").child("libelle2").setValue("Atlas FM 2");
        AppRun.idleFor(1000);
        start(false).pause().stop().destroy();
        assertEquals("Atlas FM", localName("atlas_fm"));

        // a new radios version downloads them again
        FirebaseDatabase.getInstance().getReference("versions").child("v1").child("versionRadios").setValue(2L);
        AppRun.idleFor(1000);
        start(false).pause().stop().destroy();
        assertEquals("Atlas FM 2", localName("atlas_fm"));
        assertEquals(2L, SplashBaseActivity.pref.getLong("dataBaseVersionRadios", 0));

        // no versions on the server: the local base is read as it is
        FirebaseDatabase.getInstance().getReference("versions").setValue(null);
        AppRun.idleFor(1000);
        start(false);
        // getRadioByReferenceName must find the name saved by the previous download, "Atlas FM 2".
        assertEquals("Atlas FM 2", SplashScreen.getRadioByReferenceName("atlas_fm").getLibelle2());
    }
}

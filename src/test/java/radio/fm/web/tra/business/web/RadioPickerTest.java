/*
 * Robolectric tests that boot the app with startApp, tap a view of the radios tab through open,
 * and drive the _RadioFragmentActivity it starts: its tab strip, the popular and own grids, the
 * radio sheet, the sign-in form and the share list. open stores the started intent and the
 * activity controller in fields that result and chooseImage reuse. Each test therefore calls
 * startApp before open, and open before result or chooseImage. Shares are checked straight in the
 * database under partages and icons through read and share, which idle the main looper to collect
 * one value. Static flags on AdsSpecificData and AppBaseData, which some tests change, are put
 * back by freshServer around every test.
 */
package radio.fm.web.tra.business.web;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.AppRun;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Partage;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** The radio picker as the radios tab opens it (request 4): its tabs, the popular, own and shared radios, then the share list's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-mdpi")
public class RadioPickerTest {

    /**
     * Base64 image text. chooseImage decodes it into the bytes the image chooser hands back, and
     * the tests then expect this same text under the radio's "_bitmap" preference and under
     * iconBitMap in the icons node.
     */
    private static final String LOGO = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMQTT2AFTEMLQkAgcpOgcdALtkAAAAASUVORK5CYII=";
    /**
     * Milliseconds in a day. write subtracts daysAgo * DAY from now, so 40 days gives 40 ×
     * 86,400,000 = 3,456,000,000 ms back; the product is a long because DAY is long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Set by startApp. open taps its radios tab and reads the picker intent that it started, and
     * result delivers the picker's answer back to it.
     */
    private MainActivity main;
    /**
     * Intent of the picker built by the latest open. result passes it to receiveResult so that the
     * main screen matches the answer to that request.
     */
    private Intent started;
    /**
     * Controller of the latest picker. Each open replaces it, and the lifecycle calls in the tests
     * and in chooseImage act on that picker only.
     */
    private ActivityController<_RadioFragmentActivity> pickerController;

    /** Each test starts from the seed server, its own local database and the default flags. */
    @Before
    @After
    public void freshServer() throws Exception {
        // Clears the static field named instance on FirebaseDatabase through reflection, so the
        // database object from a previous test is dropped before Rbase.init runs again with the
        // application.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Rbase.init(RuntimeEnvironment.getApplication());
        // Tests change these values: authorisation, the shares' visibility, the tab order string
        // and the report count. Running this method under @After as well keeps a changed value
        // from reaching a test that runs later.
        AdsSpecificData.IS_USER_AUTHORIZED = false;
        AppBaseData.IS_RADIO_PARTAGE_VISIBLE = true;
        // Tab names each with an index, separated by semicolons. This default yields popular, own,
        // shared.
        AppBaseData.LIST_RADIO_FAVORIS_ORDRE = "POPULAIRE:0;USER:1;PARTAGE:2";
        AppBaseData.COUNT_SIGNALER_PARTAGE = 3;
        if (MainActivity.radiosFragment != null) { // no station answers: stop the tab's retries
            MainActivity.radiosFragment.timerRadioIndisponible.cancel();
        }
    }

    @Test
    public void tabsFollowTheOrderAndTheModesAndBackReturnsNone() {
        startApp();
        // Read before the picker opens, so the test can check that the back press leaves the fav5
        // slot as it was.
        String empty = SplashBaseActivity.pref.getString("fav5", "");
        String popular = Keys.LIST_RADIO_POPULAIRE, own = Keys.LIST_RADIO_USER, shared = Keys.LIST_RADIO_PARTAGE;
        _RadioFragmentActivity picker = open(R.id.fav5);
        assertEquals(asList(popular, own, shared), tabs(picker));
        // Back closes the picker with result code 5 and the reference "NONE". The main screen
        // receives this without writing fav5.
        picker.onBackPressed();
        assertEquals("NONE", result(picker, 5));
        assertEquals(empty, SplashBaseActivity.pref.getString("fav5", ""));
        // Without USER in the string the own tab is left out, and the shared tab comes first.
        AppBaseData.LIST_RADIO_FAVORIS_ORDRE = "PARTAGE:0;POPULAIRE:1";
        assertEquals(asList(shared, popular), tabs(open(R.id.fav5)));
        // With shares hidden, each of these three strings gives the popular and own tabs in that
        // order: one naming only PARTAGE, one with a missing and a non-numeric index, and null.
        AppBaseData.IS_RADIO_PARTAGE_VISIBLE = false;
        for (String order : asList("PARTAGE:0", "USER;POPULAIRE:first", null)) {
            AppBaseData.LIST_RADIO_FAVORIS_ORDRE = order;
            assertEquals(asList(popular, own), tabs(open(R.id.fav5)));
        }
        // The add button opens the picker with the own tab alone.
        assertEquals(asList(own), tabs(open(R.id.fab_add)));
        pickerController.pause().stop().restart().resume(); // covered and back: the add sheet stays the only one
        AppRun.idleFor(500);
        // Exactly one radio sheet must be showing after the stop and restart; a second sheet shown
        // on restart would make this 2.
        assertEquals(1, sheetsShown());
        // The share button still gets its shared tab, although IS_RADIO_PARTAGE_VISIBLE is still
        // false at this point.
        assertEquals(asList(shared), tabs(open(R.id.fab_share)));
    }

    @Test
    public void popularGridListsTheCatalogueAndATapPicks() {
        startApp();
        _RadioFragmentActivity picker = open(R.id.fav5);
        GridView grid = grid(picker, R.id.radio_populaire_container);
        // Each tile's content description holds the radio reference, so this list is the catalogue
        // order as laid out on the tall test screen.
        assertEquals(asList("atlas_fm", "medina_news", "sahara_hits", "rif_classic"), tiles(grid));
        // Position 1 is the second tile, so medina_news is picked: the picker finishes with code
        // 4, and the main screen stores the reference in the fav5 slot.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("medina_news", result(picker, 4));
        assertEquals("medina_news", SplashBaseActivity.pref.getString("fav5", ""));
    }

    @Test
    public void ownRadioIsAddedPickedAndDeleted() {
        startApp();
        _RadioFragmentActivity picker = open(R.id.fav5);
        // Tab 1 is the own tab. R.id.fab also exists on the shared tab's list, so the button is
        // looked up from the own container's parent rather than from the whole picker.
        tab(picker, 1); // the pager has made the shared tab's sheet too
        ((View) picker.findViewById(R.id.radio_user_container).getParent()).findViewById(R.id.fab).performClick();
        AppRun.idleFor(500);
        // fill types into the dialog shown last, which is the sheet opened by the tap above after
        // the idle.
        Dialog sheet = fill("Test FM", "http://127.0.0.1:9/test.mp3");
        // Swatch 1 gives the background "#F44336" and swatch 5 gives the foreground "#2196F3", as
        // the saved radio below shows.
        sheet.findViewById(R.id.fab_background_colour).performClick();
        pickSwatch(1);
        sheet.findViewById(R.id.fab_foreground_colour).performClick();
        pickSwatch(5);
        chooseImage(picker, sheet);
        // chooseImage stopped and restarted the picker, and the radio sheet must still be the only
        // one showing.
        assertEquals(1, sheetsShown());
        sheet.findViewById(R.id.fab_save).performClick();
        AppRun.idleFor(1000);
        // The new radio is the first entry of SplashScreen.listRadioLocal. It is loaded again by
        // id from the DAO to check the stored row.
        Radio saved = Rbase.getRadioDao().load(SplashScreen.listRadioLocal.get(0).getId());
        assertEquals(asList("Test FM", "http://127.0.0.1:9/test.mp3", "#F44336", "#2196F3", AppBaseData.RADIO_LOCAL),
                asList(saved.getLibelle1(), saved.getUrl(), saved.getBackgroundColor(), saved.getForeground(), saved.getTypeRadio()));
        // The chosen logo is kept in preferences under the radio's reference plus "_bitmap", as
        // the same Base64 text.
        assertEquals(LOGO, SplashBaseActivity.pref.getString(saved.getReference() + "_bitmap", null));
        GridView grid = grid(picker, R.id.radio_user_container);
        assertEquals(asList(saved.getReference()), tiles(grid));
        // The tile draws the stored logo as a BitmapDrawable.
        assertTrue(((ImageView) grid.getChildAt(0).findViewById(R.id.image_view)).getDrawable() instanceof BitmapDrawable);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(saved.getReference(), result(picker, 4));
        assertEquals(saved.getReference(), SplashBaseActivity.pref.getString("fav5", ""));
        // A second picker, for the fav6 slot. A long press on the own radio asks the user to
        // confirm its deletion.
        picker = open(R.id.fav6);
        grid = grid(picker, R.id.radio_user_container);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).contains(Keys.CONFIRMER_SUPPRESSION_RADIO_AJOUTER));
        warning.findViewById(R.id.sweet_confirm_button).performClick();
        AppRun.idleFor(200);
        // Confirming hides the radio: the row still loads by id with isRadioVisible false, and the
        // own grid becomes empty.
        assertFalse(Rbase.getRadioDao().load(saved.getId()).isRadioVisible());
        assertTrue(tiles(grid(picker, R.id.radio_user_container)).isEmpty());
    }

    @Test
    public void sharedTabSignsUpWithTheFormRulesThenListsTheShares() {
        startApp();
        _RadioFragmentActivity picker = open(R.id.fab_share);
        assertEquals(asList(Keys.LIST_RADIO_PARTAGE), tabs(picker));
        // Before sign-in, the shared tab shows its loading layout.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.progress_chargement_layout).getVisibility());
        // Each row holds a login, a password and the expected message. The rows cover an empty
        // login, a login with a space, an empty password and a three-character password.
        String[][] tries = {{"", "secret1", Keys.LOGIN_OBLIGATOIR}, {"bad name", "secret1", Keys.ALPHA_NUMERIC},
                {"tester", "", Keys.PASSWORD_OBLIGATOIR}, {"tester", "123", Keys.MOT_DE_PASSE_CARACTERE}};
        for (String[] t : tries) {
            signIn(picker, t[0], t[1]);
            // The expected message also serves as the assertion text, so a failure names the rule
            // that did not show.
            assertTrue(t[2], texts(picker.findViewById(R.id.authentication_container)).contains(t[2]));
        }
        // With valid credentials, the account's email is built from the login. The form and the
        // loading layout then hide, and the two seeded approved shares are listed.
        signIn(picker, "tester", "secret1");
        assertEquals("tester@radio.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(RadiosFragment.isDisconnected);
        assertEquals(View.GONE, picker.findViewById(R.id.authentication_container).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.progress_chargement_layout).getVisibility());
        assertEquals(asList("Oasis Talk", "Casa Groove"), cards(picker));
    }

    @Test
    public void sharesAreAddedSharedDeletedBlockedAndReported() {
        startApp();
        _RadioFragmentActivity picker = open(R.id.fab_share);
        // Signed in first, so the share saved below is written with tester as its author.
        signIn(picker, "tester", "secret1");
        // On the shared tab, R.id.fab opens the same radio sheet, which here saves a share instead
        // of an own radio.
        picker.findViewById(R.id.fab).performClick();
        AppRun.idleFor(500);
        Dialog sheet = fill("My Share", "http://127.0.0.1:9/mine.mp3");
        sheet.findViewById(R.id.fab_background_colour).performClick();
        pickSwatch(1);
        chooseImage(picker, sheet);
        sheet.findViewById(R.id.fab_save).performClick();
        AppRun.idleFor(1000);
        // share looks the new entry up by name. Its author is the login, it is not yet approved,
        // and swatch 1 set its background.
        Map<String, Object> mine = share("My Share");
        assertEquals(asList("tester", false, "#F44336"), asList(mine.get("author"), mine.get("isApprouved"), mine.get("backgroundColor")));
        // The logo is stored apart from the share entry, under icons/<reference> in iconBitMap.
        assertEquals(LOGO, ((Map<?, ?>) read("icons/" + mine.get("reference"))).get("iconBitMap"));
        // The new share is listed first, ahead of the seeded ones, and its card shows the pending
        // state.
        assertEquals(asList("My Share", "Oasis Talk", "Casa Groove"), cards(picker));
        assertTrue(texts(card(picker, "My Share")).contains(Keys.ETAT_ENCOURS_VERIFICATION_PATAGE));
        // Adding another user's share picks it. The picker finishes with code 4 and that share's
        // key as the reference, the main screen knows it as a RADIO_PARTAGE radio, and its icon is
        // copied into the "_bitmap" preference.
        card(picker, "Oasis Talk").findViewById(R.id.add_btn).performClick();
        AppRun.idleFor(500);
        String key = (String) share("Oasis Talk").get("reference");
        assertEquals(key, result(picker, 4));
        assertEquals(AppBaseData.RADIO_PARTAGE, SplashScreen.getRadioByReferenceName(key).getTypeRadio());
        assertEquals(((Map<?, ?>) read("icons/" + key)).get("iconBitMap"), SplashBaseActivity.pref.getString(key + "_bitmap", null));
        // The previous picker finished on the pick, so a new one is opened.
        picker = open(R.id.fab_share);
        // Deleting the own share and confirming sets isDeleted on it; the entry stays, because
        // share still finds it.
        card(picker, "My Share").findViewById(R.id.delete_btn_from_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        AppRun.idleFor(500);
        assertEquals(true, share("My Share").get("isDeleted"));
        // Blocking records the signed-in login under blockedBy.
        signal(picker, "Oasis Talk", Keys.BLOCK_POST);
        assertEquals(Collections.singletonMap("tester", true), share("Oasis Talk").get("blockedBy"));
        // With the report count lowered to 1, this single report also sets isDeletedBySignal on
        // Casa Groove.
        AppBaseData.COUNT_SIGNALER_PARTAGE = 1;
        signal(picker, "Casa Groove", Keys.REPORT_POST);
        assertEquals(asList(Collections.singletonMap("tester", true), true),
                asList(share("Casa Groove").get("countSignaler"), share("Casa Groove").get("isDeletedBySignal")));
        // No card is left: one share was deleted, one was blocked by this user and one was removed
        // by the report.
        assertTrue(cards(picker).isEmpty());
    }

    @Test
    public void authorizedUserSharesACatalogueRadioAndApprovesAShare() {
        startApp();
        // Set after startApp but before the picker is built, so this picker runs for an authorised
        // user.
        AdsSpecificData.IS_USER_AUTHORIZED = true;
        // A pending share by another author, one day old, for the approval step below.
        write("nadia", "Pending FM", 1, false);
        _RadioFragmentActivity picker = open(R.id.fav5);
        // Sign-in happens on the shared tab, at index 2; the test then returns to the popular
        // grid.
        tab(picker, 2);
        signIn(picker, "tester", "secret1");
        tab(picker, 0);
        GridView grid = grid(picker, R.id.radio_populaire_container);
        // A long press on a catalogue tile shares that radio without closing the picker. For an
        // authorised user the share is approved at once, and its logo is written under icons.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        AppRun.idleFor(500);
        assertFalse(picker.isFinishing());
        Map<String, Object> shared = share("Atlas FM");
        assertEquals(asList("tester", true), asList(shared.get("author"), shared.get("isApprouved")));
        assertEquals(LOGO, ((Map<?, ?>) read("icons/" + shared.get("reference"))).get("iconBitMap"));
        tab(picker, 2);
        // The list is newest first: the share just made, then Pending FM from a day ago, then the
        // seeded shares. An authorised user also sees another author's pending share.
        assertEquals(asList("Atlas FM", "Pending FM", "Oasis Talk", "Casa Groove"), cards(picker));
        // The approve button shows for an authorised user. Tapping it sets isApprouved, hides the
        // button and switches the card's state text.
        View approve = card(picker, "Pending FM").findViewById(R.id.approuve_btn_from_share);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();
        AppRun.idleFor(500);
        assertEquals(true, share("Pending FM").get("isApprouved"));
        assertEquals(View.GONE, card(picker, "Pending FM").findViewById(R.id.approuve_btn_from_share).getVisibility());
        assertTrue(texts(card(picker, "Pending FM")).contains(Keys.ETAT_PARTAGE));
    }

    @Test
    public void shareListKeepsTheVisibleSharesNewestFirst() {
        startApp();
        // Both nodes are cleared, so only the shares written below exist and no user rules are
        // left from the seed.
        DatabaseReference partages = FirebaseDatabase.getInstance().getReference("partages");
        partages.setValue(null);
        FirebaseDatabase.getInstance().getReference("blocked-post-users").setValue(null);
        // Ages in days. The list below expects New FM (1), My Pending FM (10), Mid FM (40) and Old
        // FM (100).
        write("karim", "Old FM", 100, true);
        write("salma", "Mid FM", 40, true);
        String bare = write("nadia", "New FM", 1, true); // no logo in icons/
        String mine = write("tester", "My Pending FM", 10, false);
        // These are kept out of the list: another author's pending share, and shares flagged
        // isDeleted, isDeletedBySignal or blocked by the signed-in user, each flag set after its
        // write.
        write("nadia", "Pending FM", 2, false);
        partages.child(write("nadia", "Deleted FM", 3, true)).child("isDeleted").setValue(true);
        partages.child(write("nadia", "Signal FM", 4, true)).child("isDeletedBySignal").setValue(true);
        partages.child(write("nadia", "Blocked FM", 5, true)).child("blockedBy").child("tester").setValue(true);
        _RadioFragmentActivity picker = open(R.id.fab_share);
        signIn(picker, "tester", "secret1");
        // The own pending share, 10 days old, sits between New FM and Mid FM. Its author sees it
        // although it is unapproved, and the date sets its place.
        assertEquals(asList("New FM", "My Pending FM", "Mid FM", "Old FM"), cards(picker));
        // Approving it in the database updates the open card without reopening the picker.
        partages.child(mine).child("isApprouved").setValue(true);
        AppRun.idleFor(500);
        assertTrue(texts(card(picker, "My Pending FM")).contains(Keys.ETAT_PARTAGE));
        // Under blocked-post-users/tra, the author of Mid FM has a block against tester and the
        // author of Old FM has four signalers. Reopening the picker hides both of their shares.
        Map<String, Object> users = new HashMap<>();
        users.put("blockedUsers", Collections.singletonMap("salma", asList("tester")));
        users.put("signaledUsers", Collections.singletonMap("karim", asList("a", "b", "c", "d")));
        FirebaseDatabase.getInstance().getReference("blocked-post-users/tra").setValue(users);
        picker = open(R.id.fab_share);
        assertEquals(asList("New FM", "My Pending FM"), cards(picker));
        // New FM has no icon entry, and adding it still picks it as a RADIO_PARTAGE radio.
        card(picker, "New FM").findViewById(R.id.add_btn).performClick();
        AppRun.idleFor(500);
        assertEquals(bare, result(picker, 4));
        assertEquals(AppBaseData.RADIO_PARTAGE, SplashScreen.getRadioByReferenceName(bare).getTypeRadio());
    }

    @Test
    public void closedPickerLetsGoOfItsTabs() {
        startApp();
        _RadioFragmentActivity picker = open(R.id.fav5);
        // Signed in on the shared tab so that the list fills before the picker is closed.
        tab(picker, 2);
        signIn(picker, "tester", "secret1");
        RecyclerView list = picker.findViewById(R.id.main_recycler_view);
        int shares = list.getAdapter().getItemCount();
        // After destroy, a new approved share is written. The list's count and the own tab's
        // static fields show what still refers to the closed picker.
        pickerController.pause().stop().destroy();
        write("nadia", "Late FM", 1, true);
        AppRun.idleFor(500);
        assertEquals(shares, list.getAdapter().getItemCount()); // the closed share list no longer listens
        assertNull(_ListRadioUserFragment.context); // nor does the own radios tab hold the closed picker
        assertNull(_ListRadioUserFragment.radioUserContainer);
    }

    /**
     * Takes the app from SplashScreen to MainActivity and stores the result in main. Each idleFor
     * gives the permission answer, the consent answer and the hand-over time before the next step.
     */
    private void startApp() {
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        AppRun.idleFor(2000);
        main = AppRun.next(splash.get(), MainActivity.class).get();
        AppRun.idleFor(1000);
    }

    /** Taps the view of the radios tab and builds the picker it starts for request 4. */
    private _RadioFragmentActivity open(int viewId) {
        MainActivity.radiosFragment.findViewById(viewId).performClick();
        // Other activities may have been started first. The loop skips intents that have no
        // component or that name another class, until it reaches the picker's intent.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        while (next.intent.getComponent() == null || !next.intent.getComponent().getClassName().equals(_RadioFragmentActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivityForResult();
        }
        // The picker must be started for request 4. Its intent is kept for result, and setup takes
        // the built activity through create, start and resume.
        assertEquals(4, next.requestCode);
        started = next.intent;
        pickerController = Robolectric.buildActivity(_RadioFragmentActivity.class, started).setup();
        AppRun.idleFor(1000);
        return pickerController.get();
    }

    /** Checks the picker closed with the code, hands its result to the main screen; gives the reference. */
    private String result(Activity picker, int code) {
        // The picker must already be finishing with the expected code: 4 for a pick, 5 for back.
        assertTrue(picker.isFinishing());
        assertEquals(code, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // The result goes to the main screen with the original intent, so the main screen handles
        // it as the answer to request 4. The reference extra is "NONE" after back.
        shadowOf(main).receiveResult(started, code, data);
        AppRun.idleFor(500);
        return data.getStringExtra("reference");
    }

    /**
     * texts ends each visible TextView with a newline, so three tabs give "A\nB\nC\n". split turns
     * this into [A, B, C], because Java drops the trailing empty part.
     */
    private static List<String> tabs(Activity picker) {
        return asList(texts(picker.findViewById(R.id.viewpagertab)).split("\n"));
    }

    /**
     * The tab strip's first child holds one view per tab, and clicking the view at index selects
     * that page.
     */
    private static void tab(Activity picker, int index) {
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.viewpagertab)).getChildAt(0)).getChildAt(index).performClick();
        AppRun.idleFor(1000);
    }

    /**
     * Each tab keeps its own grid_view inside its container, so the container id decides which
     * grid is returned.
     */
    private static GridView grid(Activity picker, int containerId) {
        return picker.findViewById(containerId).findViewById(R.id.grid_view);
    }

    private static List<String> tiles(GridView grid) {
        List<String> references = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            references.add(grid.getChildAt(i).findViewById(R.id.image_view).getContentDescription().toString());
        }
        return references;
    }

    /** Types the name and the URL in the open radio sheet. */
    private static Dialog fill(String name, String url) {
        // Reads the dialog shown last, so it must run right after the sheet opens.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.fab_name)).setText(name);
        ((EditText) sheet.findViewById(R.id.fab_url)).setText(url);
        return sheet;
    }

    /** Picks the logo in the image chooser, which covers the picker (stopped, then started again) as on a phone. */
    private void chooseImage(_RadioFragmentActivity picker, Dialog sheet) {
        // The preview tap starts the chooser for a result, which is then taken as the next started
        // activity.
        sheet.findViewById(R.id.fab_preview).performClick();
        ShadowActivity.IntentForResult image = shadowOf(picker).getNextStartedActivityForResult();
        // Stopped as though the chooser covers it. The logo bytes are registered under a content
        // URI while the picker is away.
        pickerController.pause().stop();
        Uri uri = Uri.parse("content://test/logo.png");
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Base64.decode(LOGO, 0)));
        // The result is delivered after restart and before resume, which is the order in which
        // Android hands a result back to a returning activity.
        pickerController.restart();
        shadowOf(picker).receiveResult(image.intent, Activity.RESULT_OK, new Intent().setData(uri));
        pickerController.resume();
        AppRun.idleFor(500);
    }

    /** The radio sheets on screen. */
    private static int sheetsShown() {
        int shown = 0;
        for (Dialog dialog : new HashSet<>(ShadowDialog.getShownDialogs())) { // one shown again counts once
            // Only dialogs that are showing and hold the name field are counted, so colour pickers
            // and warnings are left out.
            shown += dialog.isShowing() && dialog.findViewById(R.id.fab_name) != null ? 1 : 0;
        }
        return shown;
    }

    /** Chooses the colour picker's swatch at the index. */
    private static void pickSwatch(int index) {
        // The colour dialog's custom view holds the row of swatches as its first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        ((ViewGroup) custom.getChildAt(0)).getChildAt(index).performClick();
    }

    private static void signIn(Activity picker, String login, String password) {
        ((EditText) picker.findViewById(R.id.input_edit_text_login)).setText(login);
        ((EditText) picker.findViewById(R.id.input_edit_text_password)).setText(password);
        // Validate reads both fields. The 1500 ms wait gives the sign-in and the list's first load
        // time to finish.
        picker.findViewById(R.id.btn_validate).performClick();
        AppRun.idleFor(1500);
    }

    /** The names on the share cards, top to bottom. */
    private static List<String> cards(Activity picker) {
        // Rows are read top to bottom, and only laid-out rows count. The tall screen keeps every
        // card laid out.
        RecyclerView list = picker.findViewById(R.id.main_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.radio_name_value)).getText().toString());
        }
        return names;
    }

    private static View card(Activity picker, String name) {
        // The card is the list child at the position of its name in cards.
        return ((ViewGroup) picker.findViewById(R.id.main_recycler_view)).getChildAt(cards(picker).indexOf(name));
    }

    /** Reports or blocks the share through its card's dialog. */
    private static void signal(Activity picker, String name, String choice) {
        // Opens the report dialog. Only the checkbox whose text equals choice is checked and the
        // others are cleared, then the choice is confirmed.
        card(picker, name).findViewById(R.id.signaler_btn_from_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(R.id.multiple_choice_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            ((CheckBox) items.getChildAt(i)).setChecked(choice.contentEquals(((CheckBox) items.getChildAt(i)).getText()));
        }
        dialog.findViewById(R.id.multiple_choice_confirm).performClick();
        AppRun.idleFor(500);
    }

    /** Writes a share as the app does, dated days back; gives its key. */
    private static String write(String author, String name, int daysAgo, boolean approved) {
        // The push key serves as the node key, the share's reference and the path of its URL.
        // daysAgo 3 dates the share 3 × 86,400,000 = 259,200,000 ms back.
        DatabaseReference partages = FirebaseDatabase.getInstance().getReference("partages");
        String key = partages.push().getKey();
        Partage partage = new Partage("uid-" + author, key, author, name, "http://127.0.0.1:9/" + key, "#6A1B9A", "#FFFFFF",
                new Date(System.currentTimeMillis() - daysAgo * DAY), false, false, approved, new HashMap<String, Boolean>(), null, null);
        partages.child(key).setValue(partage.toMap());
        return key;
    }

    private static Object read(String path) {
        // A one-element array lets the anonymous listener hand its value out.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the main looper so that the listener, called there, fills value[0] before it is
        // returned. An empty path or a cancelled read returns null.
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> share(String name) {
        for (Object share : ((Map<String, Object>) read("partages")).values()) {
            if (name.equals(((Map<String, Object>) share).get("name"))) {
                return (Map<String, Object>) share;
            }
        }
        throw new AssertionError("no share " + name);
    }

    /** The texts a view shows. */
    private static String texts(View view) {
        // A hidden or gone view yields nothing, and neither do its children, so closed forms and
        // sheets drop out.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons, check boxes and edit fields are TextViews too, so their text is included; each
        // text is followed by a newline.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

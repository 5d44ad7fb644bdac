/*
 * Drives MainActivity through its chat and settings tabs the way a user would, with Firebase auth
 * and database calls made for real inside the test process. Each test calls start to reach
 * MainActivity signed out, then uses small helpers: tab switches hover-menu tabs, click presses a
 * view and lets the looper run, and signUp, signIn and push act on the chat. read and stored fetch
 * database values by path for assertions, and shown and row inspect the chat list. Accounts,
 * preferences and static fields last across tests, so each test disconnects at its end and restart
 * tears down and rebuilds the activity with its original intent.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.AppRun;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.chat.Comment;
import radio.fm.web.tra.firebase.database.ChatMessage;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** The chat and settings tabs and the connect-to-chat dialog, used as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSettingsTest {

    /**
     * Held so restart can pause, stop and destroy the current activity and rebuild it from the
     * same intent.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity every helper looks views up in; restart replaces it, so helpers always act on
     * the newest screen.
     */
    private MainActivity main;

    @Test
    public void termsThenSignUpOrInThenDisconnect() {
        start();
        tab("4");
        assertTrue(visible(R.id.chat_condition_text));
        assertFalse(visible(R.id.layout_login_password));
        // Accepting the terms hides the accept button and reveals the login and password fields.
        click(R.id.accept);
        assertFalse(visible(R.id.accept));
        assertTrue(visible(R.id.layout_login_password));
        // Validation is checked case by case. An empty login gives REQUIRED, a login with a space
        // gives ALPHA_NUMERIC, and a 5-character password gives MOT_DE_PASSE_CARACTERE, each as
        // the field's error.
        signUp("", "secret1");
        assertEquals(Keys.REQUIRED, error(R.id.field_email));
        signUp("c1 user", "secret1");
        assertEquals(Keys.ALPHA_NUMERIC, error(R.id.field_email));
        signUp("chatc1", "12345");
        assertEquals(Keys.MOT_DE_PASSE_CARACTERE, error(R.id.field_password));
        signUp("chatc1", "secret1");
        assertTrue(visible(R.id.chat_layout));
        // The login is turned into an e-mail address that is kept both in the preferences and
        // under users/<uid>/email in the database.
        assertEquals("chatc1@radio.com", SplashBaseActivity.pref.getString("email", ""));
        assertEquals("chatc1@radio.com", read("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/email"));

        click(R.id.disconnect);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(visible(R.id.chat_layout));
        assertTrue(visible(R.id.layout_login_password));
        // The login is taken: signing up falls back to signing in, which checks the password.
        signUp("chatc1", "wrong12");
        assertEquals(Keys.LOGIN_OU_PASSE_INCORRECT, error(R.id.field_email));
        signUp("chatc1", "secret1");
        assertEquals("chatc1@radio.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        push(comment("walid", "c1 said once"));
        // Exactly one entry is expected, so a message added to the list twice would fail here.
        assertEquals(Arrays.asList("c1 said once"), shown("c1 said"));
        click(R.id.disconnect);
    }

    @Test
    public void chatRoomShowsSendsAndModerates() {
        start();
        signIn("chatc2");
        // The chat room follows the default radio's post key, and the banner is hidden while the
        // chat tab is open.
        assertEquals(RadiosFragment.defaultRadio.getPostkey(), ChatFragement.postkey);
        assertFalse(visible(R.id.admob_layout));
        // The count is read before anything is sent, so the check after sending shows it grew by
        // exactly one.
        long count = (Long) read("posts/" + ChatFragement.postkey + "/commentCount");
        push(comment("troll2", "troll post A"));
        push(comment("troll2", "troll post B"));
        push(comment("rude2", "rude post C"));
        field(R.id.chat_edit_text1).setText("mine to delete");
        click(R.id.enter_chat1);
        Adapter rows = ((ListView) main.findViewById(R.id.chat_list_view)).getAdapter();
        // A day separator must show on the first row and on every row whose formatted day differs
        // from the row before it. For example, days A, A, B give true, false, true.
        for (int i = 0; i < rows.getCount(); i++) {
            String day = ((ChatMessage) rows.getItem(i)).getFormatedDate();
            assertEquals(i == 0 || !day.equals(((ChatMessage) rows.getItem(i - 1)).getFormatedDate()),
                    ((ChatMessage) rows.getItem(i)).isSeparateurVisible());
        }
        // Other people's rows show the author's name, while the user's own row uses a layout
        // without that view but with a status view.
        assertEquals("rude2", ((TextView) row("rude post C").findViewById(R.id.chat_company_reply_author)).getText().toString());
        assertNull(row("mine to delete").findViewById(R.id.chat_company_reply_author));
        assertNotNull(row("mine to delete").findViewById(R.id.user_reply_status));
        assertEquals("chatc2", stored("mine to delete").get("author"));
        assertEquals(count + 1, read("posts/" + ChatFragement.postkey + "/commentCount"));

        // Long-pressing the bubble and picking item 0 reports the message: the user's uid is added
        // to countSignaler and a confirmation dialog opens. Item 1 hides it, keyed by the login
        // rather than the uid, in blockedBy.
        menu(row("troll post A").findViewById(R.id.bubble), 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(true, ((Map<?, ?>) stored("troll post A").get("countSignaler")).get(me));
        menu(row("troll post A").findViewById(R.id.bubble), 1);
        assertEquals(true, ((Map<?, ?>) stored("troll post A").get("blockedBy")).get("chatc2"));
        // The author container's menu acts on the author instead of the message. Item 0 adds the
        // login to the author's list under signaledUsers, and item 1 adds it to the author's list
        // under blockedUsers.
        menu(row("troll post B").findViewById(R.id.user_container), 0);
        assertTrue(((List<?>) read("blocked-post-users/tra/signaledUsers/troll2")).contains("chatc2"));
        menu(row("rude post C").findViewById(R.id.user_container), 1);
        assertTrue(((List<?>) read("blocked-post-users/tra/blockedUsers/rude2")).contains("chatc2"));
        // Troll post A is gone because the user hid it, and rude post C is gone because its author
        // is blocked. Troll post B stays, since one report of its author is not enough to hide it.
        assertEquals(Arrays.asList("troll post B", "mine to delete"), shown("troll post", "rude post", "mine to"));

        // Deleting the user's own row after confirming keeps the stored comment and only sets
        // isDeleted, which removes it from the list.
        row("mine to delete").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        AppRun.idleFor(500);
        assertEquals(true, stored("mine to delete").get("isDeleted"));
        assertEquals(Arrays.asList("troll post B"), shown("troll post", "mine to"));
        click(R.id.disconnect);
        tab("0");
        assertTrue(visible(R.id.admob_layout));
    }

    /**
     * A chat should keep receiving messages after its tab is left and reopened. After restart, the
     * destroyed screen's chat should stop receiving them.
     */
    @Test
    public void chatListensWhileShownOnly() {
        start();
        signIn("chatc26");
        tab("0");
        tab("4");
        push(comment("walid", "c26 after coming back"));
        assertEquals(Arrays.asList("c26 after coming back"), shown("c26 after"));
        // A closed screen's chat no longer takes the room's messages.
        Adapter closed = ((ListView) main.findViewById(R.id.chat_list_view)).getAdapter();
        int rows = closed.getCount();
        restart();
        push(comment("walid", "c26 after the close"));
        assertEquals(rows, closed.getCount());
        tab("4");
        // The new screen's chat loads the room again, so it shows both messages, including the one
        // pushed while it was not yet open.
        assertEquals(Arrays.asList("c26 after coming back", "c26 after the close"), shown("c26 after"));
        click(R.id.disconnect);
    }

    /**
     * The cases are checked one by one. A message with two reports is shown and one with three is
     * hidden. A message hidden by this user is hidden, while one hidden by someone else is shown.
     * An author blocked by this user is hidden. An author reported by four users is hidden, while
     * one reported by three is shown. Deleted messages are hidden.
     */
    @Test
    public void moderationFilters() {
        start();
        signIn("chatmod");
        ref("blocked-post-users/tra/blockedUsers/modblocked").setValue(Arrays.asList("chatmod"));
        ref("blocked-post-users/tra/signaledUsers/modsignaled4").setValue(Arrays.asList("u1", "u2", "u3", "u4"));
        ref("blocked-post-users/tra/signaledUsers/modsignaled3").setValue(Arrays.asList("u1", "u2", "u3"));
        push(comment("modother", "f shown"));
        push(comment("modother", "f reported twice", marks("u1", "u2"), null));
        push(comment("modother", "f reported thrice", marks("u1", "u2", "u3"), null));
        push(comment("modother", "f hidden by me", null, marks("chatmod")));
        push(comment("modother", "f hidden by another", null, marks("someone")));
        push(comment("modblocked", "f author blocked by me"));
        push(comment("modsignaled4", "f author reported by four"));
        push(comment("modsignaled3", "f author reported by three"));
        Comment deleted = comment("modother", "f deleted");
        deleted.isDeleted = true;
        push(deleted);
        // Even with the signed-in user's own uid, a message with three reports is left out.
        Comment own = comment("chatmod", "f own reported thrice", marks("u1", "u2", "u3"), null);
        own.uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        push(own);
        assertEquals(Arrays.asList("f shown", "f reported twice", "f hidden by another", "f author reported by three"),
                shown("f "));
        // A change of the shared lists filters the messages already shown.
        ref("blocked-post-users/tra/blockedUsers/modother").setValue(Arrays.asList("chatmod"));
        AppRun.idleFor(500);
        assertEquals(Arrays.asList("f author reported by three"), shown("f "));
        click(R.id.disconnect);
    }

    @Test
    public void connectDialogEveryFifthStartSignsInOnce() {
        start();
        // The start count lives in the preferences, which last as long as the tests' process.
        for (int i = 1; connectDialog() == null; i++) {
            assertTrue(i < AppBaseData.FREQUENCE_SHOW_DIALOGUE_CONNECT);
            restart();
        }
        assertEquals(0, SplashBaseActivity.pref.getInt("countShowConnectDialogue", 1) % AppBaseData.FREQUENCE_SHOW_DIALOGUE_CONNECT);
        AlertDialog dialog = connectDialog();
        // Confirming with empty fields keeps the dialog open and shows LOGIN_OBLIGATOIR, instead
        // of dismissing it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(500);
        assertTrue(dialog.isShowing() && shows(dialog, Keys.LOGIN_OBLIGATOIR));
        ((EditText) dialog.findViewById(R.id.input_edit_text_login)).setText("chats9");
        ((EditText) dialog.findViewById(R.id.input_edit_text_password)).setText("secret1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(1000);
        assertFalse(dialog.isShowing());
        assertEquals("chats9@radio.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // Signed out again: the validated dialog no longer counts starts, so it never comes back.
        tab("4");
        click(R.id.disconnect);
        // The start count is read before restart so the test can show the restart did not add to
        // it.
        int starts = SplashBaseActivity.pref.getInt("countShowConnectDialogue", 0);
        restart();
        assertNull(connectDialog());
        assertEquals(starts, SplashBaseActivity.pref.getInt("countShowConnectDialogue", 0));
    }

    @Test
    public void languageRelabelsMirrorsAndIsKept() {
        start();
        tab("5");
        int[] buttons = {R.id.radio_espagnol, R.id.radio_francais, R.id.radio_arabe, R.id.radio_anglais};
        // Each code pairs with the button at the same index. The loop ends on English, so the text
        // captured next is the English label.
        int[] codes = {4, 2, 1, 3};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(codes[i], (int) AppSpecificData.LANGUAGE);
        }
        String english = text(R.id.text_rate);
        click(R.id.radio_arabe);
        // Choosing Arabic stores code 1, relabels the settings, mirrors the settings root to
        // right-to-left, and relabels the chat's message too.
        assertEquals(1, SplashBaseActivity.pref.getInt("language", 0));
        assertFalse(english.equals(text(R.id.text_rate)));
        assertEquals(Keys.NOTER_APPLICATION, text(R.id.text_rate));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.settingsFragement.findViewById(R.id.racine).getLayoutDirection());
        tab("4");
        assertEquals(Keys.CHAT_MESSAGE, ((TextView) main.chatFragement.findViewById(radio.fm.web.tra.model.R.id.message)).getText());
        // The next start, from the default language, comes back in Arabic.
        AppSpecificData.LANGUAGE = 3;
        Keys.changeLanguageProperties(SplashScreen.languageProp1, SplashScreen.languageProp2,
                SplashScreen.languageProp3, SplashScreen.languageProp4);
        restart();
        tab("5");
        assertEquals(Keys.NOTER_APPLICATION, text(R.id.text_rate));
        assertFalse(english.equals(text(R.id.text_rate)));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.settingsFragement.findViewById(R.id.racine).getLayoutDirection());
        click(R.id.radio_anglais);
        assertEquals(english, text(R.id.text_rate));
    }

    @Test
    public void themeRecoloursAndRowsOpenTheirScreens() {
        start();
        tab("5");
        click(R.id.radio_theme2);
        // Theme 2 stores 2 under selectedTheme and colours the settings text and the chat's login
        // field with THEME2_BACKGROUND.
        assertEquals(2, SplashBaseActivity.pref.getInt("selectedTheme", 0));
        assertEquals(MainActivity.THEME2_BACKGROUND, ((TextView) main.findViewById(R.id.text_rate)).getCurrentTextColor());
        tab("4");
        assertEquals(MainActivity.THEME2_BACKGROUND, field(R.id.field_email).getCurrentTextColor());
        tab("5");
        click(R.id.radio_theme1);
        assertEquals(MainActivity.THEME1_BACKGROUND, ((TextView) main.findViewById(R.id.text_rate)).getCurrentTextColor());

        // The rate row and the rate button both open the app's link. The privacy row opens LIEN_PP
        // with ACTION_VIEW.
        click(R.id.layout_rate);
        assertEquals(AppSpecificData.LIEN_APPLICATION, shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.rate);
        assertEquals(AppSpecificData.LIEN_APPLICATION, shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.layout_pp);
        Intent pp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + AppBaseData.LIEN_PP, pp.getAction() + " " + pp.getDataString());
        click(R.id.layout_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser, whose wrapped intent carries the app description as its
        // text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(AppSpecificData.DESCRIPTION_APPLICATION,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.layout_gdpr);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gdpr_personal));
        click(R.id.layout_add);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add-radio dialog is a list dialog with four entries, and it is dismissed so the next
        // dialog lookup finds the delete dialog.
        assertEquals(4, info.getListView().getAdapter().getCount());
        assertTrue(shows(info, Keys.ADD_RADIO_DIALOG_TITLE));
        info.dismiss();
        click(R.id.remove_btn);
        assertTrue(shows(ShadowDialog.getLatestDialog(), Keys.DELETE_RADIO_DIALOG_TITLE));
    }

    /** The radio's watchdog timer thread would outlive the test and post into the next one. */
    @After
    public void stopWatchdog() {
        MainActivity.radiosFragment.timerRadioIndisponible.cancel();
    }

    /** Starts the app signed out (as after a disconnect: accounts and preferences last as long as the process). */
    private void start() {
        // Signing out alone is not enough. The isDisconnected flag is also stored, but only once
        // the shared editor exists, so on a first start with no editor the write is skipped.
        FirebaseAuth.getInstance().signOut();
        if (SplashBaseActivity.edit != null) {
            SplashBaseActivity.edit.putBoolean("isDisconnected", true).commit();
        }
        // The splash is driven through permissions and consent, with idle time for its posted
        // work, before the test moves on to the MainActivity it starts.
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        AppRun.idleFor(2000);
        controller = AppRun.next(splash.get(), MainActivity.class);
        main = controller.get();
    }

    private void restart() {
        // The old screen's watchdog is stopped before the activity is destroyed, so it cannot post
        // into the rebuilt screen.
        stopWatchdog();
        Intent intent = controller.getIntent();
        controller.pause().stop().destroy();
        // setup takes the new activity through create, start and resume. The idle time then lets
        // its posted work and listeners run.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        AppRun.idleFor(500);
    }

    /**
     * Tabs are chosen by id string. In these tests "4" is the chat, "5" the settings, and "0" the
     * screen where the banner shows.
     */
    private void tab(String id) {
        ((ViewHoverMenu) main.findViewById(R.id.hovermenu)).getmHoverMenuView().setActiveTab(id);
        AppRun.idleFor(500);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppRun.idleFor(500);
    }

    private boolean visible(int id) {
        return main.findViewById(id).isShown();
    }

    private EditText field(int id) {
        return (EditText) main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null", so a comparison fails with a message
        // instead of throwing.
        return String.valueOf(field(id).getError());
    }

    private void signUp(String login, String password) {
        field(R.id.field_email).setText(login);
        field(R.id.field_password).setText(password);
        click(R.id.button_sign_up);
    }

    private void signIn(String login) {
        tab("4");
        click(R.id.accept);
        // The password is always the same, so a login left over from an earlier test in the same
        // process can still sign in through the sign-up fallback.
        signUp(login, "secret1");
        assertTrue(visible(R.id.chat_layout));
    }

    private static AlertDialog connectDialog() {
        // Only showing dialogs are searched, and the connect dialog is recognised by its login
        // field. The method returns null when no such dialog is shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.input_edit_text_login) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, so a label that
        // only includes it also counts.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static Comment comment(String author, String text) {
        return comment(author, text, null, null);
    }

    private static Comment comment(String author, String text, Map<String, Boolean> reports, Map<String, Boolean> hiddenBy) {
        // The uid is built from the author, so it differs from the signed-in user's uid unless a
        // test sets it, as moderationFilters does.
        Comment comment = new Comment("uid-" + author, author, text, new Date());
        comment.countSignaler = reports;
        comment.blockedBy = hiddenBy;
        return comment;
    }

    /** A comment arrives in the chat's room, as from another listener's app. */
    private static void push(Comment comment) {
        // push creates a new child with a generated key. The idle time lets the chat's listener
        // take in the new child before any assertion.
        ref("post-comments/" + ChatFragement.postkey).push().setValue(comment);
        AppRun.idleFor(200);
    }

    /**
     * Each key is mapped to true, the form countSignaler and blockedBy take in the stored
     * comments.
     */
    private static Map<String, Boolean> marks(String... keys) {
        Map<String, Boolean> marks = new HashMap<>();
        for (String key : keys) {
            marks.put(key, true);
        }
        return marks;
    }

    /** The texts of the chat's messages that start with one of the prefixes, in list order. */
    private List<String> shown(String... prefixes) {
        Adapter rows = ((ListView) main.findViewById(R.id.chat_list_view)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            String text = ((ChatMessage) rows.getItem(i)).getMessageText().toString();
            // The inner loop does not stop at the first match, so a text that starts with two of
            // the prefixes is added twice.
            for (String prefix : prefixes) {
                if (text.startsWith(prefix)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The on-screen row showing the given text. */
    private View row(String text) {
        ListView list = (ListView) main.findViewById(R.id.chat_list_view);
        // Only child views laid out by the list are searched, so the message must be on screen,
        // and rows hidden from view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && text.equals(((TextView) row.findViewById(R.id.message_text)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Long-presses the view and picks the context menu's item at the given position. */
    private static void menu(View view, int item) {
        view.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        AppRun.idleFor(500);
    }

    private static Object read(String path) {
        // A one-slot array holds the result because the anonymous listener cannot assign a local
        // variable.
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value is taken after a 100 ms idle. If the callback has not run by then, or is
        // cancelled, the result is null.
        AppRun.idleFor(100);
        return value[0];
    }

    /** The stored comment of the room with the given text. */
    private static Map<?, ?> stored(String text) {
        // The whole room is read and its first comment with a matching text is returned, so texts
        // must be unique within the room.
        for (Object comment : ((Map<?, ?>) read("post-comments/" + ChatFragement.postkey)).values()) {
            if (text.equals(((Map<?, ?>) comment).get("text"))) {
                return (Map<?, ?>) comment;
            }
        }
        throw new AssertionError("no comment " + text);
    }
}

/*
 * Holds every screen label as a public static String that callers read directly, plus one
 * preference key that is never relabelled. The static initializer calls setLabels with an empty
 * Properties, so each label holds its English default from the moment Keys is first used.
 * changeLanguageProperties later picks one of four Properties by AppSpecificData.LANGUAGE and
 * passes it to setLabels, which reassigns every label in one pass. Only reads made after that call
 * see the new language. A label read earlier, or a String a screen copied earlier, keeps the older
 * text.
 */
package radio.fm.web.tra.utils;

import java.util.Properties;

import radio.fm.web.model.AppSpecificData;

/**
 * The screen labels. Each starts with its built-in English text; changeLanguageProperties gives
 * each label its text in the language of AppSpecificData.LANGUAGE (1 Arabic, 2 French,
 * 3 English, 4 Spanish) from the `languages` rows, keyed by the label's name, and the built-in
 * text where that language has none.
 */
public class Keys {

    /** Preferences key (not a label): "true" once the main screen's guided tour was shown. */
    public static final String is_STEP_VIEWER_ALREADY_SHOWN = "is_STEP_VIEWER_ALREADY_SHOWN";

    /**
     * The labels are non-final and are assigned only in setLabels. A new label needs both a field
     * here and a line there; a field with no line stays null, because nothing else in Keys gives
     * it a value. Several labels share an English default, yet each is looked up under its own
     * key, so a language row may word them differently. ANNULER and CANCEL both give Cancel;
     * DELETE_RADIO, SUPPRIMER and SUPRRESSION all give Delete; OK and VALIDER2 both give OK;
     * LIST_RADIO_PARTAGE and ETAT_PARTAGE both give Shared.
     */
    public static String ACTIVER;
    public static String ADD_RADIO;
    public static String ADD_RADIO_DIALOG_CONTACT_TITLE;
    public static String ADD_RADIO_DIALOG_NAME_SUBTITLE;
    public static String ADD_RADIO_DIALOG_NAME_TITLE;
    public static String ADD_RADIO_DIALOG_TITLE;
    public static String ADD_RADIO_DIALOG_URL_SUBTITLE;
    public static String ADD_RADIO_DIALOG_URL_TITLE;
    public static String ADD_RADIO_DIALOG_WEB_SUBTITLE;
    public static String ADD_RADIO_DIALOG_WEB_TITLE;
    public static String ADD_RADIO_INFO_MESSAGE;
    public static String ADD_RADIO_TITLE;
    public static String ADD_RADIO_USER_MESSAGE;
    public static String AIMER_LAPPLICATION;
    public static String AJOUTER_ALARM;
    public static String AJOUT_ENCOURS;
    public static String ALPHA_NUMERIC;
    public static String ANNULER;
    public static String APPROUVER;
    public static String AUTORISATION;
    public static String AUTORISATION_ALERT_WINDOW_MESSAGE;
    public static String BLOCK_ALL_USER_POSTS;
    public static String BLOCK_POST;
    public static String CANCEL;
    public static String CHARGEMENT;
    public static String CHAT_CONDITION;
    public static String CHAT_ENABLED_DETAIL;
    public static String CHAT_ENABLED_TITLE;
    public static String CHAT_MESSAGE;
    public static String CHAT_PARTAGE_TITLE;
    public static String CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT;
    public static String CLIQUER_ICI;
    public static String CONDITION_ACCEPTER;
    public static String CONFIRMER_SUPPRESSION;
    public static String CONFIRMER_SUPPRESSION_RADIO_AJOUTER;
    public static String CONFIRMER_SUPPRESSION_RADIO_PARTAGE;
    public static String CONNEXION_ETABLIE;
    public static String DATE_PARTAGE;
    public static String DELETE_RADIO;
    public static String DELETE_RADIO_DIALOG_TITLE;
    public static String DELETE_RADIO_TITLE;
    public static String DILOG_LOGIN_CHAT_PARTAGE_MSG;
    public static String ETAT;
    public static String ETAT_ENCOURS_VERIFICATION_PATAGE;
    public static String ETAT_PARTAGE;
    public static String FAVORIS;
    public static String FIN;
    public static String LANGUE_PAR_DEFAUT_DETAIL;
    public static String LIST_RADIO_PARTAGE;
    public static String LIST_RADIO_POPULAIRE;
    public static String LIST_RADIO_TITLE;
    public static String LIST_RADIO_USER;
    public static String LOGIN;
    public static String LOGIN_OBLIGATOIR;
    public static String LOGIN_OU_PASSE_INCORRECT;
    public static String LONG_CLICK_CHANGE_FAVORITE;
    public static String MAINTENANT;
    public static String MESSAGE_QUITER_APP;
    public static String MINUTES;
    public static String MOT_DE_PASSE;
    public static String MOT_DE_PASSE_CARACTERE;
    public static String NEW_VERSION;
    public static String NEW_VERSION_DETAIL;
    public static String NOTER_APPLICATION;
    public static String OK;
    public static String PARTAGER_APPLICATION;
    public static String PARTAGER_VIA;
    public static String PARTAGE_RADIO_MESSAGE;
    public static String PASSWORD_OBLIGATOIR;
    public static String PAS_CONNEXION;
    public static String PAS_DENREGISTREMENTT;
    public static String PLUS_TARD;
    public static String PRIVACY_P;
    public static String QUITER;
    public static String RADIO_NAME;
    public static String RADIO_NEST_PAS_DISPONIBLE;
    public static String RADIO_PAR_DEFAULT;
    public static String RECORD_IMPOSSIBLE_MESSAGE;
    public static String RECORD_IMPOSSIBLE_MESSAGE_DETAIL;
    public static String REDUIRE;
    public static String REESSAYER;
    public static String RENAME_FILE_EXISTE;
    public static String RENOMER_ENREGISTREMENT;
    public static String REPORT_POST;
    public static String REPORT_USER;
    public static String REQUIRED;
    public static String SELECTIONNER_RADIO_PAR_DEFAUT;
    public static String SELECTIONNER_RADIO_PREFERE;
    public static String SETTINGS_GDPR;
    public static String SE_CONNECTER;
    public static String SIGNALER;
    public static String SIGNALER_CE_MESSAGE;
    public static String SIGNALER_CE_MESSAGE_DETAIL;
    public static String SIGNALER_CE_MESSAGE_DETAIL2;
    public static String SIGNAL_HIDE_BLOCK_TITLE;
    public static String SUIVANT_2_11;
    public static String SUPPRIMER;
    public static String SUPPRIMER_CE_MESSAGE;
    public static String SUPPRIMER_CE_MESSAGE_DETAIL;
    public static String SUPPRIMER_CE_MESSAGE_DETAIL2;
    public static String SUPRRESSION;
    public static String THEME1;
    public static String THEME2;
    public static String THEME3;
    public static String THEME4;
    public static String THEME_PAR_DEFAUT;
    public static String VALIDER;
    public static String VALIDER2;
    public static String VERIFIER_CONNEXION;
    public static String VOULEZ_VOUS_SUPPRIMER_ALARME;

    static {
        // The empty Properties has no keys, so every getProperty call in setLabels falls back to
        // its default. All labels are therefore non-null English text before any caller can read
        // them.
        setLabels(new Properties());
    }

    /** Each PropN holds the texts of language N, keyed by label name. */
    public static void changeLanguageProperties(Properties languageProp1, Properties languageProp2,
                                                Properties languageProp3, Properties languageProp4) {
        // The argument order fixes the language numbers: LANGUAGE n selects columns[n - 1]. For
        // example, LANGUAGE 3 gives index 2, which is languageProp3.
        Properties[] columns = {languageProp1, languageProp2, languageProp3, languageProp4};
        // LANGUAGE is read once per call, so a later change to it relabels nothing until
        // changeLanguageProperties runs again.
        int language = AppSpecificData.LANGUAGE;
        // Any LANGUAGE outside 1 to 4, such as 0 or 5, uses an empty Properties instead of
        // indexing past the array, and so restores every English default. The selected column must
        // not be null, since setLabels calls getProperty on it; the other three columns are never
        // read.
        setLabels(language >= 1 && language <= 4 ? columns[language - 1] : new Properties());
    }

    /**
     * Each line looks up the label's own name as its key and assigns the result, so the order of
     * the lines does not matter. Properties.getProperty(key, default) returns the default only
     * when the key is absent, including from the Properties' own defaults chain. A key that is
     * present with an empty value yields an empty label, not the English text.
     */
    private static void setLabels(Properties p) {
        // Keys must match the field names exactly, including spellings such as
        // PAS_DENREGISTREMENTT, SUPRRESSION and DILOG_LOGIN_CHAT_PARTAGE_MSG. A value stored under
        // any other spelling is never looked up, and the English default is used in its place.
        ACTIVER = p.getProperty("ACTIVER", "Activate");
        ADD_RADIO = p.getProperty("ADD_RADIO", "Add");
        // The ADD_RADIO_DIALOG labels come in TITLE and SUBTITLE pairs for name, stream URL and
        // website, next to DIALOG_TITLE and CONTACT_TITLE. Each is looked up on its own, so a row
        // may translate one half of a pair and leave the other half in English.
        ADD_RADIO_DIALOG_CONTACT_TITLE = p.getProperty("ADD_RADIO_DIALOG_CONTACT_TITLE", "Send them to us by e-mail");
        ADD_RADIO_DIALOG_NAME_SUBTITLE = p.getProperty("ADD_RADIO_DIALOG_NAME_SUBTITLE", "The name of the station");
        ADD_RADIO_DIALOG_NAME_TITLE = p.getProperty("ADD_RADIO_DIALOG_NAME_TITLE", "Radio name");
        ADD_RADIO_DIALOG_TITLE = p.getProperty("ADD_RADIO_DIALOG_TITLE", "To add a radio, send us:");
        ADD_RADIO_DIALOG_URL_SUBTITLE = p.getProperty("ADD_RADIO_DIALOG_URL_SUBTITLE", "The address of its live stream");
        ADD_RADIO_DIALOG_URL_TITLE = p.getProperty("ADD_RADIO_DIALOG_URL_TITLE", "Stream URL");
        ADD_RADIO_DIALOG_WEB_SUBTITLE = p.getProperty("ADD_RADIO_DIALOG_WEB_SUBTITLE", "Its website, if it has one");
        ADD_RADIO_DIALOG_WEB_TITLE = p.getProperty("ADD_RADIO_DIALOG_WEB_TITLE", "Website");
        // Long sentences such as this one are whole labels. The lookup does not split, join or
        // format them, so a translated value must carry the full sentence.
        ADD_RADIO_INFO_MESSAGE = p.getProperty("ADD_RADIO_INFO_MESSAGE", "Enter the name and the stream URL of your radio, then choose its colours or an image.");
        ADD_RADIO_TITLE = p.getProperty("ADD_RADIO_TITLE", "Add a radio");
        ADD_RADIO_USER_MESSAGE = p.getProperty("ADD_RADIO_USER_MESSAGE", "You have not added any radio yet. Tap + to add one.");
        AIMER_LAPPLICATION = p.getProperty("AIMER_LAPPLICATION", "Do you like the app? Please take a moment to rate it.");
        AJOUTER_ALARM = p.getProperty("AJOUTER_ALARM", "Add an alarm");
        AJOUT_ENCOURS = p.getProperty("AJOUT_ENCOURS", "Adding...");
        ALPHA_NUMERIC = p.getProperty("ALPHA_NUMERIC", "Only letters and digits are allowed");
        ANNULER = p.getProperty("ANNULER", "Cancel");
        APPROUVER = p.getProperty("APPROUVER", "Approve");
        AUTORISATION = p.getProperty("AUTORISATION", "Permission needed");
        AUTORISATION_ALERT_WINDOW_MESSAGE = p.getProperty("AUTORISATION_ALERT_WINDOW_MESSAGE", "Allow the app to display over other apps, so that the alarm can start its radio.");
        BLOCK_ALL_USER_POSTS = p.getProperty("BLOCK_ALL_USER_POSTS", "Hide all posts of this user");
        BLOCK_POST = p.getProperty("BLOCK_POST", "Hide this post");
        // CANCEL and the earlier ANNULER are separate lookups. Setting one of them in a language
        // row leaves the other on its own text.
        CANCEL = p.getProperty("CANCEL", "Cancel");
        CHARGEMENT = p.getProperty("CHARGEMENT", "Loading...");
        CHAT_CONDITION = p.getProperty("CHAT_CONDITION", "By joining the chat you agree to stay polite: no insults, no spam and no personal data. Messages that break these rules can be reported and removed, and their authors blocked.");
        CHAT_ENABLED_DETAIL = p.getProperty("CHAT_ENABLED_DETAIL", "You can now chat with the other listeners of each radio.");
        CHAT_ENABLED_TITLE = p.getProperty("CHAT_ENABLED_TITLE", "The chat is open");
        CHAT_MESSAGE = p.getProperty("CHAT_MESSAGE", "Sign in to chat with the other listeners");
        CHAT_PARTAGE_TITLE = p.getProperty("CHAT_PARTAGE_TITLE", "Chat and sharing");
        CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT = p.getProperty("CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT", "Tap the centre button to choose your default radio.");
        CLIQUER_ICI = p.getProperty("CLIQUER_ICI", "Tap here");
        CONDITION_ACCEPTER = p.getProperty("CONDITION_ACCEPTER", "I accept the terms of use");
        CONFIRMER_SUPPRESSION = p.getProperty("CONFIRMER_SUPPRESSION", "Do you really want to delete this recording?");
        CONFIRMER_SUPPRESSION_RADIO_AJOUTER = p.getProperty("CONFIRMER_SUPPRESSION_RADIO_AJOUTER", "Do you really want to delete this radio?");
        CONFIRMER_SUPPRESSION_RADIO_PARTAGE = p.getProperty("CONFIRMER_SUPPRESSION_RADIO_PARTAGE", "Do you really want to delete this shared radio?");
        CONNEXION_ETABLIE = p.getProperty("CONNEXION_ETABLIE", "Connection restored");
        DATE_PARTAGE = p.getProperty("DATE_PARTAGE", "Shared on");
        DELETE_RADIO = p.getProperty("DELETE_RADIO", "Delete");
        DELETE_RADIO_DIALOG_TITLE = p.getProperty("DELETE_RADIO_DIALOG_TITLE", "To remove a radio, send us:");
        DELETE_RADIO_TITLE = p.getProperty("DELETE_RADIO_TITLE", "Remove a radio");
        DILOG_LOGIN_CHAT_PARTAGE_MSG = p.getProperty("DILOG_LOGIN_CHAT_PARTAGE_MSG", "Sign in to chat with the other listeners and to share your radios.");
        ETAT = p.getProperty("ETAT", "Status");
        ETAT_ENCOURS_VERIFICATION_PATAGE = p.getProperty("ETAT_ENCOURS_VERIFICATION_PATAGE", "Awaiting review");
        ETAT_PARTAGE = p.getProperty("ETAT_PARTAGE", "Shared");
        FAVORIS = p.getProperty("FAVORIS", "Favourite");
        FIN = p.getProperty("FIN", "Done");
        LANGUE_PAR_DEFAUT_DETAIL = p.getProperty("LANGUE_PAR_DEFAUT_DETAIL", "Language");
        LIST_RADIO_PARTAGE = p.getProperty("LIST_RADIO_PARTAGE", "Shared");
        LIST_RADIO_POPULAIRE = p.getProperty("LIST_RADIO_POPULAIRE", "Popular");
        LIST_RADIO_TITLE = p.getProperty("LIST_RADIO_TITLE", "Radios");
        LIST_RADIO_USER = p.getProperty("LIST_RADIO_USER", "My radios");
        LOGIN = p.getProperty("LOGIN", "Username");
        LOGIN_OBLIGATOIR = p.getProperty("LOGIN_OBLIGATOIR", "The username is required");
        LOGIN_OU_PASSE_INCORRECT = p.getProperty("LOGIN_OU_PASSE_INCORRECT", "Wrong username or password");
        LONG_CLICK_CHANGE_FAVORITE = p.getProperty("LONG_CLICK_CHANGE_FAVORITE", "Long press a favourite to change it");
        MAINTENANT = p.getProperty("MAINTENANT", "Now");
        MESSAGE_QUITER_APP = p.getProperty("MESSAGE_QUITER_APP", "Quit the app, or keep the radio playing in the background?");
        MINUTES = p.getProperty("MINUTES", "minutes");
        MOT_DE_PASSE = p.getProperty("MOT_DE_PASSE", "Password");
        // Keys holds only the wording here; nothing in this class checks a password, so the 6 in
        // the default limits nothing by itself.
        MOT_DE_PASSE_CARACTERE = p.getProperty("MOT_DE_PASSE_CARACTERE", "The password needs at least 6 characters");
        NEW_VERSION = p.getProperty("NEW_VERSION", "New version");
        NEW_VERSION_DETAIL = p.getProperty("NEW_VERSION_DETAIL", "A new version of the app is available. Update it now?");
        NOTER_APPLICATION = p.getProperty("NOTER_APPLICATION", "Rate the app");
        OK = p.getProperty("OK", "OK");
        PARTAGER_APPLICATION = p.getProperty("PARTAGER_APPLICATION", "Share the app");
        PARTAGER_VIA = p.getProperty("PARTAGER_VIA", "Share via");
        PARTAGE_RADIO_MESSAGE = p.getProperty("PARTAGE_RADIO_MESSAGE", "Radios shared by the listeners. Tap + to share yours.");
        PASSWORD_OBLIGATOIR = p.getProperty("PASSWORD_OBLIGATOIR", "The password is required");
        PAS_CONNEXION = p.getProperty("PAS_CONNEXION", "No connection");
        PAS_DENREGISTREMENTT = p.getProperty("PAS_DENREGISTREMENTT", "No recordings yet");
        PLUS_TARD = p.getProperty("PLUS_TARD", "Later");
        PRIVACY_P = p.getProperty("PRIVACY_P", "Privacy policy");
        QUITER = p.getProperty("QUITER", "Quit");
        RADIO_NAME = p.getProperty("RADIO_NAME", "Radio");
        // This default begins in lower case and has no subject, so it is only the end of a
        // sentence. A translated value replaces it as it stands, with nothing added around it in
        // Keys.
        RADIO_NEST_PAS_DISPONIBLE = p.getProperty("RADIO_NEST_PAS_DISPONIBLE", "is not available right now");
        RADIO_PAR_DEFAULT = p.getProperty("RADIO_PAR_DEFAULT", "Default radio");
        RECORD_IMPOSSIBLE_MESSAGE = p.getProperty("RECORD_IMPOSSIBLE_MESSAGE", "Recording not possible");
        RECORD_IMPOSSIBLE_MESSAGE_DETAIL = p.getProperty("RECORD_IMPOSSIBLE_MESSAGE_DETAIL", "This radio cannot be recorded.");
        REDUIRE = p.getProperty("REDUIRE", "Minimise");
        REESSAYER = p.getProperty("REESSAYER", "Retry");
        RENAME_FILE_EXISTE = p.getProperty("RENAME_FILE_EXISTE", "A recording with this name already exists");
        RENOMER_ENREGISTREMENT = p.getProperty("RENOMER_ENREGISTREMENT", "Rename the recording");
        REPORT_POST = p.getProperty("REPORT_POST", "Report this post");
        REPORT_USER = p.getProperty("REPORT_USER", "Report this user");
        REQUIRED = p.getProperty("REQUIRED", "Required");
        SELECTIONNER_RADIO_PAR_DEFAUT = p.getProperty("SELECTIONNER_RADIO_PAR_DEFAUT", "Choose your default radio");
        SELECTIONNER_RADIO_PREFERE = p.getProperty("SELECTIONNER_RADIO_PREFERE", "Choose a favourite radio");
        SETTINGS_GDPR = p.getProperty("SETTINGS_GDPR", "Privacy and ads consent");
        SE_CONNECTER = p.getProperty("SE_CONNECTER", "Sign in");
        SIGNALER = p.getProperty("SIGNALER", "Report");
        SIGNALER_CE_MESSAGE = p.getProperty("SIGNALER_CE_MESSAGE", "Report this message");
        SIGNALER_CE_MESSAGE_DETAIL = p.getProperty("SIGNALER_CE_MESSAGE_DETAIL", "Do you want to report this message to the moderators?");
        SIGNALER_CE_MESSAGE_DETAIL2 = p.getProperty("SIGNALER_CE_MESSAGE_DETAIL2", "Thank you, your report has been sent.");
        SIGNAL_HIDE_BLOCK_TITLE = p.getProperty("SIGNAL_HIDE_BLOCK_TITLE", "Report or hide");
        SUIVANT_2_11 = p.getProperty("SUIVANT_2_11", "Next");
        SUPPRIMER = p.getProperty("SUPPRIMER", "Delete");
        SUPPRIMER_CE_MESSAGE = p.getProperty("SUPPRIMER_CE_MESSAGE", "Delete this message");
        SUPPRIMER_CE_MESSAGE_DETAIL = p.getProperty("SUPPRIMER_CE_MESSAGE_DETAIL", "Do you really want to delete this message?");
        SUPPRIMER_CE_MESSAGE_DETAIL2 = p.getProperty("SUPPRIMER_CE_MESSAGE_DETAIL2", "The message has been deleted.");
        SUPRRESSION = p.getProperty("SUPRRESSION", "Delete");
        // THEME1 to THEME4 default to numbered names, while THEME_PAR_DEFAUT below is a separate
        // label with its own default.
        THEME1 = p.getProperty("THEME1", "Theme 1");
        THEME2 = p.getProperty("THEME2", "Theme 2");
        THEME3 = p.getProperty("THEME3", "Theme 3");
        THEME4 = p.getProperty("THEME4", "Theme 4");
        THEME_PAR_DEFAUT = p.getProperty("THEME_PAR_DEFAUT", "Theme");
        VALIDER = p.getProperty("VALIDER", "Save");
        // VALIDER2 defaults to OK while VALIDER defaults to Save, so in English the two are not
        // interchangeable.
        VALIDER2 = p.getProperty("VALIDER2", "OK");
        VERIFIER_CONNEXION = p.getProperty("VERIFIER_CONNEXION", "Check your internet connection and try again.");
        // This is the last assignment. Once setLabels returns, no label keeps text from an earlier
        // call: each holds either the new row's value or its English default.
        VOULEZ_VOUS_SUPPRIMER_ALARME = p.getProperty("VOULEZ_VOUS_SUPPRIMER_ALARME", "Do you really want to delete this alarm?");
    }
}

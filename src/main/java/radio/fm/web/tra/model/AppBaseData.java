/*
 * Keeps its values in public statics, which hold their defaults until changeSpecifiqueProperties
 * runs and after that hold whatever the last call left. Every field except GDPR_THEME is read from
 * the config that way. Flags become true only for the exact text "true" after trimming, numbers
 * are parsed with Integer.valueOf, and text is taken as given once trimmed. A later call with
 * fewer keys keeps the values set by earlier calls, not the defaults. The same Properties then go
 * on to AdsSpecificData, so one call updates both sets of settings.
 */
package radio.fm.web.tra.model;

import java.util.Properties;

import radio.fm.web.ads.AdsSpecificData;

/**
 * The settings shared by every build of the app, as mutable statics with working defaults.
 * changeSpecifiqueProperties overwrites each one from the config Properties (the database's
 * `applications` rows) when a key of the field's name is present, and keeps it otherwise.
 */
public class AppBaseData {
    /**
     * The flags are boxed Booleans, but each one is assigned from the result of equals and is
     * never left null by the method.
     */
    public static Boolean IS_FIREBASE_CRASH_ACTIVATED = false;
    public static Boolean IS_FIREBASE_ANALYTICS_ENABLED = true;
    public static Boolean IS_CHAT_ENABLED = true;
    public static Boolean SHOW_SPLASH_AD_ONLY_ONES = false;
    /**
     * An int field: a config value for it must be a whole number, or parsing throws.
     */
    public static int LIMIT_SHOWN_SPLASH_AD = 3;
    public static int FREQUENCE_TO_SHOW_SPLASH_AD = 2;
    /**
     * An empty default; a config key with an empty value keeps it empty rather than falling back.
     */
    public static String AUTHORIZED_USER = "";
    public static String AUTHORIZED_DEBUG = "";
    public static Boolean IS_NEUTRAL_AGE_SCREEN_VISIBLE = false;
    public static Boolean IS_CONSENT_AGE_ACTIVATED = true;
    public static int CONSENT_DEFAULT_AGE = 16;
    public static Boolean SEND_MAX_AD_CONTENT_RATING_ADULT = false;
    public static String MAX_AD_CONTENT_RATING_ADULT = "MA";
    public static String MAX_AD_CONTENT_RATING_CHILD = "G";
    public static String PUBLISHER_ID = "pub-0000000000000000";
    public static String LIEN_PP = "https://www.example.com/privacy-policy";
    public static String MAIL_DE_CONTACT = "contact@example.com";
    /**
     * These four are free text. A config value replaces them after trimming, with no check on its
     * form.
     */
    public static String RADIO_SERVER = "SERVER";
    public static String RADIO_LOCAL = "LOCAL";
    public static String RADIO_PARTAGE = "PARTAGE";
    public static String RADIO_LOCAL_ID = "RADIO_LOCAL_ID";
    public static Boolean IS_RADIO_POPULAIRE_VISIBLE = true;
    public static Boolean IS_RADIO_USER_VISIBLE = true;
    public static Boolean IS_RADIO_PARTAGE_VISIBLE = true;
    /**
     * Holds NAME:index pairs split by semicolons, as the default shows; the method copies the
     * config text whole without parsing it.
     */
    public static String LIST_RADIO_FAVORIS_ORDRE = "POPULAIRE:0;USER:1;PARTAGE:2";
    /**
     * The config key must be spelled exactly as this field is, odd spelling included, because the
     * lookup uses the field's name.
     */
    public static int PARTAGE_MAX_RADIIO = 100;
    public static int LOAD_PARTAGE_TIMER = 20000;
    public static int COUNT_SIGNALER = 3;
    public static int COUNT_SIGNALER_PARTAGE = 3;
    public static int CHAT_MAX_MESSAGE = 99;
    public static int FREQUENCE_CHAT_ENABLED = 5;
    public static int FREQUENCE_NEW_VERSION = 3;
    public static int FREQUENCE_RATE_APP = 5;
    public static int FREQUENCE_SHOW_DIALOGUE_CONNECT = 5;
    public static int INDISPONIBILITE_RADIO = 20000;
    /**
     * As with the other fields, the key looked up is this exact name.
     */
    public static int SENAKER_ERROR_DURATION = 4000;
    public static int SNACK_BAR_FAV_LONG_CLICK_DURATION = 3000;
    public static int SNACK_BAR_RADIO_INDISPONIBLE_DURATION = 4000;
    /**
     * Boxed Integer, so parsing stores the valueOf result without unboxing.
     */
    public static Integer VERSION_CODE = 1;

    /** Set at run time from the selected theme; the GDPR dialog is coloured by it. */
    public static int GDPR_THEME = 1;

    /**
     * pEmail and pOverride are not used here; they are only passed to AdsSpecificData, with
     * pOverride given twice.
     */
    public static void changeSpecifiqueProperties(Properties p, String pEmail, Boolean pOverride) {
        // Example: " true " trims to "true" and gives true, while "True", "yes" or "1" give false,
        // because the comparison is exact and case-sensitive.
        IS_FIREBASE_CRASH_ACTIVATED = p.getProperty("IS_FIREBASE_CRASH_ACTIVATED") != null ? p.getProperty("IS_FIREBASE_CRASH_ACTIVATED").trim().equals("true") : IS_FIREBASE_CRASH_ACTIVATED;
        IS_FIREBASE_ANALYTICS_ENABLED = p.getProperty("IS_FIREBASE_ANALYTICS_ENABLED") != null ? p.getProperty("IS_FIREBASE_ANALYTICS_ENABLED").trim().equals("true") : IS_FIREBASE_ANALYTICS_ENABLED;
        IS_CHAT_ENABLED = p.getProperty("IS_CHAT_ENABLED") != null ? p.getProperty("IS_CHAT_ENABLED").trim().equals("true") : IS_CHAT_ENABLED;
        SHOW_SPLASH_AD_ONLY_ONES = p.getProperty("SHOW_SPLASH_AD_ONLY_ONES") != null ? p.getProperty("SHOW_SPLASH_AD_ONLY_ONES").trim().equals("true") : SHOW_SPLASH_AD_ONLY_ONES;
        // Example: "3 " trims and parses to 3. A value such as "three" throws
        // NumberFormatException, which stops the method, so the later fields and the ad settings
        // keep their old values.
        LIMIT_SHOWN_SPLASH_AD = p.getProperty("LIMIT_SHOWN_SPLASH_AD") != null ? Integer.valueOf(p.getProperty("LIMIT_SHOWN_SPLASH_AD").trim()) : LIMIT_SHOWN_SPLASH_AD;
        FREQUENCE_TO_SHOW_SPLASH_AD = p.getProperty("FREQUENCE_TO_SHOW_SPLASH_AD") != null ? Integer.valueOf(p.getProperty("FREQUENCE_TO_SHOW_SPLASH_AD").trim()) : FREQUENCE_TO_SHOW_SPLASH_AD;
        // A key that is present with a blank value sets this to "", not to the previous value.
        AUTHORIZED_USER = p.getProperty("AUTHORIZED_USER") != null ? p.getProperty("AUTHORIZED_USER").trim() : AUTHORIZED_USER;
        AUTHORIZED_DEBUG = p.getProperty("AUTHORIZED_DEBUG") != null ? p.getProperty("AUTHORIZED_DEBUG").trim() : AUTHORIZED_DEBUG;
        IS_NEUTRAL_AGE_SCREEN_VISIBLE = p.getProperty("IS_NEUTRAL_AGE_SCREEN_VISIBLE") != null ? p.getProperty("IS_NEUTRAL_AGE_SCREEN_VISIBLE").trim().equals("true") : IS_NEUTRAL_AGE_SCREEN_VISIBLE;
        IS_CONSENT_AGE_ACTIVATED = p.getProperty("IS_CONSENT_AGE_ACTIVATED") != null ? p.getProperty("IS_CONSENT_AGE_ACTIVATED").trim().equals("true") : IS_CONSENT_AGE_ACTIVATED;
        // Integer.valueOf returns a boxed value that is unboxed into the int field, so the field
        // never holds null.
        CONSENT_DEFAULT_AGE = p.getProperty("CONSENT_DEFAULT_AGE") != null ? Integer.valueOf(p.getProperty("CONSENT_DEFAULT_AGE").trim()) : CONSENT_DEFAULT_AGE;
        SEND_MAX_AD_CONTENT_RATING_ADULT = p.getProperty("SEND_MAX_AD_CONTENT_RATING_ADULT") != null ? p.getProperty("SEND_MAX_AD_CONTENT_RATING_ADULT").trim().equals("true") : SEND_MAX_AD_CONTENT_RATING_ADULT;
        MAX_AD_CONTENT_RATING_ADULT = p.getProperty("MAX_AD_CONTENT_RATING_ADULT") != null ? p.getProperty("MAX_AD_CONTENT_RATING_ADULT").trim() : MAX_AD_CONTENT_RATING_ADULT;
        MAX_AD_CONTENT_RATING_CHILD = p.getProperty("MAX_AD_CONTENT_RATING_CHILD") != null ? p.getProperty("MAX_AD_CONTENT_RATING_CHILD").trim() : MAX_AD_CONTENT_RATING_CHILD;
        // Replaced by the trimmed config text with no format check, like every string field here.
        PUBLISHER_ID = p.getProperty("PUBLISHER_ID") != null ? p.getProperty("PUBLISHER_ID").trim() : PUBLISHER_ID;
        LIEN_PP = p.getProperty("LIEN_PP") != null ? p.getProperty("LIEN_PP").trim() : LIEN_PP;
        MAIL_DE_CONTACT = p.getProperty("MAIL_DE_CONTACT") != null ? p.getProperty("MAIL_DE_CONTACT").trim() : MAIL_DE_CONTACT;
        RADIO_SERVER = p.getProperty("RADIO_SERVER") != null ? p.getProperty("RADIO_SERVER").trim() : RADIO_SERVER;
        RADIO_LOCAL = p.getProperty("RADIO_LOCAL") != null ? p.getProperty("RADIO_LOCAL").trim() : RADIO_LOCAL;
        RADIO_PARTAGE = p.getProperty("RADIO_PARTAGE") != null ? p.getProperty("RADIO_PARTAGE").trim() : RADIO_PARTAGE;
        RADIO_LOCAL_ID = p.getProperty("RADIO_LOCAL_ID") != null ? p.getProperty("RADIO_LOCAL_ID").trim() : RADIO_LOCAL_ID;
        // The three visibility flags are read independently, so the config may switch any of them
        // on or off on its own.
        IS_RADIO_POPULAIRE_VISIBLE = p.getProperty("IS_RADIO_POPULAIRE_VISIBLE") != null ? p.getProperty("IS_RADIO_POPULAIRE_VISIBLE").trim().equals("true") : IS_RADIO_POPULAIRE_VISIBLE;
        IS_RADIO_USER_VISIBLE = p.getProperty("IS_RADIO_USER_VISIBLE") != null ? p.getProperty("IS_RADIO_USER_VISIBLE").trim().equals("true") : IS_RADIO_USER_VISIBLE;
        IS_RADIO_PARTAGE_VISIBLE = p.getProperty("IS_RADIO_PARTAGE_VISIBLE") != null ? p.getProperty("IS_RADIO_PARTAGE_VISIBLE").trim().equals("true") : IS_RADIO_PARTAGE_VISIBLE;
        LIST_RADIO_FAVORIS_ORDRE = p.getProperty("LIST_RADIO_FAVORIS_ORDRE") != null ? p.getProperty("LIST_RADIO_FAVORIS_ORDRE").trim() : LIST_RADIO_FAVORIS_ORDRE;
        // Spelled as the field is; a key with the usual spelling would be ignored and the default
        // of 100 kept.
        PARTAGE_MAX_RADIIO = p.getProperty("PARTAGE_MAX_RADIIO") != null ? Integer.valueOf(p.getProperty("PARTAGE_MAX_RADIIO").trim()) : PARTAGE_MAX_RADIIO;
        LOAD_PARTAGE_TIMER = p.getProperty("LOAD_PARTAGE_TIMER") != null ? Integer.valueOf(p.getProperty("LOAD_PARTAGE_TIMER").trim()) : LOAD_PARTAGE_TIMER;
        COUNT_SIGNALER = p.getProperty("COUNT_SIGNALER") != null ? Integer.valueOf(p.getProperty("COUNT_SIGNALER").trim()) : COUNT_SIGNALER;
        COUNT_SIGNALER_PARTAGE = p.getProperty("COUNT_SIGNALER_PARTAGE") != null ? Integer.valueOf(p.getProperty("COUNT_SIGNALER_PARTAGE").trim()) : COUNT_SIGNALER_PARTAGE;
        CHAT_MAX_MESSAGE = p.getProperty("CHAT_MAX_MESSAGE") != null ? Integer.valueOf(p.getProperty("CHAT_MAX_MESSAGE").trim()) : CHAT_MAX_MESSAGE;
        FREQUENCE_CHAT_ENABLED = p.getProperty("FREQUENCE_CHAT_ENABLED") != null ? Integer.valueOf(p.getProperty("FREQUENCE_CHAT_ENABLED").trim()) : FREQUENCE_CHAT_ENABLED;
        FREQUENCE_NEW_VERSION = p.getProperty("FREQUENCE_NEW_VERSION") != null ? Integer.valueOf(p.getProperty("FREQUENCE_NEW_VERSION").trim()) : FREQUENCE_NEW_VERSION;
        FREQUENCE_RATE_APP = p.getProperty("FREQUENCE_RATE_APP") != null ? Integer.valueOf(p.getProperty("FREQUENCE_RATE_APP").trim()) : FREQUENCE_RATE_APP;
        FREQUENCE_SHOW_DIALOGUE_CONNECT = p.getProperty("FREQUENCE_SHOW_DIALOGUE_CONNECT") != null ? Integer.valueOf(p.getProperty("FREQUENCE_SHOW_DIALOGUE_CONNECT").trim()) : FREQUENCE_SHOW_DIALOGUE_CONNECT;
        // Parsed like the other ints; negative or zero values are accepted as given, since nothing
        // checks the range.
        INDISPONIBILITE_RADIO = p.getProperty("INDISPONIBILITE_RADIO") != null ? Integer.valueOf(p.getProperty("INDISPONIBILITE_RADIO").trim()) : INDISPONIBILITE_RADIO;
        SENAKER_ERROR_DURATION = p.getProperty("SENAKER_ERROR_DURATION") != null ? Integer.valueOf(p.getProperty("SENAKER_ERROR_DURATION").trim()) : SENAKER_ERROR_DURATION;
        SNACK_BAR_FAV_LONG_CLICK_DURATION = p.getProperty("SNACK_BAR_FAV_LONG_CLICK_DURATION") != null ? Integer.valueOf(p.getProperty("SNACK_BAR_FAV_LONG_CLICK_DURATION").trim()) : SNACK_BAR_FAV_LONG_CLICK_DURATION;
        SNACK_BAR_RADIO_INDISPONIBLE_DURATION = p.getProperty("SNACK_BAR_RADIO_INDISPONIBLE_DURATION") != null ? Integer.valueOf(p.getProperty("SNACK_BAR_RADIO_INDISPONIBLE_DURATION").trim()) : SNACK_BAR_RADIO_INDISPONIBLE_DURATION;
        // The last field read before the ad settings, so an unparsable value in any earlier
        // numeric key means this one is never reached.
        VERSION_CODE = p.getProperty("VERSION_CODE") != null ? Integer.valueOf(p.getProperty("VERSION_CODE").trim()) : VERSION_CODE;
        // the ad settings, and the users they authorize, come from the same config
        AdsSpecificData.changeSpecifiqueProperties(p, pEmail, pOverride, pOverride);
    }
}

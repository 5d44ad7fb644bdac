/*
 * Holds one app's display names per language, theme colors, ad unit identifiers, store link and
 * storage path as public static fields with built-in defaults, and lets a Properties object
 * override them. changeSpecifiqueProperties first hands the properties to the base class. It then
 * replaces each field whose key is present, keeping the current value through getNewValue, and
 * finally picks APP_NAME from LANGUAGE. Because the fields are shared static state, readers see
 * the defaults until that method has run.
 */
package radio.fm.web.model;

import android.graphics.Color;

import java.util.Properties;

import radio.fm.web.tra.model.AppBaseData;

public class AppSpecificData extends AppBaseData {

  /**
   * Codes 1 to 4 select the Arabic, French, English and Spanish name in
   * changeSpecifiqueProperties. With the default 3 that method yields the English name, although
   * APP_NAME holds the French-name default until it runs.
   */
  public static Integer LANGUAGE = 3;

  public static String APP_NAME_FR = "Radio Maroc Player";
  public static String APP_NAME_AR = " مشغّل راديو المغرب";
  public static String APP_NAME_ES = "Radio marruecos Player";
  public static String APP_NAME_EN = "Radio Morocco Player";
  public static String APP_NAME = "Radio Maroc Player";
  public static String DEFAULT_POST = "-LQ6RJPVSPHc8eMlRk9L";

  public static String THEME1_BACKGROUND_COLOR = "#bdc5bc";
  public static String THEME1_FORGROUND_COLOR = "#085100";
  public static String THEME1_COLOR_3 = "#041702";

  public static String THEME2_BACKGROUND_COLOR = "#d4a6a9";
  public static String THEME2_FORGROUND_COLOR = "#60090e";
  public static String THEME2_COLOR_3 = "#041702";

  public static String THEME3_BACKGROUND_COLOR = "#96b1bc";
  public static String THEME3_FORGROUND_COLOR = "#244756";
  public static String THEME3_COLOR_3 = "#041702";

  /**
   * Unlike the hex strings above, these are ARGB ints already parsed by Color.parseColor when the
   * class loads.
   */
  public static int THEME1_GDPR_COLOR_BACKGROUND = Color.parseColor("#bdc5bc");
  public static int THEME1_GDPR_COLOR_FORGROUND = Color.parseColor("#085100");

  public static String THEME1_JOKER_COLOR = "#d1d1d1";
  public static String THEME2_JOKER_COLOR = "#b9b9b9";
  public static String THEME3_JOKER_COLOR = "#F6E8B1";

  public static String RADIO_PREFS = "RadioMarocDirectPrefs";

  public static String EMPLACEMENT_ENREGISTREMENT = "/radio_maroc_direct_record/";

  public static String SPLASHID_HIGH_LEVEL = "YOUR_SPLASH_HIGH_LEVEL_AD_UNIT_ID";
  public static String SPLASHID_MEDIUM_LEVEL = "YOUR_SPLASH_MEDIUM_LEVEL_AD_UNIT_ID";
  public static String SPLASHID_MIN_LEVEL = "YOUR_SPLASH_MIN_LEVEL_AD_UNIT_ID";

  public static String BANNER_HIGH_LEVEL = "YOUR_BANNER_HIGH_LEVEL_AD_UNIT_ID";
  public static String BANNER_MEDIUM_LEVEL = "YOUR_BANNER_MEDIUM_LEVEL_AD_UNIT_ID";
  public static String BANNER_MIN_LEVEL = "YOUR_BANNER_MIN_LEVEL_AD_UNIT_ID";

  public static String INTERTITIAL_HIGH_LEVEL = "YOUR_INTERSTITIAL_HIGH_LEVEL_AD_UNIT_ID";
  public static String INTERTITIAL_MEDIUM_LEVEL = "YOUR_INTERSTITIAL_MEDIUM_LEVEL_AD_UNIT_ID";
  public static String INTERTITIAL_MIN_LEVEL = "YOUR_INTERSTITIAL_MIN_LEVEL_AD_UNIT_ID";

  public static String LIEN_APPLICATION = "https://play.google.com/store/apps/details?id=radio.direct.fm.web";

  public static String DESCRIPTION_APPLICATION = "https://play.google.com/store/apps/details?id=radio.direct.fm.web";


  // Returns the property value if present, otherwise the given default.
  public static String getNewValue (String option, String defaultValue, Properties p){
    // A key that is present with an empty value returns the empty string, not the default.
    return p.getProperty(option) != null ? p.getProperty(option) : defaultValue;
  }

  /**
   * Base-class properties are applied first. Every lookup passes the field's current value as the
   * default, so a missing key leaves that field as it was, and a second call with another object
   * layers its values over the first.
   */
  public static void changeSpecifiqueProperties(Properties applicationProps, String pEmail){
    AppBaseData.changeSpecifiqueProperties(applicationProps, pEmail, Boolean.TRUE);

    // These four values are stored untrimmed, so trailing whitespace in the property stays; the
    // ad, name and color values below are trimmed.
    DESCRIPTION_APPLICATION = getNewValue("DESCRIPTION_APPLICATION", DESCRIPTION_APPLICATION, applicationProps);
    RADIO_PREFS = getNewValue("RADIO_PREFS", RADIO_PREFS, applicationProps);
    LIEN_APPLICATION = getNewValue("LIEN_APPLICATION", LIEN_APPLICATION, applicationProps);
    EMPLACEMENT_ENREGISTREMENT = getNewValue("EMPLACEMENT_ENREGISTREMENT", EMPLACEMENT_ENREGISTREMENT, applicationProps);

    INTERTITIAL_HIGH_LEVEL = getNewValue("INTERTITIAL_HIGH_LEVEL", INTERTITIAL_HIGH_LEVEL, applicationProps).trim();
    INTERTITIAL_MEDIUM_LEVEL = getNewValue("INTERTITIAL_MEDIUM_LEVEL", INTERTITIAL_MEDIUM_LEVEL, applicationProps).trim();
    INTERTITIAL_MIN_LEVEL = getNewValue("INTERTITIAL_MIN_LEVEL", INTERTITIAL_MIN_LEVEL, applicationProps).trim();

    BANNER_HIGH_LEVEL = getNewValue("BANNER_HIGH_LEVEL", BANNER_HIGH_LEVEL, applicationProps).trim();
    BANNER_MEDIUM_LEVEL = getNewValue("BANNER_MEDIUM_LEVEL", BANNER_MEDIUM_LEVEL, applicationProps).trim();
    BANNER_MIN_LEVEL = getNewValue("BANNER_MIN_LEVEL", BANNER_MIN_LEVEL, applicationProps).trim();

    SPLASHID_HIGH_LEVEL = getNewValue("SPLASHID_HIGH_LEVEL", SPLASHID_HIGH_LEVEL, applicationProps).trim();
    SPLASHID_MEDIUM_LEVEL = getNewValue("SPLASHID_MEDIUM_LEVEL", SPLASHID_MEDIUM_LEVEL, applicationProps).trim();
    SPLASHID_MIN_LEVEL = getNewValue("SPLASHID_MIN_LEVEL", SPLASHID_MIN_LEVEL, applicationProps).trim();

    DEFAULT_POST = getNewValue("DEFAULT_POST", DEFAULT_POST, applicationProps);

    // LANGUAGE must be set before APP_NAME is chosen below. A value that is not a plain decimal
    // integer, including one with trailing spaces since it isn't trimmed, makes Integer.valueOf
    // throw NumberFormatException, leaving every later field unchanged.
    LANGUAGE = applicationProps.getProperty("LANGUAGE") != null ? Integer.valueOf(applicationProps.getProperty("LANGUAGE")) : LANGUAGE;
    APP_NAME_FR = getNewValue("APP_NAME_FR", APP_NAME_FR, applicationProps).trim();
    APP_NAME_AR = getNewValue("APP_NAME_AR", APP_NAME_AR, applicationProps).trim();
    APP_NAME_ES = getNewValue("APP_NAME_ES", APP_NAME_ES, applicationProps).trim();
    APP_NAME_EN = getNewValue("APP_NAME_EN", APP_NAME_EN, applicationProps).trim();

    // This is only a fallback that the chain at the end overrides for codes 1 to 4. For example,
    // LANGUAGE 3 first gets the French name here and then the English one, while LANGUAGE 5 keeps
    // the French name.
    APP_NAME = LANGUAGE == 1 ? APP_NAME_AR : APP_NAME_FR;

    THEME1_BACKGROUND_COLOR = getNewValue("THEME1_BACKGROUND_COLOR", THEME1_BACKGROUND_COLOR, applicationProps).trim();
    THEME1_FORGROUND_COLOR = getNewValue("THEME1_FORGROUND_COLOR", THEME1_FORGROUND_COLOR, applicationProps).trim();

    THEME2_BACKGROUND_COLOR = getNewValue("THEME2_BACKGROUND_COLOR", THEME2_BACKGROUND_COLOR, applicationProps).trim();
    THEME2_FORGROUND_COLOR = getNewValue("THEME2_FORGROUND_COLOR", THEME2_FORGROUND_COLOR, applicationProps).trim();

    THEME3_BACKGROUND_COLOR = getNewValue("THEME3_BACKGROUND_COLOR", THEME3_BACKGROUND_COLOR, applicationProps).trim();
    THEME3_FORGROUND_COLOR = getNewValue("THEME3_FORGROUND_COLOR", THEME3_FORGROUND_COLOR, applicationProps).trim();

    THEME1_COLOR_3 = getNewValue("THEME1_COLOR_3", THEME1_COLOR_3, applicationProps).trim();
    THEME2_COLOR_3 = getNewValue("THEME2_COLOR_3", THEME2_COLOR_3, applicationProps).trim();
    THEME3_COLOR_3 = getNewValue("THEME3_COLOR_3", THEME3_COLOR_3, applicationProps).trim();

    // The override is parsed as a decimal integer, not a "#rrggbb" string, so opaque black must be
    // written -16777216 (0xFF000000); "#085100" would throw NumberFormatException.
    THEME1_GDPR_COLOR_BACKGROUND = applicationProps.getProperty("THEME1_GDPR_COLOR_BACKGROUND") != null ?
            Integer.valueOf(applicationProps.getProperty("THEME1_GDPR_COLOR_BACKGROUND").trim()) : THEME1_GDPR_COLOR_BACKGROUND;

    THEME1_GDPR_COLOR_FORGROUND = applicationProps.getProperty("THEME1_GDPR_COLOR_FORGROUND") != null ?
            Integer.valueOf(applicationProps.getProperty("THEME1_GDPR_COLOR_FORGROUND").trim()) : THEME1_GDPR_COLOR_FORGROUND;

    THEME1_JOKER_COLOR = getNewValue("THEME1_JOKER_COLOR", THEME1_JOKER_COLOR, applicationProps).trim();
    THEME2_JOKER_COLOR = getNewValue("THEME2_JOKER_COLOR", THEME2_JOKER_COLOR, applicationProps).trim();
    THEME3_JOKER_COLOR = getNewValue("THEME3_JOKER_COLOR", THEME3_JOKER_COLOR, applicationProps).trim();

    // Runs after every name key is read, so an APP_NAME_* override shows up in APP_NAME.
    if (LANGUAGE == 1) {
      APP_NAME = APP_NAME_AR;
    } else if (LANGUAGE == 2) {
      APP_NAME = APP_NAME_FR;
    } else if (LANGUAGE == 3) {
      APP_NAME = APP_NAME_EN;
    } else if (LANGUAGE == 4) {
      APP_NAME = APP_NAME_ES;
    }
  }
}

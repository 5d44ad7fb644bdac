/*
 * Checks AppSpecificData.changeSpecifiqueProperties through the static fields it sets. APP_NAME
 * follows LANGUAGE, and keys absent from a later call leave the values set by earlier calls in
 * place.
 */
package radio.fm.web.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSpecificDataTest {

    /**
     * Takes alternating keys and values; an odd count fails on the last key with an index past the
     * end of the array.
     */
    private static Properties props(String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    @Test
    public void appNameFollowsLanguageAndFallsBackOutsideIt() {
        Properties p = props("APP_NAME_AR", "ar", "APP_NAME_FR", "fr", "APP_NAME_EN", "en", "APP_NAME_ES", "es");
        // Indexed by language: 1 to 4 pick the AR, FR, EN and ES names, while 0 and 5, outside
        // that range, both give fr.
        String[] expected = {"fr", "ar", "fr", "en", "es", "fr"};
        for (int language = 0; language <= 5; language++) {
            p.setProperty("LANGUAGE", String.valueOf(language));
            AppSpecificData.changeSpecifiqueProperties(p, "");
            assertEquals("language " + language, expected[language], AppSpecificData.APP_NAME);
        }
    }

    @Test
    public void absentKeysKeepEarlierValuesAndAdIdsAreTrimmed() {
        // The banner id comes back trimmed of its spaces and tab while RADIO_PREFS keeps its
        // trailing space. The CHAT_MAX_MESSAGE text " 12" becomes the number 12.
        AppSpecificData.changeSpecifiqueProperties(props("BANNER_MIN_LEVEL", "  ca-banner \t",
                "RADIO_PREFS", "prefs ", "IS_CHAT_ENABLED", "false", "CHAT_MAX_MESSAGE", " 12"), "");
        assertEquals("ca-banner", AppSpecificData.BANNER_MIN_LEVEL);
        assertEquals("prefs ", AppSpecificData.RADIO_PREFS);
        assertEquals(Boolean.FALSE, AppSpecificData.IS_CHAT_ENABLED);
        assertEquals(12, AppSpecificData.CHAT_MAX_MESSAGE);

        // This call carries only DEFAULT_POST, so the four values asserted again must survive from
        // the call above.
        AppSpecificData.changeSpecifiqueProperties(props("DEFAULT_POST", "post"), "");
        assertEquals("ca-banner", AppSpecificData.BANNER_MIN_LEVEL);
        assertEquals("prefs ", AppSpecificData.RADIO_PREFS);
        assertEquals(Boolean.FALSE, AppSpecificData.IS_CHAT_ENABLED);
        assertEquals(12, AppSpecificData.CHAT_MAX_MESSAGE);
        assertEquals("post", AppSpecificData.DEFAULT_POST);
    }
}

/*
 * Checks that Keys.changeLanguageProperties picks one of four property sets by
 * AppSpecificData.LANGUAGE and sets its labels from it, giving each label its default when the
 * chosen set lacks the key. As the asserts show, 1 selects the first set, 2 the second, 3 the
 * third and 4 the fourth. Both the language and the labels are static, so the @After method puts
 * language 3 back with empty sets to restore the default labels for other tests.
 */
package radio.fm.web.tra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Properties;

import radio.fm.web.model.AppSpecificData;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeysTest {

    @After
    public void backToDefaults() {
        AppSpecificData.LANGUAGE = 3;
        Keys.changeLanguageProperties(new Properties(), new Properties(), new Properties(), new Properties());
    }

    @Test
    public void labelsFollowTheLanguageAndKeepDefaultsForAbsentKeys() {
        Properties arabic = new Properties();
        arabic.setProperty("ANNULER", "إلغاء");
        Properties french = new Properties();
        french.setProperty("ANNULER", "Annuler");
        french.setProperty("QUITER", "Quitter");
        Properties english = new Properties();
        english.setProperty("ANNULER", "Cancel it");
        Properties spanish = new Properties();
        spanish.setProperty("QUITER", "Salir");

        AppSpecificData.LANGUAGE = 2;
        Keys.changeLanguageProperties(arabic, french, english, spanish);
        assertEquals("Annuler", Keys.ANNULER);
        assertEquals("Quitter", Keys.QUITER);
        // REESSAYER is in no set, so it keeps its default, "Retry".
        assertEquals("Retry", Keys.REESSAYER);

        // switching language: a label the new language lacks gets its default, not the old text
        AppSpecificData.LANGUAGE = 3;
        Keys.changeLanguageProperties(arabic, french, english, spanish);
        assertEquals("Cancel it", Keys.ANNULER);
        assertEquals("Quit", Keys.QUITER);

        AppSpecificData.LANGUAGE = 1;
        Keys.changeLanguageProperties(arabic, french, english, spanish);
        assertEquals("إلغاء", Keys.ANNULER);

        AppSpecificData.LANGUAGE = 4;
        Keys.changeLanguageProperties(arabic, french, english, spanish);
        assertEquals("Salir", Keys.QUITER);
        // The Spanish set lacks ANNULER, so it gets the default "Cancel" and not the Arabic text
        // set just before.
        assertEquals("Cancel", Keys.ANNULER);
    }
}

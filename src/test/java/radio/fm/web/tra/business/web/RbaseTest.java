/*
 * Exercises the Rbase store under Robolectric, with the bare Android Application in place of the
 * app's own Application class. setUp initialises Rbase with the application context. Each test
 * then writes records through the create methods and reads them back through the list getters. The
 * first test covers radios and their logos in the radio shared preferences, visibility updates
 * through the radio DAO, and a delete that keeps the user's radios, then application settings and
 * language strings. The second stores an alarm, checks each field and the time of day it comes
 * back with, updates it and deletes it.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Application;
import radio.fm.web.tra.model.Language;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.model.RadioIcon;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RbaseTest {

    private Context context;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application; the size checks below rely on the store
        // holding nothing before each test writes to it.
        context = RuntimeEnvironment.getApplication();
        Rbase.init(context);
    }

    /**
     * Builds a visible radio at position 1 whose label is the reference plus " FM" and whose URL
     * is on the loopback address under that reference; typeRadio and iconBitMap are what the first
     * test varies between its two radios.
     */
    private static Radio radio(String reference, String typeRadio, String iconBitMap) {
        Radio radio = new Radio();
        radio.setReference(reference);
        // Written through setLibelle2, the label is read back through getLibelle in the test.
        radio.setLibelle2(reference + " FM");
        radio.setUrl("http://127.0.0.1/" + reference);
        radio.setVisible("true");
        radio.setPosRad(1L);
        radio.setTypeRadio(typeRadio);
        radio.setIconBitMap(iconBitMap);
        return radio;
    }

    @Test
    public void radiosAndSettingsRoundTrip() {
        // The server radio carries no bitmap of its own, so its logo comes from the RadioIcon
        // below with the same reference; the local radio brings its own.
        Rbase.createRadio(radio("server", AppBaseData.RADIO_SERVER, null));
        Rbase.createRadio(radio("mine", AppBaseData.RADIO_LOCAL, "bWluZQ=="));
        RadioIcon icon = new RadioIcon();
        icon.setReference("server");
        icon.setIconBitMap("c2VydmVy");
        Rbase.createRadioIcon(icon);

        List<Radio> radios = Rbase.getListRadio();
        assertEquals(2, radios.size());
        // Both radios share position 1, and the test expects the server radio, created first, at
        // index 0.
        Radio server = radios.get(0);
        assertEquals("server FM", server.getLibelle());
        assertEquals("http://127.0.0.1/server", server.getUrl());
        assertEquals(Long.valueOf(1L), server.getPosRad());
        // the logos go where the screens read them
        android.content.SharedPreferences pref = context.getSharedPreferences(AppSpecificData.RADIO_PREFS, Context.MODE_PRIVATE);
        // Preference keys are the reference plus "_bitmap": the server's value comes from its
        // RadioIcon, the local radio's from its own field.
        assertEquals("c2VydmVy", pref.getString("server_bitmap", null));
        assertEquals("bWluZQ==", pref.getString("mine_bitmap", null));

        // Visibility is stored as the string "false", which isRadioVisible reads back as false
        // after a plain DAO update.
        server.setVisible("false");
        Rbase.getRadioDao().update(server);
        assertFalse(Rbase.getListRadio().get(0).isRadioVisible());

        // a new catalogue replaces the server's radios and keeps the user's own
        Rbase.deleteRadioData();
        radios = Rbase.getListRadio();
        assertEquals(1, radios.size());
        assertEquals("mine", radios.get(0).getReference());

        // Settings and language rows are key/value pairs; Language is written with setValue2 and
        // read back with getValue2, and each delete empties only its own list.
        Application application = new Application();
        application.setKey("IS_CHAT_ENABLED");
        application.setValue("false");
        Rbase.createApplication(application);
        Language language = new Language();
        language.setKey("ANNULER");
        language.setValue2("Annuler");
        Rbase.createLanguage(language);
        assertEquals("false", Rbase.getListApplication().get(0).getValue());
        assertEquals("Annuler", Rbase.getListLanguage().get(0).getValue2());
        Rbase.deleteApplicationData();
        Rbase.deleteLanguageData();
        assertTrue(Rbase.getListApplication().isEmpty());
        assertTrue(Rbase.getListLanguage().isEmpty());
    }

    @Test
    public void alarmsRoundTrip() {
        Alarm alarm = new Alarm();
        Calendar time = Calendar.getInstance();
        // Dated three days back at 07:30, the alarm is expected to come back as 07:30 today, so
        // only the time of day survives storage.
        time.add(Calendar.DAY_OF_MONTH, -3);
        time.set(Calendar.HOUR_OF_DAY, 7);
        time.set(Calendar.MINUTE, 30);
        alarm.setAlarmTime(time);
        // Days are given out of week order; getRepeatDaysString is expected to list them as "Mon,
        // Fri".
        alarm.setDays(new Alarm.Day[]{Alarm.Day.FRIDAY, Alarm.Day.MONDAY});
        alarm.setAlarmName("Wake up");
        alarm.setRadioName("server FM");
        alarm.setRadioReference("server");
        alarm.setVibrate(false);
        // Only the application context is given, as the alarm tab does.
        Rbase.mcontext = context;
        // createAlarm fills in the id on the very object it is given, which the next assertion
        // checks.
        Rbase.createAlarm(alarm);
        assertNotNull(alarm.getId());

        Alarm stored = Rbase.getAlarms().get(0);
        assertEquals(alarm.getId(), stored.getId());
        assertEquals("Wake up", stored.getAlarmName());
        assertEquals("server FM", stored.getRadioName());
        assertEquals("server", stored.getRadioReference());
        assertFalse(stored.getVibrate());
        // Active was never set, so a new alarm is expected to be stored as active.
        assertTrue(stored.getAlarmActive());
        assertEquals("Mon, Fri", stored.getRepeatDaysString());
        // read back as that time of day, today: how the main screen finds the alarm that rings now
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), stored.alarmTime.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, stored.alarmTime.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.alarmTime.get(Calendar.MINUTE));

        // Turning the alarm off and dropping Monday both persist through updateAlarm, leaving one
        // alarm that repeats on Friday alone.
        stored.setAlarmActive(false);
        stored.removeDay(Alarm.Day.MONDAY);
        Rbase.updateAlarm(stored);
        List<Alarm> alarms = Rbase.getAlarms();
        assertEquals(1, alarms.size());
        assertFalse(alarms.get(0).getAlarmActive());
        assertEquals(1, alarms.get(0).getDays().length);
        assertEquals(Alarm.Day.FRIDAY, alarms.get(0).getDays()[0]);

        Rbase.deleteAlarm(alarms.get(0));
        assertTrue(Rbase.getAlarms().isEmpty());
    }
}

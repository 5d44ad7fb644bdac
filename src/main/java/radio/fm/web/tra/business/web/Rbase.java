package radio.fm.web.tra.business.web;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Application;
import radio.fm.web.tra.model.DaoMaster;
import radio.fm.web.tra.model.DaoSession;
import radio.fm.web.tra.model.Language;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.model.RadioDao;
import radio.fm.web.tra.model.RadioIcon;

/**
 * The local database ("radio-db") as static calls. init(Context) opens it; a caller that only
 * sets mcontext has it opened on first use. The session keeps no identity scope, so every read
 * gives fresh objects (an alarm read today carries today's date in its alarmTime).
 */
public class Rbase {

    public static Context mcontext;
    private static DaoMaster.DevOpenHelper helper;
    private static DaoSession daoSession;
    /** The preferences file where the screens read the radios' logos ("<reference>_bitmap"). */
    private static SharedPreferences pref;

    public static void init(Context context) {
        mcontext = context;
        if (helper != null) {
            helper.close();
        }
        helper = new DaoMaster.DevOpenHelper(context, "radio-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        pref = context.getSharedPreferences(AppSpecificData.RADIO_PREFS, Context.MODE_PRIVATE);
    }

    private static DaoSession getSession() {
        if (daoSession == null) {
            init(mcontext);
        }
        return daoSession;
    }

    public static RadioDao getRadioDao() {
        return getSession().getRadioDao();
    }

    public static List<Radio> getListRadio() {
        return getRadioDao().loadAll();
    }

    public static List<Application> getListApplication() {
        return getSession().getApplicationDao().loadAll();
    }

    public static List<Language> getListLanguage() {
        return getSession().getLanguageDao().loadAll();
    }

    public static List<Alarm> getAlarms() {
        return getSession().getAlarmDao().loadAll();
    }

    /** Stores the radio, and its logo when it brings one. */
    public static void createRadio(Radio radio) {
        getRadioDao().insert(radio);
        saveIcon(radio.getReference(), radio.getIconBitMap());
    }

    /** Stores the logo, replacing the one the radio had, where the screens read logos. */
    public static void createRadioIcon(RadioIcon radioIcon) {
        getSession().getRadioIconDao().insertOrReplace(radioIcon);
        saveIcon(radioIcon.getReference(), radioIcon.getIconBitMap());
    }

    private static void saveIcon(String reference, String iconBitMap) {
        if (iconBitMap != null) {
            pref.edit().putString(reference + "_bitmap", iconBitMap).apply();
        }
    }

    public static void createApplication(Application application) {
        getSession().getApplicationDao().insert(application);
    }

    public static void createLanguage(Language language) {
        getSession().getLanguageDao().insert(language);
    }

    /** Stores a new alarm; it gets its id. */
    public static void createAlarm(Alarm alarm) {
        getSession().getAlarmDao().insert(alarm);
    }

    public static void updateAlarm(Alarm alarm) {
        getSession().getAlarmDao().update(alarm);
    }

    public static void deleteAlarm(Alarm alarm) {
        getSession().getAlarmDao().delete(alarm);
    }

    /**
     * Deletes the radios that came from the remote catalogue, before it is downloaded again. The
     * user's own radios (typeRadio RADIO_LOCAL or RADIO_PARTAGE) live in the same table and stay.
     */
    public static void deleteRadioData() {
        getRadioDao().queryBuilder()
                .whereOr(RadioDao.Properties.TypeRadio.isNull(),
                        RadioDao.Properties.TypeRadio.notIn(AppBaseData.RADIO_LOCAL, AppBaseData.RADIO_PARTAGE))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteApplicationData() {
        getSession().getApplicationDao().deleteAll();
    }

    public static void deleteLanguageData() {
        getSession().getLanguageDao().deleteAll();
    }
}

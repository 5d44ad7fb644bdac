/*
 * Holds one DAO per entity over one database, each with its own copy of the master's configuration
 * and an identity scope of the chosen type. The constructor first builds the DAOs and then
 * registers each one under its entity class. That registration lets generic session calls such as
 * insert(entity) find the right DAO, while the getters give typed access.
 */
package radio.fm.web.tra.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of DAOs over one database, with a DAO per entity. Written by hand in the form
 * greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final RadioDao radioDao;
    private final RadioIconDao radioIconDao;
    private final ApplicationDao applicationDao;
    private final LanguageDao languageDao;
    private final AlarmDao alarmDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        radioDao = new RadioDao(config(daoConfigMap, RadioDao.class, type), this);
        radioIconDao = new RadioIconDao(config(daoConfigMap, RadioIconDao.class, type), this);
        applicationDao = new ApplicationDao(config(daoConfigMap, ApplicationDao.class, type), this);
        languageDao = new LanguageDao(config(daoConfigMap, LanguageDao.class, type), this);
        alarmDao = new AlarmDao(config(daoConfigMap, AlarmDao.class, type), this);

        // Maps each entity class to its DAO; an entity class missing here has no DAO for the
        // session's generic methods.
        registerDao(Radio.class, radioDao);
        registerDao(RadioIcon.class, radioIconDao);
        registerDao(Application.class, applicationDao);
        registerDao(Language.class, languageDao);
        registerDao(Alarm.class, alarmDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO class the master did not register, so the clone call fails
        // there; cloning keeps the identity scope set up below private to this session instead of
        // shared through the master's map.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public RadioDao getRadioDao() {
        return radioDao;
    }

    public RadioIconDao getRadioIconDao() {
        return radioIconDao;
    }

    public ApplicationDao getApplicationDao() {
        return applicationDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }
}

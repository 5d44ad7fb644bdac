package radio.fm.web.tra.business.web;


import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;

/**
 * The sheet of the "my radios" tab that adds a personal radio: a name, a stream URL, two colours
 * (colour picker dialogs 1 and 2) and an optional image (request 5). The radio is saved in the
 * local database (which keeps its image under the preference "<reference>_bitmap" that the logo
 * readers use), and it joins SplashScreen.listRadio and listRadioLocal.
 */
public class _FabFragmentUser extends _FabRadioForm {

    public _FabFragmentUser() {
        super(1, 2, 5);
    }

    public static _FabFragmentUser newInstance() {
        return new _FabFragmentUser();
    }

    @Override
    String title() {
        return Keys.ADD_RADIO_TITLE;
    }

    @Override
    void save(String name, String url, String backgroundColor, String foregroundColor, String iconBase64) {
        int radioId = SplashBaseActivity.pref.getInt(AppBaseData.RADIO_LOCAL_ID, 5000) + 1;
        Radio r = new Radio();
        r.setReference(AppBaseData.RADIO_LOCAL + radioId);
        r.setLibelle1(name);
        r.setLibelle2(name);
        r.setUrl(url);
        r.setFavoriteName("NONE");
        r.setBackgroundColor(backgroundColor);
        r.setForeground(foregroundColor);
        r.setRecordAllowed("true");
        r.setVisible("true");
        r.setDefaultRadio("false");
        r.setPosRad((long) radioId);
        r.setShowLogo("true");
        r.setTypeRadio(AppBaseData.RADIO_LOCAL);
        r.setPostkey(AppSpecificData.DEFAULT_POST);
        r.setIconBitMap(iconBase64);
        SplashBaseActivity.edit.putInt(AppBaseData.RADIO_LOCAL_ID, radioId);
        SplashBaseActivity.edit.commit();
        Rbase.createRadio(r);
        SplashScreen.listRadio.add(r);
        SplashScreen.listRadioLocal.add(r);
    }
}

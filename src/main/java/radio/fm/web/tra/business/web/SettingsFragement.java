/*
 * Builds a settings screen, shown as hover navigator content, where the user picks the interface
 * language and the colour theme. It also opens the privacy link, the consent form, the store page,
 * a share sheet and an info dialog about adding or deleting a radio. The constructor inflates the
 * layout, and initSettings binds every widget, so those fields exist before onAttachedToWindow
 * touches them. On attach, the two button-group listeners are wired first, and only then are
 * initThemeColor and initLanguage called to mark the stored choices. Choices are written through
 * the static preference editor `edit` and into shared state in MainActivity and AppSpecificData.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.view.ViewCompat;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.sackcentury.shinebuttonlib.ShineButton;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.hover.HoverTheme;
import radio.maroc.direct.fm.web.R;

import static radio.fm.web.ads.SplashBaseActivity.edit;
import static radio.fm.web.ads.SplashBaseActivity.isRequestLocationInEeaOrUnknown;
import static radio.fm.web.ads.SplashBaseActivity.pref;
import static radio.fm.web.model.AppSpecificData.changeSpecifiqueProperties;
import static radio.fm.web.tra.business.web.MainActivity.THEME1_BACKGROUND;
import static radio.fm.web.tra.business.web.MainActivity.THEME1_COLOR3;
import static radio.fm.web.tra.business.web.MainActivity.THEME1_FORGROUND;
import static radio.fm.web.tra.business.web.MainActivity.THEME2_BACKGROUND;
import static radio.fm.web.tra.business.web.MainActivity.THEME2_COLOR3;
import static radio.fm.web.tra.business.web.MainActivity.THEME2_FORGROUND;
import static radio.fm.web.tra.business.web.MainActivity.THEME3_BACKGROUND;
import static radio.fm.web.tra.business.web.MainActivity.THEME3_COLOR3;
import static radio.fm.web.tra.business.web.MainActivity.THEME3_FORGROUND;
import static radio.fm.web.tra.business.web.SplashScreen.appName;
import static radio.fm.web.ads.AdsSpecificData.IS_AUTHORIZED_DEBUG;
import static radio.fm.web.tra.model.AppBaseData.LIEN_PP;
import static radio.fm.web.tra.model.AppBaseData.MAIL_DE_CONTACT;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_CONTACT_TITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_NAME_SUBTITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_NAME_TITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_TITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_URL_SUBTITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_URL_TITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_WEB_SUBTITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_DIALOG_WEB_TITLE;
import static radio.fm.web.tra.utils.Keys.ADD_RADIO_TITLE;
import static radio.fm.web.tra.utils.Keys.DELETE_RADIO_DIALOG_TITLE;
import static radio.fm.web.tra.utils.Keys.DELETE_RADIO_TITLE;
import static radio.fm.web.tra.utils.Keys.LANGUE_PAR_DEFAUT_DETAIL;
import static radio.fm.web.tra.utils.Keys.NOTER_APPLICATION;
import static radio.fm.web.tra.utils.Keys.PARTAGER_APPLICATION;
import static radio.fm.web.tra.utils.Keys.PARTAGER_VIA;
import static radio.fm.web.tra.utils.Keys.PRIVACY_P;
import static radio.fm.web.tra.utils.Keys.SETTINGS_GDPR;
import static radio.fm.web.tra.utils.Keys.THEME1;
import static radio.fm.web.tra.utils.Keys.THEME2;
import static radio.fm.web.tra.utils.Keys.THEME3;
import static radio.fm.web.tra.utils.Keys.THEME4;
import static radio.fm.web.tra.utils.Keys.THEME_PAR_DEFAUT;
import static radio.fm.web.tra.utils.Keys.VALIDER2;
import static radio.fm.web.tra.utils.Keys.changeLanguageProperties;

/**
 * A FrameLayout that serves as its own navigator content and as the click listener for every
 * action button and action row it holds.
 */
public class SettingsFragement extends FrameLayout implements NavigatorContent, View.OnClickListener {
    RadioRealButtonGroup radioGroup;
    RadioRealButtonGroup radioGroupTheme;

    RadioRealButton radioArabe;
    RadioRealButton radioFrancais;
    RadioRealButton radioAnglais;
    RadioRealButton radioEspagnol;

    RadioRealButton radioTheme1;
    RadioRealButton radioTheme2;
    RadioRealButton radioTheme3;
    RadioRealButton radioTheme4;

    ShineButton pp;
    ShineButton gdpr;
    ShineButton rate;
    ShineButton share;
    ShineButton addbtn;
    ShineButton removeBtn;
    /**
     * When one of these flags is true, the next click on its ShineButton skips its action once;
     * onClick then resets the flag to false.
     */
    Boolean isPPClicked = false;
    Boolean isGDPRClicked = false;
    Boolean isRateClicked = false;
    Boolean isShareClicked = false;

    TextView textLangue;
    TextView textTheme;

    RelativeLayout racine;

    /**
     * Rebuilt from the activity on every share click, so no state carries over between shares.
     */
    ShareCompat.IntentBuilder intentBuilder;

    /**
     * Registered as a sticky subscriber when the view is attached and unregistered when it is
     * detached.
     */
    private final EventBus mBus;

    /**
     * The layout is inflated and the widgets are bound here, so the fields are set before the view
     * can be attached.
     */
    public SettingsFragement(Context context, EventBus bus) {
        super(context);
        mBus = bus;
        init();

    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this FrameLayout, and
        // later findViewById calls on this view can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_fragement, this, true);
        racine = findViewById(R.id.racine);
        initSettings();

    }

    @Override
    public View getView() {
        // The navigator shows this view itself.
        return this;
    }


    @Override
    protected void onAttachedToWindow() {
        getActivity().showBanner();
        super.onAttachedToWindow();
        // registerSticky hands over any sticky event already posted, so this view does not miss
        // one sent before it was attached.
        mBus.registerSticky(this);
        // Records on the activity which screen is currently attached.
        getActivity().selectedFragment="SettingsFragement";
        if(pp!=null && rate!=null && share!=null && gdpr!=null)
        {
            // The flag is set before the programmatic click, so onClick for R.id.rate skips
            // opening the store page and just clears the flag.
            isRateClicked = true;
            rate.performClick();
            // Every action button is unchecked, so each visit starts from a neutral state before
            // the theme colours are applied.
            pp.setChecked(false);
            rate.setChecked(false);
            share.setChecked(false);
            gdpr.setChecked(false);
            initColor();
        }
        getActivity().radiosFragment.hideToastStationNondisponible();
        getActivity().radiosFragment.hideToastLongClick();
        Objects.requireNonNull(getActivity().radiosFragment);
        // The group reports a zero-based position, so position+1 is the theme number; for example,
        // position 2 becomes theme 3. Each case saves "selectedTheme" with commit, which writes to
        // storage synchronously, then updates the activity's three colour fields and the root
        // background.
        radioGroupTheme.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(RadioRealButton button, int position) {
                switch (position+1){
                    case 1:
                        edit.putInt("selectedTheme", 1);
                        edit.commit();
                        getActivity().selectedTheme =1;
                        getActivity().SELECTED_THEME_BACKGROUND = THEME1_BACKGROUND;
                        getActivity().SELECTED_THEME_FORGROUND = THEME1_FORGROUND;
                        getActivity().SELECTED_THEME_COLOR3 = THEME1_COLOR3;
                        racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1_2));
                        break;
                    case 2:
                        edit.putInt("selectedTheme", 2);
                        edit.commit();
                        getActivity().selectedTheme =2;
                        getActivity().SELECTED_THEME_BACKGROUND = THEME2_BACKGROUND;
                        getActivity().SELECTED_THEME_FORGROUND = THEME2_FORGROUND;
                        getActivity().SELECTED_THEME_COLOR3 = THEME2_COLOR3;
                        racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2_2));
                        break;
                    case 3:
                        edit.putInt("selectedTheme", 3);
                        edit.commit();
                        getActivity().selectedTheme =3;
                        getActivity().SELECTED_THEME_BACKGROUND = THEME3_BACKGROUND;
                        getActivity().SELECTED_THEME_FORGROUND = THEME3_FORGROUND;
                        getActivity().SELECTED_THEME_COLOR3 = THEME3_COLOR3;
                        racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3_2));
                        break;
                    case 4:
                        edit.putInt("selectedTheme", 4);
                        edit.commit();
                        getActivity().selectedTheme =4;
                        // Theme 4 takes its colours from the default radio, swapped: the radio's
                        // foreground string becomes the background colour and its background
                        // string becomes the foreground colour. Color.parseColor throws
                        // IllegalArgumentException on a string it cannot parse.
                        getActivity().SELECTED_THEME_BACKGROUND = Color.parseColor(getActivity().radiosFragment.defaultRadio.getForeground());
                        getActivity().SELECTED_THEME_FORGROUND = Color.parseColor(getActivity().radiosFragment.defaultRadio.getBackgroundColor());
                        getActivity().SELECTED_THEME_COLOR3 = THEME3_COLOR3;
                        // Themes 1 to 3 use drawables, but theme 4 fills the root with a plain
                        // colour.
                        racine.setBackgroundColor(getActivity().SELECTED_THEME_FORGROUND);
                        break;
                }
                // The radios list repaints itself with the new colours, and initColor then
                // repaints this screen.
                if(getActivity()!=null && getActivity().radiosFragment!=null)
                    getActivity().radiosFragment.initThemeColor();
                initColor();
                // Copies the chosen colours into the static GDPR colour fields, so the consent
                // form uses the same palette.
                AppSpecificData.THEME1_GDPR_COLOR_BACKGROUND = getActivity().SELECTED_THEME_BACKGROUND;
                AppSpecificData.THEME1_GDPR_COLOR_FORGROUND = getActivity().SELECTED_THEME_FORGROUND;
            }
        });

        radioGroup.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(RadioRealButton button, int position) {
                // Maps group position to language code: position 0 gives LANGUAGE 3, position 1
                // gives 1, position 2 gives 2 and position 3 gives 4. initLanguage uses the
                // reverse of this mapping to select a button.
                switch (position+1){
                    case 1:
                        AppSpecificData.LANGUAGE=3;
                        break;
                    case 2:
                        AppSpecificData.LANGUAGE=1;
                        break;
                    case 3:
                        AppSpecificData.LANGUAGE=2;
                        break;
                    case 4:
                        AppSpecificData.LANGUAGE=4;
                        break;
                }
                // The new code is stored in SplashScreen.prop before changeSpecifiqueProperties
                // reads that map, along with the saved email, which defaults to "".
                SplashScreen.prop.put("LANGUAGE", AppSpecificData.LANGUAGE);
                changeLanguageProperties(SplashScreen.languageProp1, SplashScreen.languageProp2, SplashScreen.languageProp3, SplashScreen.languageProp4);
                changeSpecifiqueProperties(SplashScreen.prop, pref.getString("email", ""));
                edit.putInt("language", AppSpecificData.LANGUAGE);
                edit.commit();
                // initSettings runs again so every label is set again from the Keys strings after
                // the language properties change.
                initSettings();
                // Arabic (code 1) turns the screen right-to-left.
                changeTextLanguageAndOrientation();
            }
        });
        // These calls run after both listeners are set, so any click they pass on to a group
        // reaches the handlers above.
        initThemeColor();
        initLanguage();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering balances the registerSticky call in onAttachedToWindow, so the bus drops
        // its reference to this view.
        mBus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Subscriber method for HoverTheme events, delivered on the main thread. EventBus of this
     * generation refuses to register an object that has no onEvent method, so this one must stay
     * even though its body is empty.
     */
    public void onEventMainThread(HoverTheme event) {

    }

    /**
     * Nothing is done when the navigator shows or hides this content; attach and detach do the
     * work instead.
     */
    @Override
    public void onShown(Navigator navigator) {

    }

    @Override
    public void onHidden() {

    }

    /**
     * Walks down the ContextWrapper chain until it finds an Activity and casts it to MainActivity.
     * It returns null when the chain ends without an Activity, and the cast throws
     * ClassCastException if the Activity is of another type.
     */
    public MainActivity  getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (MainActivity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Paints buttons, group selectors, button texts, separators and labels with
     * SELECTED_THEME_BACKGROUND. It needs initSettings to have run first, because every field it
     * touches is read without a null check.
     */
    public void initColor(){
        rate.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);
        pp.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);
        gdpr.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);
        share.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);
        addbtn.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);
        removeBtn.setBtnColor(getActivity().SELECTED_THEME_BACKGROUND);

        radioGroup.setSelectorColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioGroupTheme.setSelectorColor(getActivity().SELECTED_THEME_BACKGROUND);

        radioArabe.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioAnglais.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioEspagnol.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioFrancais.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);

        radioTheme1.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioTheme2.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioTheme3.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        radioTheme4.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);

        // Separator views are looked up by id on each call rather than kept in fields.
        findViewById(R.id.separateur0).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur00).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur0000).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur01).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur001).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur1).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur2).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        findViewById(R.id.separateur3).setBackgroundColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_add)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_remove)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_rate)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_pp)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_gdpr)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        ((TextView)findViewById(R.id.text_share)).setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        textLangue.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
        textTheme.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);
    }

    /**
     * Binds each widget field from the inflated layout and passes the activity to each
     * ShineButton's init. It then sets every label from the Keys strings and makes this view the
     * click listener for both the buttons and their surrounding rows.
     */
    public void initSettings(){
        pp = findViewById(R.id.pp);
        if(pp!=null)pp.init(getActivity());
        gdpr = findViewById(R.id.gdpr);
        if(gdpr!=null)gdpr.init(getActivity());
        rate = findViewById(R.id.rate);
        if(rate!=null)rate.init(getActivity());
        share = findViewById(R.id.share);
        if(share!=null)share.init(getActivity());
        addbtn = findViewById(R.id.add_btn);
        if(addbtn!=null)addbtn.init(getActivity());
        removeBtn = findViewById(R.id.remove_btn);
        if(removeBtn!=null)removeBtn.init(getActivity());
        radioGroup = findViewById(R.id.radio_group);
        radioGroupTheme = findViewById(R.id.radio_group_theme);
        radioArabe = findViewById(R.id.radio_arabe);
        radioFrancais = findViewById(R.id.radio_francais);
        radioAnglais = findViewById(R.id.radio_anglais);
        radioEspagnol = findViewById(R.id.radio_espagnol);
        radioTheme1 = findViewById(R.id.radio_theme1);
        radioTheme2 = findViewById(R.id.radio_theme2);
        radioTheme3 = findViewById(R.id.radio_theme3);
        radioTheme4 = findViewById(R.id.radio_theme4);
        textLangue = findViewById(R.id.text_langue);
        textTheme = findViewById(R.id.text_theme);
        ((TextView)findViewById(R.id.text_rate)).setText(NOTER_APPLICATION);
        ((TextView)findViewById(R.id.text_pp)).setText(PRIVACY_P);
        ((TextView)findViewById(R.id.text_gdpr)).setText(SETTINGS_GDPR);
        ((TextView)findViewById(R.id.text_share)).setText(PARTAGER_APPLICATION);
        ((TextView)findViewById(R.id.text_add)).setText(ADD_RADIO_TITLE);
        ((TextView)findViewById(R.id.text_remove)).setText(DELETE_RADIO_TITLE);
        (findViewById(R.id.layout_pp)).setOnClickListener(this);
        (findViewById(R.id.layout_gdpr)).setOnClickListener(this);
        (findViewById(R.id.layout_share)).setOnClickListener(this);
        (findViewById(R.id.layout_rate)).setOnClickListener(this);
        (findViewById(R.id.layout_add)).setOnClickListener(this);
        (findViewById(R.id.layout_remove)).setOnClickListener(this);

        (findViewById(R.id.layout_gdpr)).setVisibility(isRequestLocationInEeaOrUnknown||IS_AUTHORIZED_DEBUG?View.VISIBLE:View.GONE);
        // The GDPR row and its separator are visible only when the location is in the EEA or
        // unknown, or when the debug flag is set. Otherwise both are GONE and take no space.
        findViewById(R.id.separateur001).setVisibility((isRequestLocationInEeaOrUnknown||IS_AUTHORIZED_DEBUG)?View.VISIBLE:View.GONE);
        radioTheme1.setText(THEME1);
        radioTheme2.setText(THEME2);
        radioTheme3.setText(THEME3);
        radioTheme4.setText(THEME4);
        textTheme.setText(THEME_PAR_DEFAUT);
        textLangue.setText(LANGUE_PAR_DEFAUT_DETAIL);
        // Unlike the init calls above, these listener calls do not check for null.
        pp.setOnClickListener(this);
        gdpr.setOnClickListener(this);
        rate.setOnClickListener(this);
        share.setOnClickListener(this);
        addbtn.setOnClickListener(this);
        removeBtn.setOnClickListener(this);
    }


    /**
     * There are two ways into each action. A ShineButton first checks its skip flag, while the
     * surrounding row layout acts directly. Add and remove both open the same dialog, with
     * different titles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pp:
            {
                // A browser or other ACTION_VIEW handler opens LIEN_PP only when the flag has not
                // been set to skip this click.
                if(!isPPClicked)
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(LIEN_PP)));
                isPPClicked = false;
                break;
            }
            case R.id.gdpr:
            {
                if(!isGDPRClicked)
                    getActivity().initConsentInformation();
                isGDPRClicked = false;
                break;
            }
            case R.id.rate:
            {
                if(!isRateClicked)
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppSpecificData.LIEN_APPLICATION)));
                isRateClicked = false;
                break;
            }
            case R.id.share:
            {
                if(!isShareClicked){
                    // Builds a plain-text share chooser whose subject is the app name and whose
                    // body is the app description.
                    intentBuilder = ShareCompat.IntentBuilder.from(getActivity());
                    intentBuilder
                            .setChooserTitle(PARTAGER_VIA)
                            .setType("text/plain")
                            .setSubject(appName)
                            .setText(AppSpecificData.DESCRIPTION_APPLICATION)
                            .startChooser();
                }
                isShareClicked = false;
                break;

            }
            case R.id.add_btn:
                showDialogAddRadio(ADD_RADIO_DIALOG_TITLE);
                break;
            case R.id.remove_btn:
                showDialogAddRadio(DELETE_RADIO_DIALOG_TITLE);
                break;
            case R.id.layout_pp:
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(LIEN_PP)));
                break;
            case R.id.layout_gdpr:
                getActivity().initConsentInformation();
                break;
            case R.id.layout_share:
                intentBuilder = ShareCompat.IntentBuilder.from(getActivity());
                intentBuilder
                        .setChooserTitle(PARTAGER_VIA)
                        .setType("text/plain")
                        .setSubject(appName)
                        .setText(AppSpecificData.DESCRIPTION_APPLICATION)
                        .startChooser();
                break;
            case R.id.layout_rate:
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppSpecificData.LIEN_APPLICATION)));
                break;
            case R.id.layout_add:
                showDialogAddRadio(ADD_RADIO_DIALOG_TITLE);
                break;
            case R.id.layout_remove:
                showDialogAddRadio(DELETE_RADIO_DIALOG_TITLE);
                break;
        }
    }



    /**
     * Shows a four-row info list whose title and subtitle arrays are matched by index. For
     * example, row 3 shows the contact title above MAIL_DE_CONTACT. Tapping a row does nothing,
     * and the positive button only dismisses the dialog.
     */
    public void showDialogAddRadio(String title){
        String[] selectedData = new String[]{ADD_RADIO_DIALOG_NAME_TITLE, ADD_RADIO_DIALOG_URL_TITLE, ADD_RADIO_DIALOG_WEB_TITLE, ADD_RADIO_DIALOG_CONTACT_TITLE};
        String[] selectedSubData = new String[]{ADD_RADIO_DIALOG_NAME_SUBTITLE, ADD_RADIO_DIALOG_URL_SUBTITLE, ADD_RADIO_DIALOG_WEB_SUBTITLE, MAIL_DE_CONTACT};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout._dialog_settings_add_delete_radio,
                R.id.text_add_delete_radio_text1,
                selectedData) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // The base adapter has already put selectedData[position] into text1, because
                // text1 is the adapter's text view id; this override only adds the subtitle and
                // the colours.
                View view = super.getView(position, convertView, parent);

                AutofitTextView text1 = view.findViewById(R.id.text_add_delete_radio_text1);
                text1.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);

                AutofitTextView text1_detail = view.findViewById(R.id.text_add_delete_radio_text1_detail);
                text1_detail.setText(selectedSubData[position]);
                text1_detail.setTextColor(getActivity().SELECTED_THEME_BACKGROUND);

                // Rows use the third theme colour as their background, while their text uses the
                // theme background colour.
                view.setBackgroundColor(getActivity().SELECTED_THEME_COLOR3);

                return view;
            }
        };

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(VALIDER2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        dlg.dismiss();
                    }
                }).create();

        // The layout direction is set when the dialog is shown, so the window and decor view
        // exist: right-to-left for LANGUAGE 1, left-to-right for every other code.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogI) {
                if(AppSpecificData.LANGUAGE==1)
                    dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                else dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        });

// Get title view from dialog
        dialog.show();
        // The title view and the positive button are fetched after show(), because AlertDialog
        // creates its views only when shown. The title id is looked up by name from the platform's
        // "android:id/alertTitle" resource.
        TextView textView = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        textView.setTextColor(getActivity().SELECTED_THEME_FORGROUND);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getActivity().SELECTED_THEME_FORGROUND);

    }

    /**
     * Reapplies the root background for selectedTheme 1 to 4 and clicks that theme's button if it
     * is not already checked; any other value leaves the screen unchanged.
     */
    public void initThemeColor(){
        switch (getActivity().selectedTheme){
            case 1:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1_2));
                if(!radioTheme1.isChecked())
                    radioTheme1.performClick();
                break;
            case 2:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2_2));
                if(!radioTheme2.isChecked())
                    radioTheme2.performClick();
                break;
            case 3:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3_2));
                if(!radioTheme3.isChecked())
                    radioTheme3.performClick();
                break;
            case 4:
                racine.setBackgroundColor(getActivity().SELECTED_THEME_FORGROUND);
                if(!radioTheme4.isChecked())
                    radioTheme4.performClick();
                break;
        }
    }

    /**
     * Selects the button for LANGUAGE 1 to 4, clicking only when it is not already checked; any
     * other code selects nothing.
     */
    public void initLanguage() {
        switch (AppSpecificData.LANGUAGE){
            case 1:
                if(!radioArabe.isChecked())
                    radioArabe.performClick();
                break;
            case 2:
                if(!radioFrancais.isChecked())
                    radioFrancais.performClick();
                break;
            case 3:
                if(!radioAnglais.isChecked())
                    radioAnglais.performClick();
                break;
            case 4:
                if(!radioEspagnol.isChecked())
                    radioEspagnol.performClick();
                break;
        }
    }

    /**
     * For Arabic the root goes right-to-left while both button groups stay left-to-right, so the
     * button order does not flip. The else branch resets only the root, and the groups remain
     * left-to-right.
     */
    public void changeTextLanguageAndOrientation() {
        if(AppSpecificData.LANGUAGE==1) {
            ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_RTL);
            ViewCompat.setLayoutDirection(findViewById(R.id.radio_group_theme), ViewCompat.LAYOUT_DIRECTION_LTR);
            ViewCompat.setLayoutDirection(findViewById(R.id.radio_group), ViewCompat.LAYOUT_DIRECTION_LTR);
        }else {
            ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_LTR);
        }
    }


}

package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.alarm.AlarmListAdapter;
import radio.fm.web.tra.alarm.AlarmPreference;
import radio.fm.web.tra.alarm.AlarmPreferenceListAdapter;
import radio.fm.web.tra.alarm.AlarmServiceBroadcastReciever;
import radio.fm.web.tra.fbutton.widget.FButton;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * Fragment de gestion des alarmes
 *
 */
public class AlarmFragement extends FrameLayout implements NavigatorContent {
    private final EventBus mBus;
    RelativeLayout racine;
    AlarmListAdapter alarmListAdapter;
    LinearLayout layout_alarm_preference;
    RelativeLayout layout_list_alarm;
    ListView mathAlarmListView;
    private ListView listView;
    private FButton ajouterAlarme;
    private FButton valider;
    private Drawable ajouterAlarmeIcone;
    private Drawable validerIcone;
    private ListAdapter listAdapterAlarm;
    Boolean isAlarmPreferenceSelected = false;
    Alarm selectedAlarm = null;
    private MediaPlayer mediaPlayer;
    private CountDownTimer alarmToneTimer;

    public AlarmFragement(Context context, EventBus bus) {
        super(context);

        mBus = bus;
        init();
    }

    private void init() {
        // Inflate toute les views
        LayoutInflater.from(getContext()).inflate(R.layout.alarm_fragement, this, true);
        racine = findViewById(R.id.racine);


    }

    @Override
    protected void onAttachedToWindow() {
        // Affiche la banner sur l'écran de liste des alarmes
        getActivity().showBanner();
        super.onAttachedToWindow();
        // Sticky events already posted are delivered on registration. The empty HoverTheme handler
        // still gives the bus an onEvent method, which registration needs.
        mBus.registerSticky(this);

        // The flag picks which screen to rebuild on reattach. The preference screen is rebuilt
        // from selectedAlarm, or from a new Alarm when it is null.
        if (!isAlarmPreferenceSelected)
            initAlarm();
        if (isAlarmPreferenceSelected)
            initAlarmPreference();
        getActivity().selectedFragment = "AlarmFragement";
        getActivity().radiosFragment.hideToastStationNondisponible();
        getActivity().radiosFragment.hideToastLongClick();
        Objects.requireNonNull(MainActivity.radiosFragment);
        // changer les couleur des backgrounds en fonction du thème choisi par l'utilisateur
        initThemeColor();
        // changer l'orientation de la vue selon la langue choisie
        changeTextLanguageAndOrientation();
    }

    @Override
    protected void onDetachedFromWindow() {
        mBus.unregister(this);
        // The tone preview ends with the screen; a later preview makes a new player.
        if (alarmToneTimer != null) alarmToneTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
        getActivity().selectedFragment = "AlarmFragement";

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onShown(Navigator navigator) {
    }

    @Override
    public void onHidden() {
    }


    public void onEventMainThread(HoverTheme theme) {
    }

    //initialisation des View
    public void initAlarm() {


        //liste des element du menu de la liste des alarmes
        mathAlarmListView = findViewById(R.id.list_alarm);
        //bouton ajouter alarme
        ajouterAlarme = findViewById(R.id.ajouter_alarm);
        //le conteneur du menu de la liste d'alarmes
        layout_list_alarm = findViewById(R.id.layout_list_alarm);
        mathAlarmListView.setLongClickable(true);
        mathAlarmListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int index, long arg3) {
                //rapport par vibration quand l'utilisateur fait un clique long
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                //obtenir l'alarme
                final Alarm alarm = (Alarm) alarmListAdapter.getItem(index);
                // view de confirmation pour supprimer une alarme
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(Keys.SUPRRESSION);
                dialog.setMessage(Keys.VOULEZ_VOUS_SUPPRIMER_ALARME);
                // dans le cas ou il confirme l'alarme est supprimée et la liste des alarmes mise à jour
                dialog.setPositiveButton(Keys.SUPPRIMER, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Order matters here: delete, then reschedule without the deleted alarm,
                        // then reload the list.
                        Rbase.deleteAlarm(alarm);
                        callMathAlarmScheduleService();
                        updateAlarmList();
                    }
                });
                dialog.setNegativeButton(Keys.ANNULER, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Annule dans le cas ou il ne veux pas de confirmation de suppression
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // Returning true consumes the long press so the item click does not also open the
                // preferences.
                return true;
            }
        });
        //appel de l service des alarmes
        callMathAlarmScheduleService();
        // adapter de la liste des alarmes
        alarmListAdapter = new AlarmListAdapter(getContext());
        mathAlarmListView.setAdapter(alarmListAdapter);
        mathAlarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index,
                                    long arg3) {
                //rapport par vibriation dans le cas ou l'utilisateur fait un clique
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                //obtion de l'alarm selectioner et l'envoyer au preference d'alarme
                selectedAlarm = (Alarm) alarmListAdapter.getItem(index);
                // selectedAlarm must be set before this call, because initAlarmPreference copies
                // it or makes a new Alarm when it is null.
                initAlarmPreference();
                //diriger vers la vue des preferences des alarmes
                layout_list_alarm.setVisibility(View.GONE);
                layout_alarm_preference.setVisibility(View.VISIBLE);
                //indiquer que la vue actuelle.
                isAlarmPreferenceSelected = true;
            }
        });

        ajouterAlarme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //indiquer que l'utilisateur est entrain de faire une nouvelle alarme
                selectedAlarm = null;

                //init aux preference du nouvelle alarme
                initAlarmPreference();
                //indiquer que la vue actuel est preference
                isAlarmPreferenceSelected = true;
                //afficher les préférences de l'alarme
                layout_alarm_preference.setVisibility(View.VISIBLE);
                layout_list_alarm.setVisibility(View.GONE);
            }
        });
        // style du bouton ajouter une alarme
        ajouterAlarme = findViewById(R.id.ajouter_alarm);
        ajouterAlarme.setText(Keys.AJOUTER_ALARM);
        ajouterAlarmeIcone = getResources().getDrawable(R.drawable.right_menu_add_small);
        ajouterAlarmeIcone.setColorFilter(MainActivity.PORTER_FORGROUND);
        ajouterAlarme.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        ajouterAlarme.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
        // Compound drawables are left, top, right, bottom. Only the left one is replaced.
        Drawable[] d = ajouterAlarme.getCompoundDrawables();
        ajouterAlarme.setCompoundDrawablesWithIntrinsicBounds(ajouterAlarmeIcone, d[1], d[2], d[3]);

        // afficher la liste des alrmes et cacher les préference des alarmes
        layout_list_alarm.setVisibility(View.VISIBLE);
        // The preference layout is only looked up in initAlarmPreference, so it can still be null
        // the first time this runs.
        if (layout_alarm_preference != null)
            layout_alarm_preference.setVisibility(View.GONE);
        //mis a jour de la liste
        updateAlarmList();
    }

    /**
     * Initialisation des préférences de l'alarme
     */
    public void initAlarmPreference() {

        // init du bouton valider
        valider = findViewById(R.id.valider);
        layout_alarm_preference = findViewById(R.id.layout_alarm_preference);
        valider.setText(Keys.ACTIVER);
        validerIcone = getResources().getDrawable(R.drawable.alarme_activer);
        validerIcone.setColorFilter(MainActivity.PORTER_FORGROUND);
        valider.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        valider.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
        Drawable[] d = valider.getCompoundDrawables();
        valider.setCompoundDrawablesWithIntrinsicBounds(validerIcone, d[1], d[2], d[3]);
        valider.setText(Keys.VALIDER);
        //mise en place des preference de l'alarm et leur synchronisation avec la liste des alarms
        if (selectedAlarm != null) {
            setMathAlarm(selectedAlarm);
        } else {
            setMathAlarm(new Alarm());
        }

        //initialsiration de l'adapter des preferances des alarmes
        setListAdapter(new AlarmPreferenceListAdapter(getActivity(), getMathAlarm()));
        //les actions au clique sur par l'utilisateur les differentes preferences des alarme
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, final View v, int i, long id) {
                //Obtenir l'adapter des preferences des alarmes
                final AlarmPreferenceListAdapter alarmPreferenceListAdapter = (AlarmPreferenceListAdapter) getListAdapter();
                //obtenir la preferance au quelle l'utilisateur a fait un clique
                final AlarmPreference alarmPreference = (AlarmPreference) alarmPreferenceListAdapter.getItem(i);
                //rapport par vibration
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                //Gestion des action par preference
                switch (alarmPreference.getType()) {
                    case BOOLEAN: {
                        //si la preference selectioner est de type boolean
                        // convertir l'etat du checkbox
                        CheckedTextView checkedTextView = (CheckedTextView) v;
                        // The row view is toggled by hand, so BOOLEAN rows must be CheckedTextView
                        // instances or this cast fails.
                        boolean isChecked = !checkedTextView.isChecked();
                        checkedTextView.setChecked(isChecked);
                        // mise a jour de l'alarmes en fonction du clique
                        switch (alarmPreference.getKey()) {
                            case ALARM_ACTIVE: {
                                alarm.setAlarmActive(isChecked);
                                break;
                            }
                            case ALARM_VIBRATE: {
                                alarm.setVibrate(isChecked);
                                if (isChecked){
                                    ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);

                                }
                                break;
                            }
                        }

                        // The preference value is kept in step with the check mark so the row
                        // shows the right state when it is redrawn.
                        alarmPreference.setValue(isChecked);
                        break;
                    }
                    case STRING: {
                        //si la preference selectioner est de type chaine
                        // init de la view de dailog
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(alarmPreference.getTitle());
                        final EditText input = new EditText(getActivity());
                        // The preference value must be non-null here, because toString() is called
                        // on it.
                        input.setText(alarmPreference.getValue().toString());
                        dialog.setView(input);

                        dialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // action ok et mis a jour de alarme
                                        alarmPreference.setValue(input.getText().toString());
                                        // Only ALARM_NAME is copied into the alarm. Other STRING
                                        // preferences only change the preference value.
                                        if (alarmPreference.getKey() == AlarmPreference.Key.ALARM_NAME) {
                                            alarm.setAlarmName(alarmPreference.getValue().toString());
                                        }

                                        alarmPreferenceListAdapter.setMathAlarm(getMathAlarm());
                                        alarmPreferenceListAdapter.notifyDataSetChanged();
                                    }

                                });

                        dialog.show();
                        break;
                    }
                    case LIST: {
                        //Si la preference selectione de type liste d'items
                        // init du dailog
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(alarmPreference.getTitle());

                        // Convert les options de la preference et les mis en tableau des charsequence
                        int size = alarmPreference
                                .getOptions().length;
                        // Every option must be a CharSequence, because each one is cast.
                        CharSequence[] options = new CharSequence[size];
                        for (int j = 0; j < size; j++) {
                            options[j] = (CharSequence) alarmPreference
                                    .getOptions()[j];
                        }

                        dialog.setItems(options,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int index) {

                                        //action a l'appuit sur un element du dailog choix d'radio pour l'alarme ou choix du son de l'alarme
                                        switch (alarmPreference.getKey()) {
                                            case ALARM_DIFFICULTY:
                                                //Mis a jour de la preference lors d'un appuit et assigniation aux objet alarme
                                            {//Convertion du label selectioner en string pour la liste des radios

                                                // The name is set from the label first. The
                                                // reference only changes when a radio in
                                                // SplashScreen.listRadio has the same label. If none
                                                // matches, the old reference is kept with the new
                                                // name.
                                                alarm.setRadioName(
                                                        Alarm.radioNames[index]);
                                                for (Radio radio : SplashScreen.listRadio) {
                                                    // on verifie si la radio existe dans la liste des raios local
                                                    if ((radio.getLibelle() == null)) {
                                                        continue;
                                                    }
                                                    if (radio.getLibelle().equals(Alarm.radioNames[index])) {
                                                        // si c'est les cas on affiche la raio chodie par l'utilisateur
                                                        alarm.setRadioName(
                                                                radio.getLibelle());
                                                        alarm.setRadioReference(radio.getReference());
                                                        break;
                                                    }
                                                }
                                                // The summary shows the chosen label even when no
                                                // matching radio was found.
                                                alarmPreference.setSummary(Alarm.radioNames[index]);
                                            }

                                            break;
                                            case ALARM_TONE:
                                                // clique sur un son de l'alarme
                                                alarm.setAlarmTonePath(alarmPreferenceListAdapter.getAlarmTonePaths()[index]);
                                                // A null path gives no preview, but the previous
                                                // tone has already been overwritten with null.
                                                if (alarm.getAlarmTonePath() != null) {
                                                    // One player is reused for every preview. A used
                                                    // player must be stopped and reset back to the idle
                                                    // state before setDataSource can be called again.
                                                    if (mediaPlayer == null) {
                                                        mediaPlayer = new MediaPlayer();
                                                    } else {
                                                        if (mediaPlayer.isPlaying())
                                                            mediaPlayer.stop();
                                                        mediaPlayer.reset();
                                                    }

                                                    try {
                                                        mediaPlayer.setVolume(0.2f, 0.2f);
                                                        mediaPlayer.setDataSource(getActivity(), Uri.parse(alarm.getAlarmTonePath()));
                                                        // The stream type must be set before prepare() for
                                                        // the preview to play on the alarm stream.
                                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                                                        mediaPlayer.setLooping(false);
                                                        mediaPlayer.prepare();
                                                        mediaPlayer.start();
                                                        // le son de l'alarme ce joue que pour une durrer de 3 secondes
                                                        if (alarmToneTimer != null)
                                                            alarmToneTimer.cancel();
                                                        // The interval equals the total, so the timer only
                                                        // matters for onFinish, which stops the preview 3
                                                        // seconds after it starts. Any earlier timer is
                                                        // cancelled first, so an old timer cannot cut a
                                                        // newer preview short.
                                                        alarmToneTimer = new CountDownTimer(3000, 3000) {
                                                            @Override
                                                            public void onTick(long millisUntilFinished) {
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                // Any exception from the player is swallowed here.
                                                                // The preview then either stops or plays to its end.
                                                                try {
                                                                    if (mediaPlayer.isPlaying())
                                                                        mediaPlayer.stop();
                                                                } catch (Exception ex) {

                                                                }
                                                            }
                                                        };
                                                        alarmToneTimer.start();
                                                    } catch (Exception e) {
                                                        try {
                                                            if (mediaPlayer.isPlaying())
                                                                mediaPlayer.stop();
                                                        } catch (Exception ex) {

                                                        }
                                                    }
                                                }

                                                break;

                                        }

                                        alarmPreferenceListAdapter.setMathAlarm(getMathAlarm());
                                        alarmPreferenceListAdapter.notifyDataSetChanged();
                                    }
                                });

                        dialog.show();
                        break;
                    }
                    case MULTIPLE_LIST: {
                        // choix des jours de l'alarme
                        //init du dailog

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(alarmPreference.getTitle());
                        // Convertion des options en charsequences
                        int size = alarmPreference
                                .getOptions().length;
                        final CharSequence[] options = new CharSequence[size];
                        for (int j = 0; j < size; j++) {
                            options[j] = (CharSequence) alarmPreference
                                    .getOptions()[j];
                        }

                        final boolean[] checkedItems = new boolean[size];
                        //On coche les jour selectionner par l'utilisateur
                        for (Alarm.Day day : getMathAlarm().getDays()) {
                            // Dialog row j stands for Alarm.Day.values()[j], so the option order
                            // must follow the Day enum order and there must be at least as many
                            // options as Day values in use.
                            checkedItems[day.ordinal()] = true;
                        }
                        //action au clique sur un element
                        dialog.setMultiChoiceItems(options, checkedItems,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int index, boolean isChecked) {

                                        Alarm.Day day = Alarm.Day.values()[index];
                                        // Unchecking is refused when only one day is left: the day
                                        // is not removed and the row is checked again, so an alarm
                                        // always keeps at least one day.
                                        if (isChecked)
                                            alarm.addDay(day);
                                        else if (alarm.getDays().length > 1)
                                            alarm.removeDay(day);
                                        else
                                            ((AlertDialog) dialog).getListView()
                                                    .setItemChecked(index, true);

                                    }
                                });
                        // Day changes are written to the alarm at once on each click, but the
                        // preference list is only redrawn when the dialog is cancelled.
                        dialog.setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    public void onCancel(
                                            DialogInterface dialog) {
                                        alarmPreferenceListAdapter.setMathAlarm(getMathAlarm());
                                        alarmPreferenceListAdapter.notifyDataSetChanged();
                                    }
                                });

                        dialog.show();
                        break;
                    }
                    case TIME: {
                        // au clique sur l'heure le time dialog ce declanche
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                getActivity(),
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(
                                            TimePicker timePicker, int hourOfDay, int min) {
                                        // dans le cas ou l'utilisateur a fai sont choix
                                        Calendar calander = Calendar.getInstance();
                                        calander.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        calander.set(Calendar.MINUTE, min);
                                        calander.set(Calendar.SECOND, 00);
                                        alarm.setAlarmTime(calander);

                                        alarmPreferenceListAdapter.setMathAlarm(getMathAlarm());
                                        alarmPreferenceListAdapter.notifyDataSetChanged();
                                    }
                                }, alarm.getAlarmTime().get(Calendar.HOUR_OF_DAY), alarm.getAlarmTime().get(Calendar.MINUTE), true);
                        timePickerDialog.setTitle(alarmPreference.getTitle());
                        timePickerDialog.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        //bouton valider / active l'alarme
        valider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // au-delà d'Android 9 la permission d'affichage par-dessus les autres applications est requise
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (!isSystemAlertPermissionGranted(getActivity())) {
                        checkDrawOverlayPerms();
                    } else {
                        attach();
                    }
                } else {
                    attach();
                }
            }
        });
    }

    public void attach() {
        // A null id means the alarm was never stored, so it is created. Otherwise the stored row
        // is updated. Rbase.mcontext is filled with the application context before any Rbase call
        // that may need it.
        if (getMathAlarm().getId() == null) {
            if (Rbase.mcontext == null)
                Rbase.mcontext = this.getActivity().getApplicationContext();
            Rbase.createAlarm(getMathAlarm());
        } else {
            if (Rbase.mcontext == null)
                Rbase.mcontext = this.getActivity().getApplicationContext();
            Rbase.updateAlarm(getMathAlarm());
        }
        // The schedule broadcast is sent only after the write, with the alarm already stored.
        callMathAlarmScheduleService();
        //Indiqué à l'utilisateur du temps avant le diclanchement de l'alarme
        // .Si l'utilisateur n'a pas choisi de la desactiver
        if (alarm.getAlarmActive())
            Toast.makeText(this.getActivity(), getMathAlarm().getTimeUntilNextAlarmMessage(), Toast.LENGTH_LONG).show();
        //Retour vers la liste des alarmes
        layout_alarm_preference.setVisibility(View.GONE);
        layout_list_alarm.setVisibility(View.VISIBLE);
        isAlarmPreferenceSelected = false;
        // initAlarm rebuilds the list screen and sends the schedule broadcast once more.
        initAlarm();
    }

    //Obtenir l'activiter de la liste des radios
    public MainActivity getActivity() {
        // Walks down the ContextWrapper chain to the first Activity and casts it to MainActivity.
        // Returns null when no Activity is found, and callers here use the result without a null
        // check.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (MainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * mis à jour de la list des alarmes
     */
    public void updateAlarmList() {
        // Rbase.getAlarms needs mcontext, so it is filled lazily with the application context.
        if (Rbase.mcontext == null)
            Rbase.mcontext = this.getActivity().getApplicationContext();
        List<Alarm> alms = Rbase.getAlarms();
        // synchronisation des valeurs des alarm controles et des variable d eta
        alarmListAdapter.setMathAlarms(alms);
        alarmListAdapter.notifyDataSetChanged();
    }

    protected void callMathAlarmScheduleService() {
        // Explicit broadcast to AlarmServiceBroadcastReciever with no receiver permission
        // required.
        Intent intent = new Intent(this.getActivity(),
                AlarmServiceBroadcastReciever.class);
        getContext().sendBroadcast(intent, null);
    }

    public void setMathAlarm(Alarm alarm) {
        // All preference listeners read this field at click time, so they always edit the alarm
        // set here, not the one that existed when they were attached.
        this.alarm = alarm;
    }

    public ListAdapter getListAdapter() {

        return listAdapterAlarm;
    }

    public void setListAdapter(ListAdapter alarmPreferenceListAdapter) {

        this.listAdapterAlarm = alarmPreferenceListAdapter;
        // The stored adapter and the ListView adapter are always set together. Listeners cast
        // getListAdapter() back to AlarmPreferenceListAdapter.
        getListView().setAdapter(alarmPreferenceListAdapter);
    }

    public ListView getListView() {
        // The list is looked up once and then cached.
        if (this.listView == null) {
            this.listView = (ListView) this.findViewById(R.id.list_view_alarm);
        }
        return this.listView;
    }

    /**
     * The alarm being edited. It is null until initAlarmPreference runs.
     */
    private Alarm alarm;
    public Alarm getMathAlarm() {
        return alarm;
    }

    //Changer les couleurs des vues en fonction du thème sélectionné
    public void initThemeColor() {
        // Themes 1 to 3 use drawables and theme 4 uses the foreground colour. Any other value
        // leaves the background unchanged.
        switch (MainActivity.selectedTheme) {
            case 1:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1_2));
                break;
            case 2:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2_2));
                break;
            case 3:
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3_2));
                break;

            case 4:
                racine.setBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);
                break;

        }

    }

    //ajuster l'orientation de la vue selon la langue choisie
    public void changeTextLanguageAndOrientation() {

        // Language value 1 gives right-to-left layout. Every other value gives left-to-right.
        if (AppSpecificData.LANGUAGE.intValue() == 1) {
            ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_RTL);

        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_LTR);
        }


    }
    //Vérifie si la permission d'affichage par-dessus les autres applications est accordée
    public static boolean isSystemAlertPermissionGranted(Context context) {
        final int version = Build.VERSION.SDK_INT;
        // Below API 23, canDrawOverlays does not exist and the permission is granted at install,
        // so it counts as granted.
        return version < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    //Ouvre les paramètres de la permission d'affichage si elle n'est pas accordée
    public void checkDrawOverlayPerms() {
        // Same API 23 limit as above. The flag is set before settings are opened, and the activity
        // gets the result under request code 1235.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(getActivity())) {
            SplashScreen.requestForDrawOverlay = true;
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
            getActivity().startActivityForResult(i, 1235);


        }
    }

}

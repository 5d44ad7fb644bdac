/*
 * Presents a sleep-timer panel as a view for the hover navigator: tapping one of seven rows either
 * cancels the sleep timer or schedules it for 10 to 120 minutes, and a countdown shows the time
 * left before the app is closed. A tap checks its radio button, stores the length in default
 * shared preferences and asks TimerManager to schedule it; startCountdown then reads
 * TimerManager's scheduled time back to size a one-second CountDownTimer. That timer sits in a
 * static field, so it outlives the view, and a new instance cancels and restarts it from the same
 * schedule. Colors, background and layout direction come from static MainActivity and
 * AppSpecificData fields, applied on construction and again on each attach.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.exoplayer2.util.Util;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.sleeptimer.CountdownNotifier;
import radio.fm.web.tra.sleeptimer.PauseMusicNotifier;
import radio.fm.web.tra.sleeptimer.TimerManager;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * Allows the user to input a duration of time for a sleep timer and start the
 * timer.
 */
public class TimerFragement extends FrameLayout implements NavigatorContent, View.OnClickListener
      {

  /**
   * Bus used for sticky registration; this view is subscribed only while attached to a window.
   */
  private final EventBus mBus;

  /**
   * Preference keys built from RadiosFragment's fully qualified class name; setDefaultTimerLength
   * writes both, and startTimer always passes hours as 0.
   */
  private static final String HOURS_KEY =  RadiosFragment.class.getName() + ".hours";
  private static final String MINUTES_KEY =  RadiosFragment.class.getName() + ".minutes";
  private TimerManager timerManager;
  private SharedPreferences sharedPreferences;
  private CountdownNotifier countdownNotifier;
  private PauseMusicNotifier pauseMusicNotifier;
  private Drawable startTimerIcone;
  private TextView timeRemainingView;
  /**
   * Shared by every instance: a new view's onCreate cancels it and restarts from TimerManager's
   * schedule, the cancel row and stopCountdown cancel it, and startCountdown replaces it whenever
   * a future schedule exists.
   */
  public static CountDownTimer countDownTimer;
  RelativeLayout racine;
  RadioButton radio_aucune, radio_10min, radio_20min, radio_30min, radio_60min, radio_90min, radio_120min;
  View devider_0, devider_aucune, devider_10min, devider_20min, devider_30min, devider_60min, devider_90min, devider_120min;

  /**
   * Inflation and wiring run in the constructor, so the given context must lead to a MainActivity
   * through getActivity even before attach.
   */
  public TimerFragement(Context context, EventBus bus) { super(context); mBus = bus; init();   }

  private void init() {
    // Inflates into this FrameLayout with attachToRoot true, so the findViewById calls in onCreate
    // see the layout's views; onCreate must follow inflation.
    LayoutInflater.from(getContext()).inflate(R.layout.timer_fragement, this, true);
    onCreate();
  }

  @Override
  public View getView() { return this; }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Sticky registration hands over the last posted sticky event of any subscribed type at once.
    mBus.registerSticky(this);
    // Colors are reapplied on each attach because the theme fields are static and may have changed
    // since construction.
    initColors();
    // Tells the activity this panel is showing and hides the radios screen's two toasts.
    getActivity().selectedFragment = "timerFragement";
    getActivity().radiosFragment.hideToastStationNondisponible();
    getActivity().radiosFragment.hideToastLongClick();
    Objects.requireNonNull(getActivity().radiosFragment);
    initThemeColor();

    // Labels come from Keys at attach time and the direction follows AppSpecificData.LANGUAGE, so
    // both reflect the current language each time the panel appears.
    radio_aucune.setText(Keys.CANCEL);
    radio_10min.setText("10 " + Keys.MINUTES);
    radio_20min.setText("20 " + Keys.MINUTES);
    radio_30min.setText("30 " + Keys.MINUTES);
    radio_60min.setText("60 " + Keys.MINUTES);
    radio_90min.setText("90 " + Keys.MINUTES);
    radio_120min.setText("120 " + Keys.MINUTES);
    changeTextLanguageAndOrientation();
  }

  @Override protected void onDetachedFromWindow() {
    // Ends event delivery to this view; the static countdown is not touched and keeps running.
    mBus.unregister(this);
    super.onDetachedFromWindow();
  }


    /**
     * The navigator's show and hide callbacks need no work here; attach, detach and the
     * constructor do the setup and teardown.
     */
    @Override public void onShown(Navigator navigator) {}
    @Override public void onHidden() {}

    /**
     * greenrobot EventBus finds handlers by the onEvent prefix; this one receives HoverTheme
     * events and ignores them.
     */
    public void onEventMainThread(HoverTheme hoverTheme) {}

  /**
   * Pulls the singletons for the activity and hands them to the overload, which is the one to call
   * with other instances.
   */
  protected final void onCreate() { onCreate(TimerManager.get(getActivity()),
          PreferenceManager.getDefaultSharedPreferences(getActivity()),
          CountdownNotifier.get(getActivity()),
          PauseMusicNotifier.get(getActivity()));

  }

  protected void onCreate(TimerManager timerManager, SharedPreferences sharedPreferences,
                          CountdownNotifier countdownNotifier, PauseMusicNotifier pauseMusicNotifier ) {

    // Keeps the soft keyboard hidden for the activity window.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    this.timerManager = timerManager;
    this.sharedPreferences = sharedPreferences;
    this.countdownNotifier = countdownNotifier;
    this.pauseMusicNotifier = pauseMusicNotifier;
    // Tinted once with the activity's foreground color filter.
    startTimerIcone =  getResources().getDrawable(R.drawable.tra_square_timer);
    startTimerIcone.setColorFilter(MainActivity.PORTER_FORGROUND);

    // Clicks are taken on the row layouts, not on the radio buttons, and onClick dispatches on the
    // row id.
    findViewById(R.id.layout_aucune).setOnClickListener(this);
    findViewById(R.id.layout_10min).setOnClickListener(this);
    findViewById(R.id.layout_20min).setOnClickListener(this);
    findViewById(R.id.layout_30min).setOnClickListener(this);
    findViewById(R.id.layout_60min).setOnClickListener(this);
    findViewById(R.id.layout_90min).setOnClickListener(this);
    findViewById(R.id.layout_120min).setOnClickListener(this);

    radio_aucune = findViewById(R.id.radio_aucune);
    radio_10min = findViewById(R.id.radio_10min);
    radio_20min = findViewById(R.id.radio_20min);
    radio_30min = findViewById(R.id.radio_30min);
    radio_60min = findViewById(R.id.radio_60min);
    radio_90min = findViewById(R.id.radio_90min);
    radio_120min = findViewById(R.id.radio_120min);

    devider_aucune = findViewById(R.id.devider_aucune);
    devider_10min = findViewById(R.id.devider_10min);
    devider_20min = findViewById(R.id.devider_20min);
    devider_30min = findViewById(R.id.devider_30min);
    devider_60min = findViewById(R.id.devider_60min);
    devider_90min = findViewById(R.id.devider_90min);
    devider_120min = findViewById(R.id.devider_120min);
    devider_0 = findViewById(R.id.devider_0);
    racine = findViewById(R.id.racine);

    // Starts at 00:00; only a running countdown's ticks change it.
    timeRemainingView = findViewById(R.id.time_remaining_view);
    timeRemainingView.setText("00:00");
    // A countdown left by an earlier instance goes on in this view, or ends with its schedule.
    if (countDownTimer != null) { countDownTimer.cancel(); startCountdown(); }
    initColors();
  }

  /**
   * Text color applies on all SDK levels; button tint and divider colors only from Lollipop up,
   * where setButtonTintList exists.
   */
  public void initColors() {
    timeRemainingView.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
    if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      radio_aucune.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_aucune.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_10min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_10min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_20min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_20min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_30min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_30min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_60min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_60min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_90min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_90min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
      radio_120min.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
      radio_120min.setButtonTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));

      devider_0.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_aucune.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_10min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_20min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_30min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_60min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_90min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
      devider_120min.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
    }
  }

  /**
   * Saves the length, then schedules it; onCreateCountDown reads the schedule set here, so it must
   * run afterwards. Example: startTimer(90) stores hours 0 and minutes 90, then calls setTimer(0,
   * 90).
   */
  public void startTimer(int minutes ) {
    setDefaultTimerLength(0, minutes);
    timerManager.setTimer(0, minutes);
  }

  private void setDefaultTimerLength(int hours, int minutes) {
    // commit writes synchronously, so the stored length is persisted when this returns.
    sharedPreferences.edit().putInt(HOURS_KEY, hours).putInt(MINUTES_KEY, minutes).commit();
  }

  /**
   * Unwraps ContextWrapper layers until an Activity appears, e.g. a ContextThemeWrapper around
   * MainActivity yields the MainActivity; returns null if the chain ends without an Activity and
   * throws ClassCastException if that Activity is not a MainActivity.
   */
  public MainActivity getActivity() {
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (MainActivity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  @Override
  public void onClick(View view) {
    // Every row unchecks the other six radios by hand so exactly one stays checked.
    switch (view.getId()){
      case R.id.layout_aucune:
        radio_aucune.setChecked(true);
        radio_10min.setChecked(false);
        radio_20min.setChecked(false);
        radio_30min.setChecked(false);
        radio_60min.setChecked(false);
        radio_90min.setChecked(false);
        radio_120min.setChecked(false);

        // Cancel row: stops the schedule, its notification and the countdown and resets the
        // display to 00:00, but starts nothing new.
        timerManager.cancelTimer();
        countdownNotifier.cancelNotification();
        timeRemainingView.setText("00:00" );
        if (countDownTimer != null) countDownTimer.cancel();

        break;
      case  R.id.layout_10min:
        radio_aucune.setChecked(false);
        radio_10min.setChecked(true);
        radio_20min.setChecked(false);
        radio_30min.setChecked(false);
        radio_60min.setChecked(false);
        radio_90min.setChecked(false);
        radio_120min.setChecked(false);

        timerManager.cancelTimer();

        // Cancelling the static countdown matters: left running, it would keep ticking the display
        // and its onFinish would close the app at the old time.
        stopCountdown();

        // Order matters: onCreateCountDown sizes the countdown from the schedule that startTimer
        // sets here.
        startTimer(10);
        onCreateCountDown();
        break;
      case  R.id.layout_20min:
        radio_aucune.setChecked(false);
        radio_10min.setChecked(false);
        radio_20min.setChecked(true);
        radio_30min.setChecked(false);
        radio_60min.setChecked(false);
        radio_90min.setChecked(false);
        radio_120min.setChecked(false);

        timerManager.cancelTimer();
        stopCountdown();
        startTimer(20);
        onCreateCountDown();
        break;
      case  R.id.layout_30min:
        radio_aucune.setChecked(false);
        radio_10min.setChecked(false);
        radio_20min.setChecked(false);
        radio_30min.setChecked(true);
        radio_60min.setChecked(false);
        radio_90min.setChecked(false);
        radio_120min.setChecked(false);

        timerManager.cancelTimer();
        stopCountdown();
        startTimer(30);
        onCreateCountDown();
        break;
      case  R.id.layout_60min:
            radio_aucune.setChecked(false);
            radio_10min.setChecked(false);
            radio_20min.setChecked(false);
            radio_30min.setChecked(false);
            radio_60min.setChecked(true);
            radio_90min.setChecked(false);
            radio_120min.setChecked(false);

        timerManager.cancelTimer();
        stopCountdown();
        startTimer(60);
        onCreateCountDown();
        break;
      case  R.id.layout_90min:
        radio_aucune.setChecked(false);
        radio_10min.setChecked(false);
        radio_20min.setChecked(false);
        radio_30min.setChecked(false);
        radio_60min.setChecked(false);
        radio_90min.setChecked(true);
        radio_120min.setChecked(false);

        timerManager.cancelTimer();
        stopCountdown();
        startTimer(90);
        onCreateCountDown();
        break;
      case  R.id.layout_120min:
        radio_aucune.setChecked(false);
        radio_10min.setChecked(false);
        radio_20min.setChecked(false);
        radio_30min.setChecked(false);
        radio_60min.setChecked(false);
        radio_90min.setChecked(false);
        radio_120min.setChecked(true);

        // stopCountdown cancels the TimerManager schedule too, so this row clears the same state
        // as the others.
        stopCountdown();
        startTimer(120);
        onCreateCountDown();
        break;
    }
  }

  /**
   * Re-fetches TimerManager and CountdownNotifier for the activity before starting the countdown.
   */
  protected final void onCreateCountDown() { onCreateCountDown(TimerManager.get(getActivity()),
          CountdownNotifier.get(getActivity()) );
  }

  protected void onCreateCountDown(TimerManager timerManager, CountdownNotifier countdownNotifier) {
    this.timerManager = timerManager;
    this.countdownNotifier = countdownNotifier;
    startCountdown();
  }

  /**
   * Derives the duration from TimerManager's scheduled time rather than the chosen minutes, so a
   * recreated view resumes where the schedule stands. Example: scheduled 22:30:00 with now
   * 22:20:00 gives 600000 ms. A null or past schedule starts nothing and leaves the static field
   * as it was.
   */
  private void startCountdown() {
    Calendar now = Calendar.getInstance();
    Date date = timerManager.getScheduledTime();
    if (date != null && date.getTime() > now.getTimeInMillis()) {
      long remainingTime = date.getTime() - now.getTimeInMillis();
      countDownTimer = new MyCountDownTimer(remainingTime).start();
    }
  }

  /**
   * Cancels the schedule, its notification and the shared countdown; a null field, before any
   * countdown exists, is skipped.
   */
  public void stopCountdown() {
    timerManager.cancelTimer();
    countdownNotifier.cancelNotification();
    if (countDownTimer != null) countDownTimer.cancel();
  }

  /**
   * Inner class, so ticks write to the timeRemainingView of the instance that started it, even
   * after that view is detached.
   */
  private class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long time) {
      // Ticks every 1000 ms over the remaining time.
      super(time, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Truncates to whole seconds and formats as MM:SS, or H:MM:SS from an hour up: 599998 ms
      // gives 599 s, shown as 09:59; 7199000 ms shows 1:59:59.
      String text = DateUtils.formatElapsedTime(millisUntilFinished / 1000);
      timeRemainingView.setText(text);
    }

    @Override
    public void onFinish() {
      // Sets RadiosFragment.kill and clears the schedule before calling Utils.closeApp with this
      // view's context.
      RadiosFragment.kill = true;
      timerManager.cancelTimer();
      Utils.closeApp(getContext());
    }
  }

  public void initThemeColor() {
    // Themes 1 to 3 use background drawables from radio.fm.web.tra.model.R, theme 4 a solid
    // foreground color; any other value leaves the background as inflated.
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

  public void changeTextLanguageAndOrientation() {
    // LANGUAGE 1 sets the root to right-to-left; every other value forces left-to-right, which
    // also undoes an earlier right-to-left setting.
    if (AppSpecificData.LANGUAGE == 1) {
      ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_RTL);
    } else {
      ViewCompat.setLayoutDirection(findViewById(R.id.racine), ViewCompat.LAYOUT_DIRECTION_LTR);
    }
  }
}

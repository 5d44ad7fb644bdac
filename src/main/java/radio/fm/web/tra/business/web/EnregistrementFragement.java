/*
 * Shows the audio files kept under the app's first external Music directory, one row per
 * subdirectory named after a known station, and plays them through one static MediaPlayer shared
 * by every instance. The constructor inflates the layout and runs onCreate, which binds the views
 * in initMapping, tints them, wires the player buttons and calls init1 to scan the folders, fill
 * map and build the rows. Tapping a row copies that station's entry from map into selectedList and
 * opens the inbox list, whose items offer play, delete, share and rename on each file. Delete and
 * rename rewrite map and selectedList, set the isActionFileDeleted marker and reopen the row with
 * performClick, and the drag listener set in onCreate later advances that marker. Playback state
 * lives in selectedPath, the static player and a self-reposting loop on mHandler that keeps the
 * seek bar and elapsed time current until detach.
 */
package radio.fm.web.tra.business.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import me.grantland.widget.AutofitTextView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.fbutton.widget.FButton;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.inbox.interfaces.OnDragStateChangeListener;
import radio.fm.web.tra.inbox.widget.InboxBackgroundScrollView;
import radio.fm.web.tra.inbox.widget.InboxLayoutBase;
import radio.fm.web.tra.inbox.widget.InboxLayoutListView;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * A FrameLayout used as hover navigator content: getView returns the view itself, and the setup
 * work happens in the constructor and in the attach and detach callbacks rather than in onShown or
 * onHidden.
 */
public class EnregistrementFragement extends FrameLayout implements NavigatorContent, FragmentManager.OnBackStackChangedListener {


    /**
     * Static, so playback outlives one instance of the view. startPlayer creates it on first use
     * and afterwards only stops and resets it, and onAttachedToWindow restarts the seek bar loop
     * whenever it is non-null.
     */
    static MediaPlayer mediaPlayerEnregistrement;
    /**
     * Set to true only by the pause branch of playPause, and back to false by startPlayer and by
     * the resume branch. onAudioFocusChange reads it so that regaining focus does not restart a
     * track the user paused.
     */
    public static Boolean isPauseClickedByUser = false;
    public static Boolean isHeadsetPlugged = false;
    /**
     * Row layout params built in onCreate: params gives the station label width 0 and weight 1 so
     * it takes the space left between the 60dp icon box (params1) and the wrap_content count
     * (params2).
     */
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams params1;
    LinearLayout.LayoutParams params2;
    /**
     * One object shared by the image and the text of every row, and init1 adds more rules to it on
     * each pass instead of creating a new one.
     */
    RelativeLayout.LayoutParams params3;
    Button player_play_rec;
    Button player_next_rec;
    Button player_previous_rec;
    SeekBar seekbar2;
    SeekBar volumeSeekbar;
    Button player_volume_plus, player_volume_moins;
    /**
     * Created and tinted with PORTER_FORGROUND in onCreate, then set as the left compound drawable
     * of the buttons in every list item, so all items share these same Drawable instances.
     */
    Drawable delete_icone, play_icone, share_icone, edit_icone;
    /**
     * Static and reassigned by initMapping from the current layout; the drag listener, the dialogs
     * and onAttachedToWindow all go through these two fields.
     */
    static InboxBackgroundScrollView inboxBackgroundScrollView;
    static InboxLayoutListView inboxLayoutListView;

    /**
     * Static row pointer. init1 leaves it on the last row it built, and a row click replaces it
     * with the tapped row; the delete and rename dialogs read its tag and call performClick on it,
     * so it must still be the open row when they confirm.
     */
    static LinearLayout layout;
    RelativeLayout parent;
    public SweetAlertDialog alertDialog;
    TextView text_prev, text_end;
    private AudioManager audioManager = null;
    private Animation _animDown, _animUp;
    private Uri contentUri;
    /**
     * Scratch fields for init1: files holds the top-level listing, files1 the sorted contents of
     * one station folder and tempMap that folder indexed from 0.
     */
    File[] files;
    List<File> files1;
    TreeMap<Integer, File> tempMap;
    /**
     * Absolute path last handed to startPlayer; the empty string means nothing is loaded. A row
     * click resets it, playPause and the seek bar act only when it is non-empty, and next and
     * previous look it up in selectedList.
     */
    String selectedPath = "";
    /**
     * Three-step marker read by the drag listener: delete and rename set "fromDelete", the next
     * drag-state change moves it to "update" and the one after returns it to "aucunAction".
     */
    public String isActionFileDeleted = "aucunAction";
    private Boolean isFileDeleted = false;
    /**
     * Kept in a field so the rename dialog's OK listener, which runs later, still knows which file
     * to rename.
     */
    File renameFrom;
    /**
     * Folder name of the open row, read from the row tag; it is the key delete and rename use to
     * look up and replace entries in map.
     */
    String selectedDirectory;
    /**
     * Station reference to that folder's files, keyed 0..n-1 newest first. init1 clears and
     * refills it, and delete and rename replace single entries.
     */
    Map<String, TreeMap<Integer, File>> map = new HashMap<>();
    /**
     * Files of the open row. Every writer fills it with keys 0..n-1 without gaps, which nextRadio,
     * previousRadio and playPause depend on when they call get(0), get(pos + 1) or get(size - 1).
     * It starts empty, so those controls do nothing before a row is opened.
     */
    Map<Integer, File> selectedList = new HashMap<>();
    /**
     * Header shown while a row's file list is open; onCreate and every drag-state change hide it
     * again.
     */
    LinearLayout entete;

    InboxBackgroundScrollView backgroundScrollView;

    /**
     * Container that init1 empties and then fills with one row and one divider per station.
     */
    LinearLayout list;

    /**
     * HH is the 24-hour clock.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd'/'MM'/'y HH:mm");

    /**
     * Set by the rename button to the item's title text; showDialogueRename reads it to prefill
     * its input, so it must be assigned before that call.
     */
    TextView tv, pas_enregistrement;
    /**
     * Runs the seek bar loop. Both sychroneSeebars and onDetachedFromWindow call
     * removeCallbacksAndMessages(null), which drops every runnable queued on it.
     */
    Handler mHandler = new Handler();
    /**
     * Registered sticky in onAttachedToWindow and unregistered in onDetachedFromWindow; with
     * greenrobot EventBus the onEventMainThread method is the subscriber that receives HoverTheme
     * events on the main thread.
     */
    private final EventBus mBus;
    /**
     * Shared by every instance through getIds. init1 frees them all when it rebuilds the rows.
     */
    public static List<String> usedIds = new ArrayList<>();
    /**
     * Overwritten by getView with the path of each item it renders, so it holds the most recently
     * drawn item rather than the playing one.
     */
    public static String lastSelectedPath = "";


    /**
     * Order matters: init inflates and runs onCreate, which binds parent through initMapping, and
     * only then can initThemeColor set parent's background.
     */
    public EnregistrementFragement(Context context, EventBus bus) {
        super(context);
        mBus = bus;

        init();
        initThemeColor();
    }

    /**
     * Inflating with this as root and attachToRoot true puts the layout's views inside this
     * FrameLayout, so the findViewById calls in initMapping resolve against it.
     */
    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.enregistrement_fragment, /*root=*/this, /*attachToRoot=*/true);

        onCreate();
    }

    /**
     * Navigator show and hide callbacks are left empty; setup and teardown run in
     * onAttachedToWindow and onDetachedFromWindow.
     */
    @Override
    public void onShown(Navigator navigator) {

    }

    @Override
    public void onHidden() {


    }

    /**
     * Subscriber for the sticky HoverTheme event; the event is received and ignored.
     */
    public void onEventMainThread(HoverTheme event) {


    }

    /**
     * Runs every time the view enters a window: re-tints the player with the current theme colors,
     * reopens the list if a delete or rename left it hidden, resumes the seek bar loop and marks
     * this page as selected in the activity.
     */
    @Override
    protected void onAttachedToWindow() {
        getActivity().showBanner();
        super.onAttachedToWindow();
        // registerSticky also delivers the most recently posted sticky event straight away.
        mBus.registerSticky(this);
        initPlayerVisibilityAndColor();

        // The delete and rename dialogs leave the inbox list INVISIBLE; in that state a re-attach
        // runs onCreate again, which re-binds the views and rescans the folders.
        if (inboxLayoutListView.getVisibility() == View.INVISIBLE) {
            onCreate();
        }
        // The seek bar loop stopped on detach starts again for the player that is still there.
        if (mediaPlayerEnregistrement != null) sychroneSeebars();


        // Marks this page as the current one in the activity; onDetachedFromWindow sets it back to
        // the empty string.
        getActivity().selectedFragment = "EnregistrementFragement";
        getActivity().radiosFragment.hideToastStationNondisponible();
        getActivity().radiosFragment.hideToastLongClick();
        Objects.requireNonNull(getActivity().radiosFragment);
        changeTextLanguageAndOrientation();

    }

    /**
     * Stops only the seek bar loop and the event subscription; the static MediaPlayer keeps
     * playing after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        mBus.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
        getActivity().selectedFragment = "";

    }


    /**
     * Full rebuild, called from init, from onAttachedToWindow, from the drag listener's "update"
     * step and from the delete dialog when a station runs out of files. Each call re-binds the
     * views, replaces every listener, recreates the params and icons, and finishes with init1,
     * which needs all of them.
     */
    public void onCreate() {
        initMapping();
        initPlayerVisibilityAndColor();
        initSeekBarListener();
        addOnClickPlayEnregistrement();
        addOnClickNextEnregistrement();
        addOnClickPreviousEnregistrement();
        entete.setVisibility(View.GONE);
        inboxLayoutListView.setBackgroundScrollView(inboxBackgroundScrollView);
        inboxLayoutListView.setCloseDistance(50);

        // Every drag-state change shows the station rows and hides the header. After a delete or
        // rename the marker is "fromDelete"; the first state change turns it into "update", and
        // the second either rebuilds the rows through init1 (CANCLOSE) or runs onCreate
        // (CANNOTCLOSE) and returns the marker to "aucunAction".
        inboxLayoutListView.setOnDragStateChangeListener(new OnDragStateChangeListener() {

            @Override
            public void dragStateChange(InboxLayoutBase.DragState state) {
                inboxBackgroundScrollView.setVisibility(VISIBLE);
                entete.setVisibility(View.GONE);
                switch (state) {

                    // CANCLOSE runs init1 whatever the marker holds, so any drag that may close
                    // the list rescans the folders.
                    case CANCLOSE:
                        if (isActionFileDeleted.equals("fromDelete")) {
                            isActionFileDeleted = "update";
                        } else if (isActionFileDeleted.equals("update")) {
                            isActionFileDeleted = "aucunAction";
                        }
                        init1();
                        break;
                    // CANNOTCLOSE only acts on the marker. On the "update" step it rebuilds the
                    // views already inflated via onCreate().
                    case CANNOTCLOSE:

                        if (isActionFileDeleted.equals("fromDelete")) {
                            isActionFileDeleted = "update";

                        } else if (isActionFileDeleted.equals("update")) {
                            onCreate();
                            isActionFileDeleted = "aucunAction";
                        }
                        break;
                }
            }
        });
        delete_icone = getContext().getResources().getDrawable(R.drawable.enregistrement_delete);
        play_icone = getContext().getResources().getDrawable(R.drawable.enregistrement_play);
        share_icone = getContext().getResources().getDrawable(R.drawable.enregistrement_share);
        edit_icone = getContext().getResources().getDrawable(R.drawable.enregistrement_edit);

        delete_icone.setColorFilter(MainActivity.PORTER_FORGROUND);
        play_icone.setColorFilter(MainActivity.PORTER_FORGROUND);
        share_icone.setColorFilter(MainActivity.PORTER_FORGROUND);
        edit_icone.setColorFilter(MainActivity.PORTER_FORGROUND);

        // keyline_1 is read in pixels and truncated by intValue, so 16.5 becomes a 16px margin on
        // every side.
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        float margin = getResources().getDimension(R.dimen.keyline_1);
        int marginInt = Float.valueOf(margin).intValue();
        params.setMargins(marginInt, marginInt, marginInt, marginInt);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1;
        // Both sides are dpToPx(60) truncated, for example 60 × 480 / 160 = 180px on a 480dpi
        // screen.
        params1 = new LinearLayout.LayoutParams(dpToPx(60).intValue(), dpToPx(60).intValue());
        params1.gravity = Gravity.CENTER_VERTICAL;
        params3 = new RelativeLayout.LayoutParams(dpToPx(60).intValue(), dpToPx(60).intValue());
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);


        params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(marginInt, marginInt, marginInt, marginInt);
        params2.gravity = Gravity.CENTER_VERTICAL;
        params2.rightMargin = marginInt;

        // Must run after the params and icons above, because each row and item it builds uses
        // them.
        init1();


    }

    /**
     * Binds every view field and the volume controls; onCreate calls it first because
     * initPlayerVisibilityAndColor, initSeekBarListener and init1 all dereference these fields.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    public void initMapping() {
        _animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_down);
        _animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_up);

        list = findViewById(R.id.list);
        parent = findViewById(R.id.parent);

        inboxLayoutListView = findViewById(R.id.inboxlayout);
        backgroundScrollView = findViewById(R.id.always);
        inboxBackgroundScrollView = findViewById(R.id.scroll);

        entete = findViewById(R.id.entete2);


        seekbar2 = (SeekBar) findViewById(R.id.seekbar2);
        text_prev = (TextView) findViewById(R.id.text_prev);
        text_end = (TextView) findViewById(R.id.text_end);
        player_play_rec = (Button) findViewById(R.id.player_play_rec);
        player_next_rec = (Button) findViewById(R.id.player_next_rec);
        player_previous_rec = (Button) findViewById(R.id.player_previous_rec);
        player_volume_plus = (Button) findViewById(R.id.player_volume_plus);
        player_volume_moins = (Button) findViewById(R.id.player_volume_moins);


        // The shared touch listener plays the scale-down and scale-up animations and returns
        // false, so the click listeners on the same buttons still fire.
        player_play_rec.setOnTouchListener(_animListener);
        player_previous_rec.setOnTouchListener(_animListener);
        player_next_rec.setOnTouchListener(_animListener);
        player_volume_plus.setOnTouchListener(_animListener);
        player_volume_moins.setOnTouchListener(_animListener);


        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);


        volumeSeekbar = (SeekBar) findViewById(R.id.volumeSeekbar);


        // The seek bar range equals the music stream's index range, so progress maps one to one
        // onto volume steps, for example 0..15 when the stream maximum is 15.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));


        int index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(index);// for initial setting
        pas_enregistrement = (TextView) findViewById(R.id.pas_enregistrement);

        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for programmatic setProgress as well, since fromUser is ignored, so the
                // plus and minus buttons also change the stream volume; flag 0 shows no system
                // volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        player_volume_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar clamps setProgress to 0..max, so at the maximum x + 1 leaves the
                // progress unchanged and the volume does not move; the minus button stops at 0 the
                // same way.
                int x = volumeSeekbar.getProgress();
                volumeSeekbar.setProgress(x + 1);

            }
        });

        player_volume_moins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int x = volumeSeekbar.getProgress();
                volumeSeekbar.setProgress(x - 1);


            }
        });


    }


    /**
     * Applies only colors, taking the foreground filter for the player controls and the theme
     * background for the header; it is called from onCreate and again on every attach so a theme
     * change shows up.
     */
    public void initPlayerVisibilityAndColor() {

        seekbar2.getProgressDrawable().setColorFilter(MainActivity.PORTER_FORGROUND);
        seekbar2.getThumb().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_next_rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_play_rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_previous_rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_volume_moins.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_volume_plus.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        text_prev.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        text_end.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        entete.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);

    }

    /**
     * Rebuilds the station rows from disk. The first external Music directory is listed, each
     * subdirectory named after a known station has its files listed recursively and sorted newest
     * first, map gets them keyed 0..n-1 under the station reference, and a row with icon, label
     * and file count is added to list; folders without files produce no row.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void init1() {

        // getExternalFilesDirs returns one entry per storage volume, and index 0 is the primary
        // one.
        String filePath = getActivity().getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getPath();

        File directory = new File(filePath);
        // listFiles returns null when the directory is missing or cannot be read, which skips the
        // loop and leaves map empty so the empty-state text is shown.
        files = directory.listFiles();

        // Views, ids and map are cleared together so a rebuild never keeps rows, r-ids or entries
        // from the previous pass.
        list.removeAllViews();
        usedIds.clear();
        map.clear();
        if (files != null) {
            for (File f : files) {
                if (files != null) {
                    if (f.isDirectory()) {
                        // Only folders whose name resolves to a station through SplashScreen
                        // become rows; loose files and unknown folders are skipped.
                        Radio radioTemp = getRadioByReferenceName(f.getName());
                        if (radioTemp != null) {
                            String path = getActivity().getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getPath() + "/" + f.getName() + "/";
                            directory = new File(path);


                            // With TrueFileFilter as both the file and directory filter,
                            // commons-io walks every subfolder, so nested files count for the
                            // station too.
                            files1 = (List<File>) FileUtils.listFiles(directory, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
                            // Sorts by lastModified descending, for example times 2000 and 1000
                            // compare as -1, so the newer file comes first; Collections.sort is
                            // stable, so files with equal times keep their listing order.
                            Collections.sort(files1, new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    Date d1 = new Date(o1.lastModified());
                                    Date d2 = new Date(o2.lastModified());
                                    if (d1.getTime() > d2.getTime()) {
                                        return -1;
                                    } else if (d1.getTime() < d2.getTime()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });

                            if (files1.size() != 0) {


                                tempMap = new TreeMap<Integer, File>();
                                // Keys follow the sorted order, so three files from newest to
                                // oldest get 0, 1 and 2, which makes key 0 the newest file.
                                int ps = 0;
                                for (File p : files1) {
                                    tempMap.put(ps, p);
                                    ps++;
                                }

                                map.put(radioTemp.getReference(), tempMap);

                                layout = new LinearLayout(getContext());

                                // The name from getIds is turned into a resource id of this
                                // package, and the same id later serves as the tag key.
                                // View.setTag(int, Object) rejects keys that are not application
                                // resource ids, so each name handed out must exist as an id
                                // resource.
                                String idTarget = getIds();


                                if (idTarget != null) {
                                    int id = getActivity().getResources().getIdentifier(idTarget, "id", getActivity().getApplicationContext().getPackageName());
                                    layout.setId(id);
                                } else {
                                    // After 499 rows getIds returns null and this break leaves the
                                    // loop over station folders; the current station is already in
                                    // map but gets no row, and later folders are not scanned.
                                    break;
                                }

                                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_avatar_bar));
                                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(70).intValue()));
                                layout.setBackgroundColor(getResources().getColor(R.color.transparent));

                                RelativeLayout rl1 = new RelativeLayout(getContext());

                                ImageView imageView = new ImageView(getContext());
                                TextView textView = new AutofitTextView(getContext());


                                params3.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                                params3.addRule(RelativeLayout.ALIGN_BOTTOM, textView.getId());

                                params3.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
                                params3.addRule(RelativeLayout.ALIGN_TOP, textView.getId());

                                params3.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                                params3.addRule(RelativeLayout.RIGHT_OF, textView.getId());

                                params3.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                                params3.addRule(RelativeLayout.LEFT_OF, textView.getId());

                                params3.addRule(RelativeLayout.CENTER_VERTICAL);
                                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                // Image and text share params3, both centered in the same 60dp
                                // box, so the text is drawn over the image because it is added
                                // after it.
                                imageView.setLayoutParams(params3);
                                imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.arc_tumblr_orange_oval));
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setAdjustViewBounds(true);

                                textView.setLayoutParams(params3);

                                RadiosFragment.setRadioImage(radioTemp, getContext(), imageView, textView);

                                // Padding of 5dp, for example 10px at a scale of 2, keeps the icon
                                // away from the edges of the 60dp box.
                                int dpValue = 5; // margin in dips
                                int dp = dpToPx(dpValue).intValue();
                                rl1.setPadding(dp, dp, dp, dp);
                                rl1.setLayoutParams(params1);

                                rl1.addView(imageView);
                                rl1.addView(textView);

                                layout.addView(rl1);

                                float dimen = getResources().getDimension(R.dimen.keyline_1);
                                int dimen1 = Float.valueOf(dimen).intValue();


                                TextView descripition = new TextView(getContext());
                                descripition.setLayoutParams(params);
                                descripition.setText(radioTemp.getLibelle());
                                descripition.setCompoundDrawablePadding(dimen1);
                                descripition.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                descripition.setGravity(Gravity.CENTER_VERTICAL);
                                layout.addView(descripition);
                                TextView count = new TextView(getContext());

                                count.setLayoutParams(params2);

                                // The count shown is the number of files found under that station
                                // folder, subfolders included.
                                count.setText(new Integer(tempMap.keySet().size()).toString());

                                // LANGUAGE 1 also makes changeTextLanguageAndOrientation lay the
                                // list out right to left, and in that case the arrow uses the _ar
                                // drawable on the left side of the count; any other value puts the
                                // plain arrow on the right.
                                if (AppSpecificData.LANGUAGE == 1) {
                                    Drawable drawableEnd = getResources().getDrawable(R.drawable.enregistrement_ic_global_arrow_right_2px_ar);
                                    drawableEnd.setColorFilter(MainActivity.PORTER_BACKGROUND);
                                    count.setCompoundDrawablesWithIntrinsicBounds(drawableEnd, null, null, null);
                                } else {
                                    Drawable drawableEnd = getResources().getDrawable(R.drawable.enregistrement_ic_global_arrow_right_2px);
                                    drawableEnd.setColorFilter(MainActivity.PORTER_BACKGROUND);
                                    count.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null);

                                }

                                count.setCompoundDrawablePadding(dimen1);
                                descripition.setGravity(Gravity.CENTER_VERTICAL);
                                count.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                layout.addView(count);
                                list.addView(layout);

                                // A divider of divider_height is added after each row, so list
                                // alternates row, divider, row, divider.
                                View v1 = new View(getContext());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.divider_height));
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                v1.setLayoutParams(params);
                                v1.setClickable(true);
                                v1.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                list.addView(v1);


                                // The folder name is stored under the row's own id as key; the
                                // click handler and the delete dialog read it back with
                                // getTag(getId()).
                                layout.setTag(layout.getId(), f.getName());


                                // Opening a row hides the station list, shows the header, clears
                                // selectedPath, points selectedList at that station's files and
                                // attaches a fresh adapter before animating the list open from the
                                // tapped row.
                                layout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        entete.setVisibility(View.VISIBLE);
                                        // With selectedPath empty, a tap on the player's play
                                        // button starts key 0, the newest file of the row just
                                        // opened, instead of resuming the previous track.
                                        selectedPath = "";

                                        inboxBackgroundScrollView.setVisibility(INVISIBLE);
                                        selectedDirectory = (String) v.getTag(v.getId());

                                        Radio radio = getRadioByReferenceName(selectedDirectory);
                                        selectedList = map.get(selectedDirectory);


                                        // The tapped row becomes the static layout, so a later
                                        // delete or rename reopens this row through performClick.
                                        layout = (LinearLayout) v;
                                        // we open an inbloxLayout with a adaptater that contains a list of files and fixed number of buttons contained on every item


                                        inboxLayoutListView.setAdapter(new BaseAdapter() {
                                            @Override
                                            public int getCount() {
                                                return selectedList.keySet().size();
                                            }

                                            @Override
                                            public Object getItem(int arg0) {
                                                return null;
                                            }

                                            @Override
                                            public long getItemId(int position) {
                                                return position;
                                            }

                                            @Override
                                            public View getView(final int position, View convertView, ViewGroup parent) {
                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                LinearLayout item;
                                                // The item layout is chosen by the same LANGUAGE
                                                // check as the row arrow.
                                                if (AppSpecificData.LANGUAGE == 1) {
                                                    item = (LinearLayout) inflater.inflate(R.layout.enregistrement_item_ar, null);
                                                } else {
                                                    item = (LinearLayout) inflater.inflate(R.layout.enregistrement_item, null);
                                                }
                                                try {

                                                    // Titles come from the name part before the first
                                                    // "_" followed by a digit, so "station_12.mp3" looks
                                                    // up "station". A known station shows its label;
                                                    // otherwise ".mp3" is removed, so a renamed "my
                                                    // show.mp3" shows "my show". If anything throws,
                                                    // including getDuration on an unreadable file, the
                                                    // catch shows the bare file name without a duration.
                                                    lastSelectedPath = selectedList.get(position).getAbsolutePath();
                                                    String filename = selectedList.get(position).getName().split("_\\d")[0];
                                                    Radio radio = getRadioByReferenceName(filename);

                                                    String title = "";
                                                    if (radio != null)
                                                        title = (radio.getLibelle());
                                                    else {
                                                        title = filename.replace(".mp3", "");
                                                    }
                                                    ((TextView) item.findViewById(R.id.text1)).setText(title + " (" + getDuration(selectedList.get(position).getAbsolutePath()) + ")");
                                                    Date date = new Date(selectedList.get(position).lastModified());

                                                    ((TextView) item.findViewById(R.id.text2)).setText(formatter.format(date));
                                                    ((TextView) item.findViewById(R.id.text2)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                    ((TextView) item.findViewById(R.id.text1)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);

                                                    ((TextView) item.findViewById(R.id.path)).setText(selectedList.get(position).getAbsolutePath());
                                                } catch (Exception e) {
                                                    ((TextView) item.findViewById(R.id.text1)).setText(selectedList.get(position).getName() != null ? selectedList.get(position).getName().replace(".mp3", "") : "");
                                                    Date date = new Date(selectedList.get(position).lastModified());
                                                    ((TextView) item.findViewById(R.id.text2)).setText(formatter.format(date));
                                                    ((TextView) item.findViewById(R.id.text2)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                    ((TextView) item.findViewById(R.id.text1)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);

                                                    ((TextView) item.findViewById(R.id.path)).setText(selectedList.get(position).getAbsolutePath());
                                                }

                                                // Every item reaches the same four button ids, and
                                                // the handlers below locate their file through the
                                                // view tree rather than through position.
                                                FButton play = (FButton) item.findViewById(R.id.play);
                                                FButton delete = (FButton) item.findViewById(R.id.delete1);
                                                FButton share = (FButton) item.findViewById(R.id.share);
                                                FButton rename = (FButton) item.findViewById(R.id.rename);


                                                // getCompoundDrawables returns left, top, right and
                                                // bottom in that order, so only the left slot is
                                                // replaced with the tinted icon and the other three
                                                // are kept.
                                                Drawable p[] = delete.getCompoundDrawables();

                                                delete.setCompoundDrawablesWithIntrinsicBounds(delete_icone, p[1], p[2], p[3]);

                                                Drawable p1[] = play.getCompoundDrawables();

                                                play.setCompoundDrawablesWithIntrinsicBounds(play_icone, p1[1], p1[2], p1[3]);

                                                Drawable p2[] = share.getCompoundDrawables();

                                                share.setCompoundDrawablesWithIntrinsicBounds(share_icone, p2[1], p2[2], p2[3]);

                                                Drawable p3[] = rename.getCompoundDrawables();

                                                rename.setCompoundDrawablesWithIntrinsicBounds(edit_icone, p3[1], p3[2], p3[3]);


                                                play.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                delete.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                share.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                rename.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);


                                                // The divider is appended last so the path TextView
                                                // stays child 0 of the item, where the button
                                                // handlers look for it.
                                                View v1 = new View(getContext());
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.divider_height));
                                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                v1.setLayoutParams(params);
                                                v1.setClickable(true);
                                                v1.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                                item.addView(v1);

                                                // Each handler climbs from the button to its
                                                // LinearLayout, then a RelativeLayout, then the item
                                                // root, and reads the absolute path from the root's
                                                // child 0, so this nesting in the item layouts must
                                                // stay as it is.
                                                play.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        LinearLayout ll2 = (LinearLayout) v.getParent();
                                                        RelativeLayout rl2 = (RelativeLayout) ll2.getParent();
                                                        LinearLayout ll1 = (LinearLayout) rl2.getParent();
                                                        TextView tv = (TextView) ll1.getChildAt(0);
                                                        final String path = tv.getText().toString();


                                                        // Plays the tapped file and then asks the activity
                                                        // for an interstitial with argument 1, as delete and
                                                        // rename do.
                                                        startPlayer(path);
                                                        getActivity().showInterstitial(1);


                                                    }
                                                });

                                                // A new confirmation dialog is built for this path
                                                // on each tap and stored in alertDialog before being
                                                // shown.
                                                delete.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        LinearLayout ll2 = (LinearLayout) v.getParent();
                                                        RelativeLayout rl2 = (RelativeLayout) ll2.getParent();
                                                        LinearLayout ll1 = (LinearLayout) rl2.getParent();
                                                        TextView tv = (TextView) ll1.getChildAt(0);


                                                        final String path = tv.getText().toString();

                                                        initSwitDialogue(path, ll1);
                                                        alertDialog.show();


                                                        getActivity().showInterstitial(1);


                                                    }
                                                });

                                                // sendFile shares through the FileProvider. If it
                                                // throws, for example because FileProvider rejects a
                                                // path outside its configured roots, the catch
                                                // shares a file Uri through a ShareCompat chooser
                                                // instead.
                                                share.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        LinearLayout ll2 = (LinearLayout) v.getParent();
                                                        RelativeLayout rl2 = (RelativeLayout) ll2.getParent();
                                                        LinearLayout ll1 = (LinearLayout) rl2.getParent();
                                                        TextView tv = (TextView) ll1.getChildAt(0);

                                                        final String path = tv.getText().toString();

                                                        try {
                                                            sendFile(getActivity().getApplicationContext(), path);
                                                        } catch (Exception e) {

                                                            ShareCompat.IntentBuilder.from(getActivity())
                                                                    .setChooserTitle(Keys.PARTAGER_VIA)
                                                                    .setType("audio/mp3")
                                                                    .setSubject(SplashScreen.appName)
                                                                    .setStream(Uri.fromFile(new File(path)))
                                                                    .startChooser();
                                                        }

                                                    }

                                                });

                                                // The title TextView sits at RelativeLayout child 0,
                                                // then child 0, and is stored in the tv field before
                                                // showDialogueRename runs, because the dialog
                                                // prefills its input from tv rather than from the
                                                // argument it receives.
                                                rename.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        LinearLayout ll2 = (LinearLayout) v.getParent();
                                                        RelativeLayout rl2 = (RelativeLayout) ll2.getParent();
                                                        LinearLayout ll1 = (LinearLayout) rl2.getParent();
                                                        LinearLayout ll3 = (LinearLayout) rl2.getChildAt(0);
                                                        tv = (TextView) ll3.getChildAt(0);

                                                        TextView tv1 = (TextView) ll1.getChildAt(0);

                                                        showDialogueRename(((TextView) ll1.getChildAt(0)).getText().toString(), tv1);
                                                        getActivity().showInterstitial(1);


                                                    }

                                                });


                                                return item;
                                            }
                                        });

                                        // Opening from the tapped row; the drag listener set in
                                        // onCreate then reports the list's states while it is
                                        // open.
                                        inboxLayoutListView.openWithAnim(layout);


                                    }
                                });


                            }
                        }
                    }
                }
            }
        }


        // map is keyed by station reference and is cleared and filled here, so an empty map means no
        // station directory held any file.
        if (map.size() == 0) {
            pas_enregistrement.setVisibility(View.VISIBLE);
            pas_enregistrement.setText(Keys.PAS_DENREGISTREMENTT);
            pas_enregistrement.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);

        } else {
            pas_enregistrement.setVisibility(View.GONE);
        }


    }

    /**
     * Passes the lookup to SplashScreen and returns its result unchanged, null included.
     */
    public Radio getRadioByReferenceName(String reference) {
        Radio radio = SplashScreen.getRadioByReferenceName(reference);
        if (radio != null) {
            return radio;
        } else {
            return null;
        }
    }




    /**
     * Loads and starts a file on the shared player. It stops the radio player first, flags the
     * activity as playing a file, then stops and resets any existing player, because setDataSource
     * is only allowed in the idle state. prepare runs synchronously; on any exception nothing
     * plays, although selectedPath already holds the new path.
     */
    public void startPlayer(String path) {


        selectedPath = path;

        if (getActivity().radiosFragment != null) {


            getActivity().radiosFragment.stopPlayer();


        }

        contentUri = Uri.parse(path);


        getActivity().isRadioStarted = false;
        // isRecordStarted is what onAudioFocusChange checks before pausing or resuming this
        // player.
        getActivity().isRecordStarted = true;
        isPauseClickedByUser = false;


        if (mediaPlayerEnregistrement == null) {
            mediaPlayerEnregistrement = new MediaPlayer();
        } else {


            if (mediaPlayerEnregistrement.isPlaying())
                mediaPlayerEnregistrement.stop();
            mediaPlayerEnregistrement.reset();
        }

        try {


            // An absolute path parses to a Uri without a scheme, which setDataSource(Context, Uri)
            // opens as a local file path.
            mediaPlayerEnregistrement.setDataSource(getActivity(), Uri.parse(path));
            mediaPlayerEnregistrement.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerEnregistrement.setLooping(false);
            mediaPlayerEnregistrement.prepare();
            mediaPlayerEnregistrement.start();
            // Seek bar units are milliseconds, so a 185000 ms file gives max 185000, the loop sets
            // progress from getCurrentPosition, and the seek listener passes progress straight to
            // seekTo.
            seekbar2.setMax(mediaPlayerEnregistrement.getDuration());
            // For example 185000 ms is shown as "00:03:05".
            text_end.setText(getCurrentPosition(mediaPlayerEnregistrement.getDuration()) + "");
            player_play_rec.setBackground(getResources().getDrawable(R.drawable.tra_square_pause));
            sychroneSeebars();
            // On completion only the icon goes back to play; no next track starts, and a later
            // play tap runs start again from the beginning because selectedPath is still set.
            mediaPlayerEnregistrement.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    player_play_rec.setBackground(getResources().getDrawable(R.drawable.tra_square_play));
                    player_play_rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
                }
            });


        } catch (Exception e) {

        }

    }

    /**
     * Acts only while playing: a paused player is left paused and isRecordStarted keeps its value.
     */
    public void stopPlayer() {

        if (mediaPlayerEnregistrement != null && mediaPlayerEnregistrement.isPlaying()) {
            getActivity().isRecordStarted = false;
            mediaPlayerEnregistrement.stop();
            mediaPlayerEnregistrement.reset();

        }

    }

    /**
     * Formats milliseconds as HH:MM:SS, padding each part below 10 with a zero. For 3725000 ms:
     * hours 3725000 / 3600000 = 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5, giving
     * "01:02:05"; 100 hours or more prints three hour digits.
     */
    public String getCurrentPosition(int duration) {

        int mHour = (duration / 3600000);
        int mMinute = (duration % 3600000) / 60000;
        int mSeconde = (duration % 3600000) % 60000 / 1000;

        String tHour = "";
        String tMinute = "";
        String tSeconde = "";
        if (mHour < 10) {
            tHour = "0";
        }
        if (mMinute < 10) {
            tMinute = "0";
        }
        if (mSeconde < 10) {
            tSeconde = "0";
        }
        return tHour + mHour + ":" + tMinute + mMinute + ":" + tSeconde + mSeconde;


    }

    /**
     * Updates the seek bar and elapsed time, then reposts itself on mHandler every 1000 ms. A new
     * start drops the previous loop, and a detach ends it.
     */
    public void sychroneSeebars() {
        // Clearing the handler first means a second call replaces the loop instead of adding
        // another one that would repost in parallel.
        mHandler.removeCallbacksAndMessages(null);

        // The runnable keeps reposting itself even when the player is null or paused, only
        // skipping the update, so it runs until onDetachedFromWindow or the next call clears the
        // handler.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayerEnregistrement != null) {
                    seekbar2.setProgress(mediaPlayerEnregistrement.getCurrentPosition());
                    text_prev.setText(getCurrentPosition(mediaPlayerEnregistrement.getCurrentPosition()) + "");

                }
                mHandler.postDelayed(this, 1000);
            }
        });
    }


    /**
     * Reads the duration metadata, in milliseconds, and formats it exactly like
     * getCurrentPosition. If the file cannot be opened or has no duration entry, setDataSource or
     * the Long constructor throws, and getView falls back to its catch branch.
     */
    public String getDuration(String path) throws IOException {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);


        Long dr = new Long(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        retriever.release();
        int mHour = (dr.intValue() / 3600000);
        int mMinute = (dr.intValue() % 3600000) / 60000;
        int mSeconde = (dr.intValue() % 3600000) % 60000 / 1000;

        String tHour = "";
        String tMinute = "";
        String tSeconde = "";
        if (mHour < 10) {
            tHour = "0";
        }
        if (mMinute < 10) {
            tMinute = "0";
        }
        if (mSeconde < 10) {
            tSeconde = "0";
        }
        return tHour + mHour + ":" + tMinute + mMinute + ":" + tSeconde + mSeconde;


    }

    /**
     * Confirming deletes the file, rebuilds the open station's map without that path, sets the
     * marker, then either rebuilds everything when the station has no files left or closes and
     * reopens the row so the list shows the remaining files. Canceling only dismisses the dialog.
     */
    public void initSwitDialogue(final String path, final View v) {


        alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText(Keys.SUPRRESSION)
                .setContentText(Keys.CONFIRMER_SUPPRESSION)
                .setCancelText(Keys.ANNULER)
                .setConfirmText(Keys.SUPPRIMER)
                .showCancelButton(true)


                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        File file = new File(path);

                        if (file.exists()) {
                            file.delete();
                        }

                        isFileDeleted = true;
                        // Folder name and map entry come from the static layout, the row last
                        // opened, not from the view passed in.
                        selectedDirectory = (String) layout.getTag(layout.getId());

                        Radio radio = getRadioByReferenceName(selectedDirectory);


                        selectedList = map.get(selectedDirectory);


                        // Survivors are re-keyed in ascending old-key order, so the order stays
                        // newest first and keys stay 0..n-1: deleting key 1 out of 0, 1, 2 makes
                        // old 0 the new 0 and old 2 the new 1.
                        TreeMap<Integer, File> newSelectedList = new TreeMap<>();
                        for (Integer key :
                                selectedList.keySet()) {
                            File file1 = selectedList.get(key);

                            if (!file1.getAbsolutePath().equals(path))
                                newSelectedList.put(newSelectedList.keySet().size(), file1);

                        }
                        // Lets the drag callbacks that the close and reopen below produce step
                        // through "update" and back to "aucunAction".
                        isActionFileDeleted = "fromDelete";

                        selectedList = newSelectedList;
                        map.put(selectedDirectory, newSelectedList);


                        // When the last file is gone onCreate runs init1, so the station's row
                        // disappears; the inbox list stays INVISIBLE, which also makes the next
                        // attach rebuild.
                        if (newSelectedList.keySet().size() == 0) {
                            inboxLayoutListView.closeWithAnim();
                            inboxLayoutListView.setVisibility(View.INVISIBLE);
                            inboxBackgroundScrollView.setVisibility(View.VISIBLE);
                            onCreate();
                        } else {
                            inboxLayoutListView.closeWithAnim();
                            inboxLayoutListView.setVisibility(View.INVISIBLE);
                            layout.performClick();
                            inboxBackgroundScrollView.setVisibility(INVISIBLE);
                        }

                        sDialog.dismiss();


                    }
                });


    }

    /**
     * Multiplies by densityDpi / 160, for example 60dp at 320dpi is 60 × 2 = 120.0; callers
     * truncate the result with intValue.
     */
    public Float dpToPx(float dp) {
        return (dp) * getScale();
    }

    private float getScale() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.densityDpi / 160f;
    }


    /**
     * Prefills the input with tv's text up to the first "(", so "Name (00:03:05)" becomes "Name "
     * with its trailing space. OK renames the file inside its own folder to the input plus ".mp3",
     * with "_" replaced by "-" so "live_2" becomes "live-2.mp3" and getView's "_digit" split
     * leaves it whole. The dialog can only be closed with a button because it is not cancelable.
     */
    public void showDialogueRename(String path, TextView v) {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.enregistrement_rename_dialogue, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);

        final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
        TextView title = (TextView) promptView.findViewById(R.id.textView1);

        title.setText(Keys.RENOMER_ENREGISTREMENT);

        userInput.setText(tv.getText().toString().split("\\(")[0]);

        renameFrom = new File(path);
        // set dialog message

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(Keys.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        File dir = renameFrom.getParentFile();
                        // An empty input or a missing file closes the dialog with nothing changed,
                        // not even the marker or the reopen below.
                        if (dir.exists() && renameFrom.exists() && userInput.getText() != null && !userInput.getText().toString().equals("")) {

                            String newName = userInput.getText().toString().replace("_", "-");
                            File to = new File(dir, newName + ".mp3");
                            // A name already taken shows a toast and skips the rename, but the
                            // marker, the close and the reopen below still run.
                            if (to.exists()) {

                                Toast.makeText(getContext(), Keys.RENAME_FILE_EXISTE, Toast.LENGTH_LONG).show();
                            } else if (renameFrom.renameTo(to)) {


                                String oldPath = renameFrom.getAbsolutePath();

                                selectedList = map.get(selectedDirectory);


                                TreeMap<Integer, File> newSelectedList = new TreeMap<>();
                                for (Integer key :
                                        selectedList.keySet()) {
                                    File file1 = selectedList.get(key);
                                    // The renamed file keeps its old key, so its position in the
                                    // list and the 0..n-1 keys are unchanged.
                                    if (file1.getAbsolutePath().equals(oldPath)) {
                                        newSelectedList.put(key, to);
                                    } else {
                                        newSelectedList.put(key, file1);
                                    }


                                }
                                selectedList = newSelectedList;
                                map.put(selectedDirectory, newSelectedList);
                            }

                            // Reuses the delete marker and the close-and-reopen sequence so the
                            // list is redrawn with the new name.
                            isFileDeleted = true;
                            isActionFileDeleted = "fromDelete";
                            inboxLayoutListView.closeWithAnim();
                            inboxLayoutListView.setVisibility(View.INVISIBLE);
                            layout.performClick();
                            inboxBackgroundScrollView.setVisibility(INVISIBLE);

                        }
                    }
                })
                .setNegativeButton(Keys.ANNULER,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    public void addOnClickPlayEnregistrement() {
        player_play_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playPause();


            }
        });
    }

    /**
     * Toggles pause and resume when a path is loaded, or with nothing loaded starts key 0 of the
     * open list; nothing happens if a path is set but the player is null. In every case the button
     * is re-tinted and startForgroundService is tried.
     */
    public void playPause() {

        if (selectedPath != null && !selectedPath.equals("")) {
            if (mediaPlayerEnregistrement != null) {
                if (mediaPlayerEnregistrement.isPlaying()) {

                    player_play_rec.setBackground(getResources().getDrawable(R.drawable.tra_square_play));

                    mediaPlayerEnregistrement.pause();
                    isPauseClickedByUser = true;
                } else {
                    mediaPlayerEnregistrement.start();
                    isPauseClickedByUser = false;
                    player_play_rec.setBackground(getResources().getDrawable(R.drawable.tra_square_pause));

                }

            }
        } else {

            // selectedList starts as an empty map, so before any row has been opened this branch
            // does nothing.
            if (selectedList != null && selectedList.size() > 0)
                startPlayer(selectedList.get(0).getAbsolutePath());
        }
        player_play_rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        startForgroundService();

    }

    public void addOnClickNextEnregistrement() {
        player_next_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextRadio();

            }
        });
    }

    /**
     * Finds selectedPath's key by scanning the list, then plays the following key, wrapping to the
     * start. With three files and key 2 playing, 2 + 1 = 3 is not below 3, so key 0 plays; a path
     * not in the list, such as one from another station, also starts key 0.
     */
    public void nextRadio() {

        if (selectedList != null && selectedList.size() > 0) {
            int pos = -1;
            for (Integer item :
                    selectedList.keySet()) {
                if (selectedPath != null && selectedPath.equals(selectedList.get(item).getAbsolutePath())) {
                    pos = item;

                    break;
                }
            }
            if (pos == -1) {
                startPlayer(selectedList.get(0).getAbsolutePath());
            } else {
                if ((pos + 1) < selectedList.size()) {
                    startPlayer(selectedList.get((pos + 1)).getAbsolutePath());
                } else {
                    startPlayer(selectedList.get(0).getAbsolutePath());
                }

            }
            startForgroundService();
        }

    }

    public void addOnClickPreviousEnregistrement() {
        player_previous_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousRadio();
            }
        });
    }

    /**
     * Mirror of nextRadio: from key 0 it wraps to size - 1, for example key 2 out of three files,
     * and a path not in the list starts that last key as well.
     */
    public void previousRadio() {
        if (selectedList != null && selectedList.size() > 0) {
            int pos = -1;
            for (Integer item :
                    selectedList.keySet()) {
                if (selectedPath != null && selectedPath.equals(selectedList.get(item).getAbsolutePath())) {
                    pos = item;
                    break;
                }
            }
            if (pos == -1) {
                startPlayer(selectedList.get(selectedList.size() - 1).getAbsolutePath());
            } else {
                if ((pos - 1) >= 0) {
                    startPlayer(selectedList.get((pos - 1)).getAbsolutePath());
                } else {
                    startPlayer(selectedList.get(selectedList.size() - 1).getAbsolutePath());
                }
            }

            startForgroundService();
        }
    }


    /**
     * Seeks only when the finger lifts, so dragging does not seek on every progress step; the
     * progress is in milliseconds because startPlayer set max to the duration.
     */
    public void initSeekBarListener() {
        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (selectedPath != null && !selectedPath.equals("")) {
                    mediaPlayerEnregistrement.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Shared by the five player buttons; returning false leaves the event unconsumed, so their
     * click listeners still fire.
     */
    private View.OnTouchListener _animListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View _view, MotionEvent _event) {
            switch (_event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _view.startAnimation(_animDown);


                    break;

                case MotionEvent.ACTION_UP:
                    _view.startAnimation(_animUp);

                    break;
                case MotionEvent.ACTION_CANCEL:
                    _view.startAnimation(_animUp);

                    break;

            }
            return false;
        }
    };

    /**
     * Walks the ContextWrapper chain until it reaches an Activity and casts it to MainActivity,
     * which throws ClassCastException if that activity is another type; it returns null when no
     * Activity is in the chain.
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

    /**
     * AudioManager focus losses are zero or negative and gains positive. A loss pauses the file
     * player only while the app is in the background and a file was started, and a gain resumes it
     * unless the user paused it.
     */
    public void onAudioFocusChange(int focusChange) {

        if (focusChange <= 0 && MyApp.isApplicationOnBackground()) {
            if (getActivity().isRecordStarted) {
                if (mediaPlayerEnregistrement != null)
                    mediaPlayerEnregistrement.pause();
            }
        } else if (focusChange > 0) {

            if (getActivity().isRecordStarted && !isPauseClickedByUser) {
                if (mediaPlayerEnregistrement != null)
                    mediaPlayerEnregistrement.start();
            }

        }
    }

    /**
     * Themes 1 to 3 use a background drawable and theme 4 a solid foreground color; any other
     * value leaves parent's background as inflated.
     */
    public void initThemeColor() {
        switch (MainActivity.selectedTheme) {
            case 1:
                parent.setBackground(getResources().getDrawable(R.drawable.back_theme1_2));
                break;
            case 2:
                parent.setBackground(getResources().getDrawable(R.drawable.back_theme2_2));
                break;
            case 3:
                parent.setBackground(getResources().getDrawable(R.drawable.back_theme3_2));
                break;
            case 4:
                parent.setBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);
                break;
        }

    }

    /**
     * Only the list of station rows changes direction: right to left for LANGUAGE 1, left to right
     * otherwise.
     */
    public void changeTextLanguageAndOrientation() {

        if (AppSpecificData.LANGUAGE == 1) {

            ViewCompat.setLayoutDirection(findViewById(R.id.list), ViewCompat.LAYOUT_DIRECTION_RTL);

        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.list), ViewCompat.LAYOUT_DIRECTION_LTR);

        }


    }

    /**
     * Starts the foreground service only while the app is in the background and Utils.killApp is
     * false; from Android O on, startForegroundService is required for this, and the service then
     * has to call startForeground shortly after.
     */
    public void startForgroundService() {
        if (MyApp.isApplicationOnBackground() && !Utils.killApp) {
            Intent startIntent = new Intent(getContext(), ForegroundService.class);
            startIntent.setAction("radio.action.startforeground");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(startIntent);
            } else {
                getContext().startService(startIntent);
            }
        }


    }


    /**
     * Shares through a FileProvider content Uri whose authority must match the provider declared
     * for the app. On KitKat and older, read permission is granted explicitly to every package
     * that can handle the intent. The chooser starts only if some activity resolves the intent,
     * and NEW_TASK is added because the caller passes the application context, which is not an
     * Activity.
     */
    public void sendFile(Context context, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        shareIntent.setType("audio/mpeg");
        Uri uri = FileProvider.getUriForFile(context, "radio.maroc.direct.fm.web.provider", new File(path));
        shareIntent.putExtra( Intent.EXTRA_STREAM, uri );
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            List<ResolveInfo> resInfoList  =
                    context.getPackageManager().queryIntentActivities( shareIntent, PackageManager.MATCH_DEFAULT_ONLY );

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION );
            }
        }

        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(shareIntent, Keys.PARTAGER_VIA);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }

    }

    /**
     * Hands out "r1", "r2" and so on, up to "r499". Each name is recorded in the static usedIds,
     * which init1 clears before it rebuilds the rows. The 500th call of one rebuild returns null.
     */
    public String getIds() {
        // A linear search of the shared list, so the n-th name of one rebuild costs n contains
        // checks.
        for (int i = 1; i < 500; i++) {
            if (!usedIds.contains("r" + i)) {
                usedIds.add("r" + i);
                return "r" + i;
            }
        }
        return null;
    }

    /**
     * The navigator content is this view itself.
     */
    @Override
    public View getView() {
        return this;
    }

}

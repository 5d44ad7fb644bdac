/*
 * Shows a feed of shared radios stored under "partages" in the Firebase Realtime Database, behind
 * a username/password sign-in. onCreateView builds the views, then initFirebase takes one of two
 * paths: when authenticated, getBlockedPostUsers watches "blocked-post-users" and getPartages
 * streams the newest posts into a date-sorted TreeSet that backs the RecyclerView; otherwise
 * connectToChat retries stored credentials. Each card lets the viewer add the radio locally,
 * delete, approve, or report and block, and each of these writes the whole post map back with
 * updateChildren. A Timer drives a loading bar until the first card is created or
 * LOAD_PARTAGE_TIMER elapses. Auth, database root, preferences and theme colours are static state
 * shared with SplashScreen, SplashBaseActivity and MainActivity.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import me.grantland.widget.AutofitTextView;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra._fabbuttom.FabulousFragment;
import radio.fm.web.tra._formvalidation.AwesomeValidation;
import radio.fm.web.tra._formvalidation.ValidationCallback;
import radio.fm.web.tra._formvalidation.ValidationHolder;
import radio.fm.web.tra._partagecard.VegaLayoutManager;
import radio.fm.web.tra._progressbar2.CircleProgressBar;
import radio.fm.web.tra.chat.BlockedPostUsers;
import radio.fm.web.tra.chat.Comment;
import radio.fm.web.tra.chat.User;
import radio.fm.web.tra.dialog.MultipleChoiceDialog;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Partage;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

import static radio.fm.web.tra.business.web.RadiosFragment.isDisconnected;

/**
 * Implements FabulousFragment.Callbacks so the floating-button dialog (dialogFrag) can call back
 * into this fragment through onResult and closeFab.
 */
public class _ListRadioPartageFragment extends Fragment implements FabulousFragment.Callbacks {
    private RecyclerView.Adapter adapter;
    private DatabaseReference mPartageReference;
    private DatabaseReference mPartageIconReference;
    private ChildEventListener partagesListener, blockedPostUsersListener;
    /**
     * This natural-order set is replaced in onCreateView by one sorted newest first. Because that
     * comparator looks only at the date, two posts with the same timestamp compare equal: add
     * keeps only the first, and remove drops whichever entry has that date.
     */
    private Set<Partage> dataList = new TreeSet<>();
    /**
     * appendDataList clears the set only while this is 0. It is only ever incremented, so only the
     * first post received after creation starts from an empty set.
     */
    private int currentPage = 0;
    String commentText = "";
    private ProgressDialog mProgressDialog;
    TextInputLayout loginInputLayout;
    TextInputLayout passwordInputLayout;
    TextInputEditText passwordEditText;
    TextInputEditText loginEditText;
    Button validerBtn;
    String email;
    String password;
    RelativeLayout authenticationContainer;
    RelativeLayout partageContainer;
    RecyclerView recyclerView;
    ValidationHolder validationHolderLogin = null;
    ValidationHolder validationHolderPassword = null;
    FloatingActionButton fab;
    _FabFragmentPartage dialogFrag;
    TextView partageRadioMessage;
    /**
     * Formats each card's share date as day/month/year, for example 05/03/2021.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private Animation _animDown;
    private Animation _animUp;
    public SweetAlertDialog alertDialog;
    /**
     * Set to true by the adapter's first onCreateViewHolder. The progress timer reads it to stop
     * early once real cards exist.
     */
    private Boolean isDataCharged = false;
    CircleProgressBar progressChargement;
    RelativeLayout chargementProgressLayout;
    AutofitTextView chargementProgressText1;
    AutofitTextView chargementProgressText2;
    /**
     * Elapsed milliseconds of the loading timer. Each one-second tick adds 1000, and the total is
     * compared with AppBaseData.LOAD_PARTAGE_TIMER.
     */
    int compteur = 0;
    /**
     * Loading-bar timer. onCreateViewHolder cancels it and sets it to null, and the tick code
     * reads a null value as "data arrived".
     */
    Timer timerRadioIndisponible = new Timer();
    /**
     * Holds at most one entry, the last child of "blocked-post-users", replaced on every add or
     * change event. The filters and onSignalComment read and modify index 0.
     */
    public List<BlockedPostUsers> blockedPostUsersList=new ArrayList<>();

    /**
     * Set by onSignalComment when the blocked or reported maps at index 0 were changed. It decides
     * whether that entry is written back.
     */
    public Boolean notifyBlockedPostUser=false;
    /**
     * Order matters here. initFirebase must run before initMapping so that dialogFrag receives
     * non-null database references, and initMapping must run before the colour, listener and
     * screen setup that use its view fields. Firebase child callbacks arrive after this method
     * returns, so the comparator-based dataList and the adapter are in place by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._list_radio_partage_fragment,  container, false);
        recyclerView = view.findViewById(R.id.main_recycler_view);
        recyclerView.setLayoutManager(new VegaLayoutManager());
        partageRadioMessage=(TextView) view.findViewById(R.id.partage_radio_message);
        partageRadioMessage.setText(Keys.PARTAGE_RADIO_MESSAGE);
        initFirebase();
        initMapping(view);
        initColor();
        addFabClickListener();
        changeEditTextLineColor(view);
        // Sorts newest first. Example: e1 dated 1000 ms and e2 dated 2000 ms give
        // Long.compare(2000, 1000) = 1, so e1 sorts after e2.
        dataList = new TreeSet<>(new Comparator<Partage>() {
            @Override
            public int compare(Partage e1, Partage e2) {
                return Long.compare(e2.getDate().getTime(), e1.getDate().getTime()) ;
            }
        });
        // The adapter reads dataList on each call, so later add and remove calls only need
        // notifyDataSetChanged.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Chooses between the login form and the feed from SplashScreen.isAuthSuccess, and
        // pre-fills the stored username.
        initScreen();
        addValiderSignInOrUpListener();
        addProgressChargementListener();
        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens, so the
        // focused login field stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        changeTextLanguageAndOrientation(view);
        return view;
    }

    /**
     * Detaches both Firebase listeners so that later events no longer reach this fragment's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPartageReference!=null){
            if (partagesListener != null) mPartageReference.removeEventListener(partagesListener);
            mPartageReference=null;
        }
        if (blockedPostUsersListener != null) FirebaseDatabase.getInstance().getReference("blocked-post-users").removeEventListener(blockedPostUsersListener);
    }

    /**
     * Registers this fragment as the dialog's callbacks on every click, just before showing it
     * with the activity's fragment manager.
     */
    public void  addFabClickListener(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * How to show the dialogue
                 */
                dialogFrag.setCallbacks(_ListRadioPartageFragment.this);
                dialogFrag.show(getActivity().getSupportFragmentManager(), dialogFrag.getTag());
            }
        });

    }
    /**
     * Applies the MainActivity theme colours to the inputs, button, progress widgets and FAB. It
     * also adds watchers that clear validation errors as the user types.
     */
    public void initColor(){
        setInputLayoutColor(loginInputLayout,loginEditText);
        setInputLayoutColor(passwordInputLayout,passwordEditText);
        loginInputLayout.setHint(Keys.LOGIN);
        passwordInputLayout.setHint(Keys.MOT_DE_PASSE);
        validerBtn.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        GradientDrawable sd_save_btn_bg = (GradientDrawable) validerBtn.getBackground();
        sd_save_btn_bg.setStroke(5, MainActivity.SELECTED_THEME_FORGROUND);
        validerBtn.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        progressChargement.setProgressBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);

        progressChargement.setProgressTextColor(MainActivity.SELECTED_THEME_COLOR3);
        progressChargement.setProgressEndColor(MainActivity.SELECTED_THEME_BACKGROUND);
        progressChargement.setProgressStartColor(MainActivity.SELECTED_THEME_BACKGROUND);
        chargementProgressText1.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
        chargementProgressText2.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
        partageRadioMessage.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        //Login Listener
        loginEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editText) {
                loginInputLayout.setError(null);
                loginInputLayout.setErrorEnabled(false);
                setInputLayoutColor(loginInputLayout,loginEditText);

            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        //Password Listener
        passwordEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editText) {
                passwordInputLayout.setError(null);
                passwordInputLayout.setErrorEnabled(false);
                setInputLayoutColor(passwordInputLayout,passwordEditText);

            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // From Lollipop on, both the background and icon tints are set directly. Earlier versions
        // get only the background tint, through ViewCompat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            fab.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
            fab.setImageTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        } else {
            androidx.core.view.ViewCompat.setBackgroundTintList(fab,ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        }
    }
    /**
     * The public setters colour the hint, the focused outline and the text. The private
     * "defaultStrokeColor" field is set by reflection so the unfocused outline follows the theme
     * as well. If that field is absent or inaccessible, the exception is printed and only the
     * public setters take effect.
     */
    public void setInputLayoutColor(TextInputLayout textInputLayout,EditText editText){
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        textInputLayout.setBoxStrokeColor(MainActivity.SELECTED_THEME_BACKGROUND);
        editText.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        editText.setHintTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        try {
            Field field = TextInputLayout.class.getDeclaredField("defaultStrokeColor");
            field.setAccessible(true);
            field.set(textInputLayout, MainActivity.SELECTED_THEME_BACKGROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Recolours an input layout when it shows an error, with the same reflective outline change as
     * setInputLayoutColor. The watchers call setInputLayoutColor to restore it.
     */
    public void setErrorColor(TextInputLayout textInputLayout){
        textInputLayout.setErrorTextColor(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        textInputLayout.setBoxStrokeColor(MainActivity.SELECTED_THEME_BACKGROUND);
        try {
            Field field = TextInputLayout.class.getDeclaredField("defaultStrokeColor");
            field.setAccessible(true);
            field.set(textInputLayout, MainActivity.SELECTED_THEME_BACKGROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates dialogFrag and passes it the partage and icon references, so mPartageReference must
     * already be set by initFirebase. The scale animations loaded here are used by _animListener
     * for button press feedback.
     */
    public void initMapping(View view){
        loginInputLayout = (TextInputLayout)view.findViewById(R.id.input_layout_login);
        passwordInputLayout = (TextInputLayout)view.findViewById(R.id.input_layout_password);
        loginEditText = (TextInputEditText)view.findViewById(R.id.input_edit_text_login);
        passwordEditText=(TextInputEditText) view.findViewById(R.id.input_edit_text_password);
        validerBtn = view.findViewById(R.id.btn_validate);
        authenticationContainer = (RelativeLayout)view.findViewById(R.id.authentication_container);
        partageContainer = (RelativeLayout)view.findViewById(R.id.partage_container);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        dialogFrag = _FabFragmentPartage.newInstance();
        progressChargement=(CircleProgressBar) view.findViewById(R.id.progress_chargement);
        chargementProgressText1=(AutofitTextView) view.findViewById(R.id.progress_chargement_text1);
        chargementProgressText2=(AutofitTextView) view.findViewById(R.id.progress_chargement_text2);
        chargementProgressLayout=(RelativeLayout) view.findViewById(R.id.progress_chargement_layout);
        dialogFrag.setParentFab(fab);
        dialogFrag.setmPartageReference(mPartageReference);
        dialogFrag.setmPartageIconReference(mPartageIconReference);
        _animDown = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_down);
        _animUp = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_up);
    }
    /**
     * Sets the validate button label and tints the underline of the two edit texts, through
     * ViewCompat below Lollipop.
     */
    public void changeEditTextLineColor(View view){
        validerBtn.setText(Keys.VALIDER2);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            loginEditText.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
            passwordEditText.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        } else {
            androidx.core.view.ViewCompat.setBackgroundTintList(loginEditText,ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
            androidx.core.view.ViewCompat.setBackgroundTintList(passwordEditText,ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first post seen since creation clears any leftover entries. Every later post is only
     * added, and the TreeSet's comparator places it by date.
     */
    private void appendDataList(Partage val) {
        if (currentPage == 0) {
            dataList.clear();


        }
        currentPage++;
        dataList.add(val);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    /**
     * The adapter holds no data of its own and reads dataList on each call. The inflater is taken
     * from the activity once, when the adapter is built.
     */
    private RecyclerView.Adapter getAdapter() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        return new RecyclerView.Adapter() {

            // The first call proves data has arrived. It marks isDataCharged, cancels the loading
            // timer and hides the progress layout. Later calls see a null timer and skip this
            // block.
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                isDataCharged=true;
                if(timerRadioIndisponible!=null){
                    timerRadioIndisponible.cancel();
                    timerRadioIndisponible=null;
                    chargementProgressLayout.setVisibility(View.GONE);
                }


                View view = inflater.inflate(R.layout._partagecard_recycler_item, parent, false);
                // When LANGUAGE is 1 the card is laid out right-to-left, otherwise left-to-right.
                // This matches changeTextLanguageAndOrientation for the root view.
                if(AppSpecificData.LANGUAGE.intValue()==1){
                    androidx.core.view.ViewCompat.setLayoutDirection(view, View.LAYOUT_DIRECTION_RTL);
                } else {
                    androidx.core.view.ViewCompat.setLayoutDirection(view, View.LAYOUT_DIRECTION_LTR);
                }
                return new MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((MyViewHolder)holder).bindData(dataList.toArray(new Partage[dataList.size()])[position]);
            }


            @Override
            public int getItemCount() {
                return dataList.size();
            }
        };
    }

    @Override
    public void onResult(Object result) {
        result.toString().equalsIgnoreCase("swiped_down");
    }

    /**
     * If the dialog is showing, it is dismissed and shown again so that it is rebuilt for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialogFrag.isAdded()) {
            dialogFrag.dismiss();
            dialogFrag.show(getActivity().getSupportFragmentManager(), dialogFrag.getTag());
        }
    }
    public String getUser(){
        String email=SplashBaseActivity.pref.getString("email", "");
        if(email==null || email.equals("")){
            return email;

        } else {
            return usernameFromEmail(email);
        }

    }
    /**
     * Keeps the text before the first "@", for example "a@b" gives "a". A string without "@" is
     * returned unchanged.
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

    private void signIn() {
        if (!validateLoginForm() || !validatePasswordForm()) {
            return;
        }

        email=loginEditText.getText().toString()+"@radio.com";
        password=passwordEditText.getText().toString();
        SplashScreen.mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                Log.d("ListRadioPartageFragmen", "signIn:onComplete:" + task.isSuccessful());
                // Hides the dialog that signUp opened before falling back to this method. Sign-in
                // from the button always goes through signUp first.
                hideProgressDialog();
                if (task.isSuccessful()) {
                    onAuthSuccess(task.getResult().getUser());
                    // RadiosFragment.isDisconnected is set to true here and then copied into
                    // SplashScreen.isAuthSuccess, which is what makes initFirebase and initScreen
                    // take the authenticated path.
                    isDisconnected=true;
                    SplashBaseActivity.edit.putString("email", email);
                    SplashBaseActivity.edit.putString("password", password);
                    SplashBaseActivity.edit.putBoolean("isDisconnected", false);
                    SplashBaseActivity.edit.commit();
                    SplashScreen.isAuthSuccess=isDisconnected;
                    ChatFragement.isDisconnected = SplashScreen.isDisconnected = false;
                    // Re-initialising attaches the blocked-users and feed listeners now that auth
                    // succeeded. initScreen then swaps the login form for the feed.
                    initFirebase();
                    initScreen();
                } else {
                    // Both fields get an error. mHasFailed is still false after successful
                    // validation, so only the first requestFocus, on the login field, moves focus.
                    validationHolderLogin = new ValidationHolder(loginInputLayout, Keys.LOGIN_OU_PASSE_INCORRECT);
                    mValidationCallback.execute(validationHolderLogin);
                    requestFocus(validationHolderLogin);
                    setErrorColor(loginInputLayout);
                    validationHolderPassword = new ValidationHolder(passwordInputLayout, Keys.LOGIN_OU_PASSE_INCORRECT);
                    mValidationCallback.execute(validationHolderPassword);
                    requestFocus(validationHolderPassword);
                    setErrorColor(passwordInputLayout);
                }
            }
        });
    }
    /**
     * Tries to create the account first. Any failure, including an already-registered email, falls
     * through to signIn, which reuses the same field values and hides the progress dialog shown
     * here.
     */
    private void signUp() {
        Log.d("ListRadioPartageFragmen", "signUp");
        if (!validateLoginForm() || !validatePasswordForm() ) {
            return;
        }

        showProgressDialog();
        email=loginEditText.getText().toString()+"@radio.com";
        password=passwordEditText.getText().toString();

        SplashScreen.mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                Log.d("ListRadioPartageFragmen", "createUser:onComplete:" + task.isSuccessful());
                if (task.isSuccessful()) {
                    hideProgressDialog();
                    onAuthSuccess(task.getResult().getUser());
                    SplashBaseActivity.edit.putString("email", email);
                    SplashBaseActivity.edit.putString("password", password);
                    SplashBaseActivity.edit.putBoolean("isDisconnected", false);
                    SplashBaseActivity.edit.commit();
                    // The chained assignment sets both SplashScreen.isAuthSuccess and
                    // RadiosFragment.isDisconnected to true.
                    SplashScreen.isAuthSuccess = isDisconnected = true;
                    SplashScreen.isDisconnected = false;
                    initFirebase();
                    initScreen();
                } else {
                   signIn();
                }
            }
        });
    }
    /**
     * Writes users/{uid} with the username and email, replacing that node on every successful
     * login, then shows the feed instead of the login form.
     */
    private void onAuthSuccess(FirebaseUser user) {
        String username = usernameFromEmail(user.getEmail());
        writeNewUser(user.getUid(), username, user.getEmail());
        partageContainer.setVisibility(View.VISIBLE);
        authenticationContainer.setVisibility(View.GONE);

    }
    /**
     * Resets mHasFailed so that the first failure in this validation round gets focus. An empty
     * login gives LOGIN_OBLIGATOIR, and any character outside letters and digits, as in "ab_1",
     * gives ALPHA_NUMERIC.
     */
    private boolean validateLoginForm() {
        mHasFailed = false;
        setInputLayoutColor(loginInputLayout,loginEditText);
        setInputLayoutColor(passwordInputLayout,passwordEditText);
        loginInputLayout.setError(null);
        loginInputLayout.setErrorEnabled(false);
        if (TextUtils.isEmpty(loginEditText.getText().toString())) {
            validationHolderLogin = new ValidationHolder(loginInputLayout, Keys.LOGIN_OBLIGATOIR);
            mValidationCallback.execute(validationHolderLogin);
            requestFocus(validationHolderLogin);
            setErrorColor(loginInputLayout);
            return false;
        } else if (!isAlphaNumeric(loginEditText.getText().toString())) {
            validationHolderLogin = new ValidationHolder(loginInputLayout, Keys.ALPHA_NUMERIC);
            mValidationCallback.execute(validationHolderLogin);
            requestFocus(validationHolderLogin);
            setErrorColor(loginInputLayout);
            return false;
        }
        return true;
    }
    /**
     * An empty password gives PASSWORD_OBLIGATOIR. A password shorter than 6 characters, for
     * example "abc12", gives MOT_DE_PASSE_CARACTERE.
     */
    private boolean validatePasswordForm() {
        setInputLayoutColor(loginInputLayout,loginEditText);
        setInputLayoutColor(passwordInputLayout,passwordEditText);
        passwordInputLayout.setError(null);
        passwordInputLayout.setErrorEnabled(false);
        if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            validationHolderPassword = new ValidationHolder(passwordInputLayout, Keys.PASSWORD_OBLIGATOIR);
            mValidationCallback.execute(validationHolderPassword);
            requestFocus(validationHolderPassword);
            setErrorColor(passwordInputLayout);
            return false;
        } else if (passwordEditText.getText().toString().length()<6) {
            validationHolderPassword= new ValidationHolder(passwordInputLayout, Keys.MOT_DE_PASSE_CARACTERE);
            mValidationCallback.execute(validationHolderPassword);
            requestFocus(validationHolderPassword);
            setErrorColor(passwordInputLayout);
            return false;
        }
        return true;
    }
    private void writeNewUser(String userId, String name, String email) {
        User user = new User(name, email);
        SplashScreen.mDatabase.child("users").child(userId).setValue(user);
    }

    /**
     * The pattern uses "*", so an empty string also matches. validateLoginForm rejects empty input
     * before calling this.
     */
    public boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }
    /**
     * Shows the holder's message on its TextInputLayout with the AwesomeValidation error style
     * defined below.
     */
    private ValidationCallback mValidationCallback = new ValidationCallback() {
        @Override
        public void execute(ValidationHolder validationHolder) {
            TextInputLayout textInputLayout = validationHolder.getTextInputLayout();
            textInputLayout.setErrorTextAppearance(mErrorTextAppearance);
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(validationHolder.getErrMsg());
        }
    };
    private int mErrorTextAppearance = R.style.AwesomeValidation_TextInputLayout;
    /**
     * Acts only when AwesomeValidation's auto-focus option is on and nothing has failed yet this
     * round. It places the cursor at the end of the text and sets mHasFailed so later failures
     * leave focus alone.
     */
    private void requestFocus(ValidationHolder validationHolder) {
        if (AwesomeValidation.isAutoFocusOnFirstFailureEnabled() && !mHasFailed) {
            EditText editText = validationHolder.getEditText();
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            mHasFailed = true;
        }
    }
    /**
     * Always refreshes both database references. Authenticated users go straight to loading
     * blocked users and posts. Others go through the stored-credential sign-in, which loads them
     * itself on success.
     */
    public void initFirebase(){
        mPartageReference=SplashScreen.mDatabase.child("partages");
        mPartageIconReference = SplashScreen.mDatabase.child("icons");
        if (SplashScreen.isAuthSuccess) {
            getBlockedPostUsers();
        }
        else {
            connectToChat();
        }
    }

    /**
     * Signs in silently only when chat is enabled, the user is not authenticated, a non-empty
     * email and password are stored, and the isDisconnected preference is false. The preference
     * defaults to true, so a missing key means no auto-login. On failure nothing happens and the
     * login form stays visible.
     */
    public void connectToChat(){
        if(AppBaseData.IS_CHAT_ENABLED && !SplashScreen.isAuthSuccess ){
            String email=SplashBaseActivity.pref.getString("email","");
            String password=SplashBaseActivity.pref.getString("password","");
            Boolean isDisconnected=SplashBaseActivity.pref.getBoolean("isDisconnected",true);
            if(email!=null && !email.equals("") && password!=null && !password.equals("") && !isDisconnected){
                SplashScreen.mAuth.signInWithEmailAndPassword(email,password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            onAuthSuccess(task.getResult().getUser());
                            // After the silent sign-in, the static database root and auth instance
                            // are refreshed. The user counts as authenticated only if the auth
                            // instance now reports a current user.
                            SplashScreen.mDatabase= FirebaseDatabase.getInstance().getReference();
                            SplashScreen.mAuth = FirebaseAuth.getInstance();
                            if(SplashScreen.mAuth.getCurrentUser()!=null){
                                SplashScreen.isAuthSuccess=true;
                                SplashScreen.isAuthFailed=false;
                                getBlockedPostUsers();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Used by the validate button when chat is disabled, to persist chatEnabled=false. It does
     * nothing when chat is enabled.
     */
    public void addChatListener(){
        if(!AppBaseData.IS_CHAT_ENABLED){
            SplashBaseActivity.edit.putBoolean("chatEnabled", false);
            SplashBaseActivity.edit.commit();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * The dialog is created once and reused. It cannot be cancelled, so it stays until
     * hideProgressDialog runs.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading...");
        }
        mProgressDialog.show();
    }
    /**
     * True once a validation failure has taken focus in the current round. validateLoginForm
     * resets it.
     */
    private boolean mHasFailed = false;
    /**
     * When not authenticated, the login field is pre-filled with the username part of the stored
     * email.
     */
    public void initScreen(){
        if(SplashScreen.isAuthSuccess){
            authenticationContainer.setVisibility(View.GONE);
            partageContainer.setVisibility(View.VISIBLE);

        } else {
            authenticationContainer.setVisibility(View.VISIBLE);
            partageContainer.setVisibility(View.GONE);
            String email=SplashBaseActivity.pref.getString("email","");
            if(email!=null && !email.equals("")){
                loginEditText.setText(usernameFromEmail(email));
            }
        }
    }
    /**
     * With chat enabled, every press starts at signUp, which falls back to signIn for existing
     * accounts.
     */
    public void addValiderSignInOrUpListener() {
        validerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppBaseData.IS_CHAT_ENABLED){
                    addChatListener();
                } else {
                    signUp();
                }

            }
        });
    }
    /**
     * Walks the ContextWrapper chain to the first Activity and casts it to _RadioFragmentActivity.
     * It throws ClassCastException if another activity hosts this fragment, and returns null if no
     * Activity is found.
     */
    public _RadioFragmentActivity getActivity1() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (_RadioFragmentActivity)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    /**
     * Copies a shared post into a new Radio of type RADIO_PARTAGE and gives it the next local
     * position. Example: with nothing stored the id is 5000 + 1 = 5001, which is saved so the next
     * call gives 5002. The radio is then stored through Rbase and added to both SplashScreen
     * lists.
     */
    public Radio createLocalRadio(Partage part){
        Radio r=new Radio();

        int radioId=Integer.valueOf(SplashBaseActivity.pref.getInt(AppBaseData.RADIO_LOCAL_ID,5000))+1;
        r.setReference(part.getReference());
        r.setLibelle1(part.getName());
        r.setLibelle2(part.getName());
        r.setUrl(part.getUrl());
        r.setFavoriteName("NONE");
        r.setBackgroundColor(part.getBackgroundColor());
        r.setForeground(part.getForeground());
        r.setRecordAllowed("true");
        r.setVisible("true");
        r.setDefaultRadio("false");
        // Converts the int to a Long through its decimal string, for example 5001 becomes "5001"
        // and then 5001L.
        r.setPosRad(Long.valueOf(radioId+""));
        r.setShowLogo("true");
        r.setTypeRadio(AppBaseData.RADIO_PARTAGE);
        r.setPostkey(AppSpecificData.DEFAULT_POST);
        r.setVisible("true");
        r.setIconBitMap(part.getIconBitMap());
        SplashBaseActivity.edit.putInt(AppBaseData.RADIO_LOCAL_ID,radioId);
        SplashBaseActivity.edit.commit();
        Rbase.createRadio(r);
        SplashScreen.listRadio.add(r);
        SplashScreen.listRadioLocal.add(r);
        return r;
    }
    /**
     * Asks for confirmation and then soft-deletes the post by setting its deleted flag and writing
     * the whole map under its reference. The feed's onChildChanged handler sees the flag and
     * removes the card.
     */
    public void deleteRadioDialogue(View v ){
        alertDialog=new SweetAlertDialog(this.getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(Keys.SUPRRESSION)
                .setContentText(Keys.CONFIRMER_SUPPRESSION_RADIO_PARTAGE)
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
                        // The bound Partage was stored as this button's tag in bindData. Without a
                        // tag or a reference, nothing is written and the dialog stays open.
                        Partage r=(v.getTag()!=null?(Partage )v.getTag():null);
                        if(r!=null && r.getReference() != null) {
                            r.setDeleted(true);
                            Map<String, Object> postValues = r.toMap();
                            Map<String, Object> childUpdates = new HashMap<>();
                            childUpdates.put("/" + r.getReference(), postValues);
                            mPartageReference.updateChildren(childUpdates);
                            sDialog.dismiss();
                        }
                    }
                });
        alertDialog.show();
    }
    /**
     * Approves without confirmation and writes the post back. notifyDataSetChanged rebinds the
     * cards, and the approve button is shown only for unapproved posts.
     */
    public void approuverRadioDialogue(View v ){
       Partage r=(v.getTag()!=null?(Partage )v.getTag():null);
        if(r!=null && r.getReference() != null) {
            r.setApprouved(true);
            Map<String, Object> postValues = r.toMap();
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("/" + r.getReference(), postValues);
            mPartageReference.updateChildren(childUpdates);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Drives a loading bar from 10% in steps of 5% per second. The task starts with no delay, and
     * its body is posted to a Handler created on the calling (main) thread so it can touch views.
     * Example: 10 + 5 × 18 = 100 after 18 ticks, and the following tick hides the layout. It stops
     * earlier once compteur reaches LOAD_PARTAGE_TIMER or the first card is created.
     */
    public void addProgressChargementListener(){
         /*
        Handle progress bar
         */
        chargementProgressText1.setText(Keys.CHARGEMENT);
        progressChargement.setVisibility(View.VISIBLE);
        progressChargement.setProgress(10);
        chargementProgressText2.setText(progressChargement.getProgress()+"");
        final Handler handler = new Handler();
        compteur =0;
        // Cancels any earlier timer so that calling this method twice never leaves two tasks
        // ticking.
        if (timerRadioIndisponible != null) timerRadioIndisponible.cancel();
        timerRadioIndisponible = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        compteur+=1000;
                        // While the time limit is not reached and no card exists, the bar
                        // advances. A null timer means onCreateViewHolder has already cancelled
                        // it, so this branch is taken only by a tick that was already posted.
                        if((compteur <AppBaseData.LOAD_PARTAGE_TIMER && !isDataCharged) || (timerRadioIndisponible==null)){
                            if(progressChargement.getProgress()!=100){
                                progressChargement.setProgress(progressChargement.getProgress() + 5);
                                chargementProgressText2.setText(progressChargement.getProgress()+"%");
                            } else {
                                if (timerRadioIndisponible != null) {
                                    timerRadioIndisponible.cancel();
                                }
                                chargementProgressLayout.setVisibility(View.GONE);
                            }

                        }
                        else {
                            if (timerRadioIndisponible != null) {
                                timerRadioIndisponible.cancel();
                            }
                            chargementProgressLayout.setVisibility(View.GONE);
                        }

                    }
                });
            }
        };
        if(timerRadioIndisponible!=null){
            timerRadioIndisponible.schedule(doAsynchronousTask, 0, 1000); //execute every 1000 ms
        }

    }
    /**
     * LANGUAGE 1 mirrors the whole root layout right-to-left; other values keep it left-to-right.
     */
    public void changeTextLanguageAndOrientation(View view) {
    /*
    Change the labels Left to Right/Right to left
     */
        if(AppSpecificData.LANGUAGE.intValue()==1){
            androidx.core.view.ViewCompat.setLayoutDirection(view.findViewById(R.id.racine), View.LAYOUT_DIRECTION_RTL);
        } else {

            androidx.core.view.ViewCompat.setLayoutDirection(view.findViewById(R.id.racine), View.LAYOUT_DIRECTION_LTR);
        }
    }
    @Override
    public void closeFab(){

    }

    /**
     * Rebuilds mPartageReference from the default Firebase instance and removes the previous
     * listener before attaching a new one, so repeated calls do not stack listeners. Attaching
     * again replays onChildAdded for the current children. Because the TreeSet compares by date,
     * replayed posts replace nothing and add no duplicates.
     */
    private void getPartages(){
        mPartageReference = FirebaseDatabase.getInstance().getReference().child("partages");
        if (partagesListener != null) mPartageReference.removeEventListener(partagesListener);
         // Listens only to the last PARTAGE_MAX_RADIIO children in key order.
         partagesListener = mPartageReference.limitToLast (AppBaseData.PARTAGE_MAX_RADIIO).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
               // Missing approval and signal flags are set to FALSE so the checks below can call
               // equals on them. A post is shown only if it has a uid, is not deleted, is not
               // blocked by this user, is approved or is the viewer's own or the viewer is
               // authorized, was not deleted by reports, and its author is neither blocked by the
               // viewer nor reported too often.
               Partage partage = dataSnapshot.getValue(Partage.class);
                if(partage.isApprouved==null){
                    partage.setApprouved(Boolean.FALSE);
                }
                if(partage.isDeletedBySignal==null){
                    partage.setDeletedBySignal(Boolean.FALSE);
                }
                if(partage.getUid()!=null && partage.isDeleted.equals(Boolean.FALSE) &&
                        (partage.blockedBy==null || !partage.blockedBy.containsKey(getCurrentUserName()))  &&
                        ( partage.isApprouved.equals(Boolean.TRUE) || getUser().equals(partage.getAuthor())|| AdsSpecificData.IS_USER_AUTHORIZED )
                        && partage.isDeletedBySignal.equals(Boolean.FALSE) && !isUserPostsBlocked(getCurrentUserName(),partage.getAuthor()) &&
                        !isUserPostsSignaled(getCurrentUserName(),partage.getAuthor()) ) {
                    appendDataList(partage);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Partage partage = dataSnapshot.getValue(Partage.class);
                if(partage.isApprouved==null){
                    partage.setApprouved(Boolean.FALSE);
                }
                if(partage.isDeletedBySignal==null){
                    partage.setDeletedBySignal(Boolean.FALSE);
                }
                if(partage.getUid()!=null && (partage.isDeleted.equals(Boolean.TRUE) || partage.isDeletedBySignal.equals(Boolean.TRUE))){
                    dataList.remove(partage);
                    adapter.notifyDataSetChanged();
                } else if(partage.getUid()!=null && ((partage.blockedBy!=null  && partage.blockedBy.containsKey(getCurrentUserName()))
                        || isUserPostsBlocked(getCurrentUserName(),partage.getAuthor())
                        || isUserPostsSignaled(getCurrentUserName(),partage.getAuthor()))) {
                    dataList.remove(partage);
                    adapter.notifyDataSetChanged();
                }
                else if (dataList!=null && partage.isApprouved!=null && partage.isApprouved ){
                    dataList.remove(partage);
                    dataList.add(partage);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                String commentKey = dataSnapshot.getKey();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Comment newComment = dataSnapshot.getValue(Comment.class);
                String commentKey = dataSnapshot.getKey();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Listens to the last child of "blocked-post-users". Each add or change replaces the list with
     * that single entry, and a change also re-runs getPartages so that every post is filtered
     * again. getPartages is also called at the end, without waiting for the first blocked-users
     * snapshot.
     */
    private void getBlockedPostUsers(){
        if (blockedPostUsersListener != null) FirebaseDatabase.getInstance().getReference("blocked-post-users").removeEventListener(blockedPostUsersListener);
        blockedPostUsersListener = FirebaseDatabase.getInstance().getReference("blocked-post-users").limitToLast (1).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                blockedPostUsersList=new ArrayList<>();
                blockedPostUsersList.add(dataSnapshot.getValue(BlockedPostUsers.class));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                blockedPostUsersList=new ArrayList<>();
                blockedPostUsersList.add(dataSnapshot.getValue(BlockedPostUsers.class));
                getPartages();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                System.out.println();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                System.out.println();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println();
            }
        });
        getPartages();
    }

    /**
     * Parameters in call order: the viewer, then the post's author. It returns true when the
     * author's blocked list contains the viewer. Example: blockedUsers {"bob": ["alice"]} with
     * ("alice", "bob") gives true, so alice does not see bob's posts.
     */
    public Boolean isUserPostsBlocked( String blockedUsername, String user){
        if(blockedPostUsersList==null || blockedPostUsersList.size()==0){
            return false;
        }
        for(BlockedPostUsers blockedPost:blockedPostUsersList){
            if(blockedPost.blockedUsers!=null && blockedPost.blockedUsers.size()>0 && blockedPost.blockedUsers.get(user)!=null){
                for(String blockedUser:blockedPost.blockedUsers.get(user)){
                    if(blockedUser!=null && blockedUser.equals(blockedUsername) ){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Only signaledUser, the author, is looked up; the first parameter is not used. A result of
     * true hides the author's posts for every viewer once the number of reporters is strictly
     * greater than COUNT_SIGNALER. For example, if that constant were 3, the fourth reporter would
     * trigger it.
     */
    public Boolean isUserPostsSignaled( String user,String signaledUser){
        if(blockedPostUsersList==null || blockedPostUsersList.size()==0){
            return false;
        }
        for(BlockedPostUsers blockedPost:blockedPostUsersList){
            if(blockedPost.signaledUsers!=null && blockedPost.signaledUsers.size()>0 && blockedPost.signaledUsers.get(signaledUser)!=null &&
                    blockedPost.signaledUsers.get(signaledUser).size()> AppBaseData.COUNT_SIGNALER) {
                return true;
            }

        }
        return false;
    }

    /**
     * Takes the local part of the signed-in Firebase user's email, or returns "--" when there is
     * no user or email. Block lists are keyed by this value.
     */
    private String  getCurrentUserName(){
        if(FirebaseAuth.getInstance()!=null && FirebaseAuth.getInstance().getCurrentUser()!=null &&  FirebaseAuth.getInstance().getCurrentUser().getEmail()!=null){
            String email=FirebaseAuth.getInstance().getCurrentUser().getEmail();
            if (email.contains("@")) {
                return email.split("@")[0];
            } else {
                return email;
            }
        }
        return "--";
    }

    /**
     * Offers four options: report post, report user, block post, block all posts by the user.
     * Confirming passes the selected labels to onSignalComment, which tells them apart by
     * comparing the Keys strings, so the four labels must differ.
     */
    private void showMultiChoiceDialog(View view) {
        final String[] listItems = {Keys.REPORT_POST, Keys.REPORT_USER,Keys.BLOCK_POST,Keys.BLOCK_ALL_USER_POSTS};
        MultipleChoiceDialog multipleChoiceDialog = new MultipleChoiceDialog(getActivity(), R.style.CheckBoxTintTheme);
        multipleChoiceDialog
                .setTopColor(MainActivity.SELECTED_THEME_BACKGROUND)
                .setTopTitleColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setTopTitle(Keys.SIGNAL_HIDE_BLOCK_TITLE)
                .setIcon(R.drawable.ic_chat_send_active)
                .setItemsMultiChoice(listItems, (dialogItems, selectedItems) -> {
                    onSignalComment(view,selectedItems);
                })
                .setConfirmButtonText(Keys.VALIDER2)
                .setCancelButtonText(Keys.CANCEL)
                .setCancelButtonClickListener()
                .setConfirmButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setBackgroundButtonColor(MainActivity.PORTER_BACKGROUND)
                .setCancelButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setCancelable(true)
                .show();
    }

    /**
     * Applies the options to the post whose tag is on the clicked button. It shows a thank-you
     * alert when any report is chosen, updates the post's own report and block maps, updates the
     * shared block and report lists at index 0, and finally writes the whole post map back under
     * its reference.
     */
    private void onSignalComment(View v,List<String>selected) {
        Boolean signaled=selected.contains(Keys.REPORT_POST);
        Boolean signalUser=selected.contains(Keys.REPORT_USER);
        Boolean block=selected.contains(Keys.BLOCK_POST);
        Boolean blockAll=selected.contains(Keys.BLOCK_ALL_USER_POSTS);
        if(signaled||signalUser) {
            alertDialog = new SweetAlertDialog(this.getActivity1(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(Keys.SIGNALER_CE_MESSAGE)
                    .setContentText(Keys.SIGNALER_CE_MESSAGE_DETAIL2)
                    .setConfirmText("OK")
                    .showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        Partage partage=(v.getTag()!=null?(Partage )v.getTag():null);
        if(partage!=null && partage.getReference() != null) {
            if(signaled) {
                // The reporter is added before the threshold check, so this report counts. Map
                // keys make a repeat report by the same user count only once. Example: with
                // COUNT_SIGNALER_PARTAGE 3 and two earlier reporters, this third one sets
                // deletedBySignal.
                Map<String, Boolean> countSignaler = partage.getCountSignaler();
                countSignaler.put(getUser(), Boolean.TRUE);
                if (partage.getCountSignaler() != null && partage.getCountSignaler().size() >= AppBaseData.COUNT_SIGNALER_PARTAGE) {
                    partage.setDeletedBySignal(Boolean.TRUE);
                }
                partage.setCountSignaler(countSignaler);

            }
            // Per-post block: the viewer's username goes into blockedBy. onChildChanged then drops
            // this post from the viewer's feed.
            if (block){
                if(partage.blockedBy==null){
                    partage.blockedBy=new HashMap<>();
                }
                partage.blockedBy.put(getCurrentUserName(),Boolean.TRUE);
            }
            notifyBlockedPostUser=false;
            if(partage.getAuthor()!=null){
            // Blocking all posts adds the viewer to the author's blocked list, or creates that
            // list. isUserPostsBlocked then hides every post by that author for this viewer.
            if(blockedPostUsersList!=null && blockedPostUsersList.size()>0 &&  blockAll){
                if(blockedPostUsersList!=null && blockedPostUsersList.get(0).getBlockedUsers().containsKey(partage.getAuthor()) && !blockedPostUsersList.get(0).getBlockedUsers().get(partage.getAuthor()).contains(getCurrentUserName()) ) {
                    blockedPostUsersList.get(0).getBlockedUsers().get(partage.getAuthor()).add(getCurrentUserName());
                    notifyBlockedPostUser=true;
                } else if (blockedPostUsersList!=null && !blockedPostUsersList.get(0).getBlockedUsers().containsKey(partage.getAuthor())){
                    // only create the entry when the author has none yet, so existing blockers are kept
                    blockedPostUsersList.get(0).getBlockedUsers().put(partage.getAuthor(),Arrays.asList(new String[]{getCurrentUserName()}));
                    notifyBlockedPostUser=true;
                }

            }

            // Reporting the user adds the viewer to the author's reporter list in the same way.
            // isUserPostsSignaled counts these entries.
            if(blockedPostUsersList!=null && blockedPostUsersList.size()>0 &&  signalUser){
                if(blockedPostUsersList!=null && blockedPostUsersList.get(0).getSignaledUsers().containsKey(partage.getAuthor()) && !blockedPostUsersList.get(0).getSignaledUsers().get(partage.getAuthor()).contains(getCurrentUserName()) ) {
                    blockedPostUsersList.get(0).getSignaledUsers().get(partage.getAuthor()).add(getCurrentUserName());
                    notifyBlockedPostUser=true;
                } else if (blockedPostUsersList!=null && !blockedPostUsersList.get(0).getSignaledUsers().containsKey(partage.getAuthor())){
                    // only create the entry when the author has none yet, so existing reports are kept
                    blockedPostUsersList.get(0).getSignaledUsers().put(partage.getAuthor(),Arrays.asList(new String[]{getCurrentUserName()}));
                    notifyBlockedPostUser=true;
                }

            }
            // The shared entry is written to "blocked-post-users/tra" only when one of the maps
            // changed. That write triggers getBlockedPostUsers' onChildChanged, which reloads the
            // feed.
            if(notifyBlockedPostUser){
                FirebaseDatabase.getInstance().getReference().child("blocked-post-users").child("tra").setValue(blockedPostUsersList.get(0));
            }
            }
            // The post is always written back, even when only user-level options were chosen.
            Map<String, Object> postValues = partage.toMap();
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("/"+partage.getReference(), postValues);
            mPartageReference.updateChildren(childUpdates);
        }
    }
    /**
     * Holds one card's views. The constructor applies the theme colours that do not depend on the
     * post; bindData sets everything else.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView radioNameLibelle;
        TextView dateAjoutLibelle;
        TextView dateAjoutValue;
        TextView radioNameLibelleDP;
        TextView dateAjoutLibelleDp;
        TextView radioNameValue;
        TextView holder;
        TextView etatPartageLibelle;
        TextView etatPartageLibelleDp;
        TextView etatPartageValue;
        View separator;
        CardView cardView;
        ImageView imageRadio;
        TextView textImageRadio;
        Button deleteBtn;
        Button addBtn;
        Button signalerBtn;
        Button approuverBtn;
        public MyViewHolder(View view) {
            super(view);
            cardView=view.findViewById(R.id.card_view);
            radioNameLibelle = (TextView) view.findViewById(R.id.radio_name_libelle);
            radioNameValue = (TextView) view.findViewById(R.id.radio_name_value);
            holder = (TextView) view.findViewById(R.id.holder);
            separator=view.findViewById(R.id.separator);
            imageRadio=(ImageView) view.findViewById(R.id.image_radio);
            textImageRadio=(TextView) view.findViewById(R.id.text_image_radio);
            dateAjoutLibelle=(TextView) view.findViewById(R.id.date_ajout_libelle);
            dateAjoutValue=(TextView) view.findViewById(R.id.date_ajout_value);
            radioNameLibelleDP=(TextView) view.findViewById(R.id.radio_name_libelle_dp);
            dateAjoutLibelleDp=(TextView) view.findViewById(R.id.date_ajout_libelle_dp);
            etatPartageLibelle=(TextView) view.findViewById(R.id.etat_partage_libelle);
            etatPartageLibelleDp =(TextView) view.findViewById(R.id.etat_partage_libelle_dp);
            etatPartageValue =(TextView) view.findViewById(R.id.etat_partage_value);
            deleteBtn=(Button) view.findViewById(R.id.delete_btn_from_share);
            addBtn=(Button) view.findViewById(R.id.add_btn);
            signalerBtn=(Button) view.findViewById(R.id.signaler_btn_from_share);
            approuverBtn=(Button) view.findViewById(R.id.approuve_btn_from_share);
            holder.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            radioNameLibelle.setTextColor(MainActivity.SELECTED_THEME_COLOR3);

            separator.setBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);
            cardView.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);

        }
        /**
         * Visibility follows ownership. Delete and the state rows are shown to the author or an
         * authorized user, report to everyone else, and approve only to an authorized user while
         * the post is unapproved. The post is stored as each button's tag so the click handlers
         * act on the post currently bound, even after the view is recycled.
         */
        public void bindData(Partage r) {
            radioNameLibelle.setText(Keys.RADIO_NAME);
            radioNameLibelle.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            dateAjoutLibelle.setText(Keys.DATE_PARTAGE);
            dateAjoutLibelle.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            etatPartageLibelle.setText(Keys.ETAT);
            etatPartageLibelle.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            radioNameValue.setText(r.getName());
            radioNameValue.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
            etatPartageValue.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
            this.radioNameLibelleDP.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            dateAjoutLibelleDp.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            etatPartageLibelleDp.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            this.etatPartageLibelleDp.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            dateAjoutValue.setText(simpleDateFormat.format(r.getDate()));
            this.dateAjoutValue.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
            // backgroundColor and foreground must be strings Color.parseColor accepts, such as
            // "#RRGGBB". Otherwise it throws IllegalArgumentException while the card is bound.
            imageRadio.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor(r.getBackgroundColor()), PorterDuff.Mode.SRC_IN));
            textImageRadio.setTextColor(Color.parseColor(r.getForeground()));
            textImageRadio.setText(r.getName());
            this.deleteBtn.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            this.deleteBtn.setText(Keys.DELETE_RADIO);
            signalerBtn.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            signalerBtn.setText(Keys.SIGNALER);
            approuverBtn.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            approuverBtn.setText(Keys.APPROUVER);
            addBtn.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            addBtn.setText(Keys.ADD_RADIO);
            GradientDrawable sd_save_btn_bg2 = (GradientDrawable) addBtn.getBackground();
            sd_save_btn_bg2.setStroke(5, MainActivity.SELECTED_THEME_FORGROUND);
            GradientDrawable sd_save_btn_bg3 = (GradientDrawable) deleteBtn.getBackground();
            sd_save_btn_bg3.setStroke(5, MainActivity.SELECTED_THEME_FORGROUND);
            GradientDrawable sd_save_btn_bg4 = (GradientDrawable) signalerBtn.getBackground();
            sd_save_btn_bg4.setStroke(5, MainActivity.SELECTED_THEME_FORGROUND);
            GradientDrawable sd_save_btn_bg5 = (GradientDrawable) approuverBtn.getBackground();
            sd_save_btn_bg5.setStroke(5, MainActivity.SELECTED_THEME_FORGROUND);
            holder.setText(r.getAuthor());
            deleteBtn.setVisibility((getUser().equals(r.getAuthor())||AdsSpecificData.IS_USER_AUTHORIZED)?View.VISIBLE:View.GONE);
            signalerBtn.setVisibility(!((getUser().equals(r.getAuthor())|| AdsSpecificData.IS_USER_AUTHORIZED))?View.VISIBLE:View.GONE);
            approuverBtn.setVisibility((AdsSpecificData.IS_USER_AUTHORIZED && r.isApprouved!=null && !r.isApprouved)?View.VISIBLE:View.GONE);
            etatPartageLibelleDp.setVisibility((getUser().equals(r.getAuthor())||AdsSpecificData.IS_USER_AUTHORIZED)?View.VISIBLE:View.GONE);
            etatPartageLibelle.setVisibility((getUser().equals(r.getAuthor())||AdsSpecificData.IS_USER_AUTHORIZED)?View.VISIBLE:View.GONE);
            etatPartageValue.setVisibility((getUser().equals(r.getAuthor())||AdsSpecificData.IS_USER_AUTHORIZED)?View.VISIBLE:View.GONE);
            if(r!=null && r.isApprouved!=null && r.isApprouved){
                etatPartageValue.setText(Keys.ETAT_PARTAGE);
            }
            if(r!=null && r.isApprouved!=null && !r.isApprouved){
                etatPartageValue.setText( Keys.ETAT_ENCOURS_VERIFICATION_PATAGE);
            }
            this.deleteBtn.setOnTouchListener(_animListener);
            addBtn.setOnTouchListener(_animListener);
            signalerBtn.setOnTouchListener(_animListener);
            this.approuverBtn.setOnTouchListener(_animListener);
            addBtn.setTag(r);
            deleteBtn.setTag(r);
            signalerBtn.setTag(r);
            approuverBtn.setTag(r);
            // If no local radio with this reference exists yet, the icon under icons/{reference}
            // is read once, a local radio is created and it becomes the favorite. If one already
            // exists, it is simply set as the favorite.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Partage r=(v.getTag()!=null?(Partage )v.getTag():null);
                    if(r!=null && r.getReference() != null) {
                        Radio localRadio=(r.getReference()!=null?SplashScreen.getRadioByReferenceName(r.getReference()):null);
                        if(localRadio==null) {
                            final ProgressDialog dialog = new ProgressDialog(getActivity1());
                            dialog.setMessage(Keys.AJOUT_ENCOURS);
                            dialog.show();
                            final Partage radioPartage = r;
                            SplashScreen.mDatabase.child("icons/" + r.getReference()).addListenerForSingleValueEvent(
                                    new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            Iterator iterator = dataSnapshot.getChildren().iterator();
                                            // When the icon node has children, the iconBitMap
                                            // entry is read from the node's own value map. The
                                            // local radio is created either way, with or without
                                            // an icon.
                                            if (iterator.hasNext()) {
                                                DataSnapshot snapshot = (DataSnapshot) iterator.next();
                                                Map objectHashMap = (Map) dataSnapshot.getValue();
                                                if (objectHashMap != null && objectHashMap.get("iconBitMap")!=null) {
                                                    radioPartage.setIconBitMap(((String) objectHashMap.get("iconBitMap")).toString());
                                                }
                                            }
                                            createLocalRadio(radioPartage);
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            // Runs after createLocalRadio so that the new radio is
                                            // already in SplashScreen's lists when it is selected.
                                            getActivity1().setFavRadio(radioPartage.getReference());
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            // On a cancelled read, only the progress dialog is
                                            // closed; no local radio is created.
                                            dialog.dismiss();
                                        }
                                    }

                            );
                        } else{
                            getActivity1().setFavRadio(r.getReference());
                        }


                    }

                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    deleteRadioDialogue(v);
                }
            });
            signalerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showMultiChoiceDialog(v);
                }
            });
            approuverBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    approuverRadioDialogue(v);
                }
            });

        }
    }
    /**
     * Scales a button down on press and back up on release or cancel. It returns false so the
     * event continues to the view and its click listener still fires.
     */
    private View.OnTouchListener _animListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.startAnimation(_animDown);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.startAnimation(_animUp);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    v.startAnimation(_animUp);
                    break;

                }

            }
            return false;
        }
    };

}

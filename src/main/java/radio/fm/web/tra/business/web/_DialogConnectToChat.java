/*
 * Wraps an AlertDialog built elsewhere that holds login and password fields, themes it when shown,
 * and uses its positive button to register or log in through Firebase. A click validates both
 * fields, turns the login into an email by appending a fixed domain suffix, and tries to create
 * the account. When creation fails it falls back to signing in with the same values. On success it
 * writes a users record, saves the credentials and flags through SplashBaseActivity's preferences
 * editor, sets static flags on SplashScreen and RadiosFragment, and dismisses the dialog. Field
 * colors and error styling follow MainActivity's static theme colors.
 */
package radio.fm.web.tra.business.web;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra._formvalidation.AwesomeValidation;
import radio.fm.web.tra._formvalidation.ValidationCallback;
import radio.fm.web.tra._formvalidation.ValidationHolder;
import radio.fm.web.tra.chat.User;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * Extends AlertDialog, but show() displays and styles the wrapped alertDialog instead, so this
 * object's own window is not shown by it.
 */
public class _DialogConnectToChat extends AlertDialog {

    /**
     * The dialog actually on screen; button, title and progress-dialog lookups all go through it.
     */
    private AlertDialog alertDialog;
    public static Boolean isDisconnected = false;


    private int colorPositive;
    private int colorNegative;
    private int textSizePositive;
    private int textSizeNegative;
    /**
     * Last full email and password sent to Firebase; the completion callbacks read these fields to
     * save them in preferences.
     */
    String email,password;
    /**
     * Holders for the latest error on each field, replaced on every failed check.
     */
    ValidationHolder validationHolderLogin = null;
    ValidationHolder validationHolderPassword = null;

    public FirebaseAuth mAuth;
    public DatabaseReference mDatabase;

    private ProgressDialog mProgressDialog;
    TextInputLayout loginInputLayout;
    TextInputLayout passwordInputLayout;
    TextInputEditText loginEditText;
    TextInputEditText passwordEditText;


    /**
     * The views must already belong to alertDialog's content and must not be null, because
     * initColor styles them and attaches the login watcher right here, before Firebase references
     * are taken.
     */
    public _DialogConnectToChat(Context context, AlertDialog alertDialog, TextInputLayout loginInputLayout, TextInputLayout passwordInputLayout,
                                TextInputEditText loginEditText, TextInputEditText passwordEditText) {

        super(context);
        this.alertDialog = alertDialog;
        this.loginInputLayout = loginInputLayout;
        this.passwordInputLayout = passwordInputLayout;
        this.loginEditText = loginEditText;
        this.passwordEditText = passwordEditText;
        initColor();
        this.initFirebase();

    }

    /**
     * Stores the positive button's color and text size and returns this so the call can be chained
     * after construction.
     */
    public _DialogConnectToChat customButtonPositive(int colorPositive, int textSizePositive) {
        this.colorPositive = colorPositive;
        this.textSizePositive = textSizePositive;
        return this;
    }

    public _DialogConnectToChat customButtonNegative(int colorNegative, int textSizeNegative) {
        this.colorNegative = colorNegative;
        this.textSizeNegative = textSizeNegative;
        return this;
    }

    /**
     * The show listener is set before showing because the dialog's buttons and title views exist
     * only once it is shown; getButton returns null before that.
     */
    public void show() {
        alertDialog.setOnShowListener(showListener());
        alertDialog.show();
    }

    private DialogInterface.OnShowListener showListener() {

        return dialog -> {


            // Each button is recolored along with its grandparent, the container of the button
            // row, so the whole bar takes the theme background.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            View parentPositiveButton = (View) positiveButton.getParent();
            View parentParentPositiveButton = (View) parentPositiveButton.getParent();
            parentParentPositiveButton.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            positiveButton.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);


            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            View parentNegativeButton = (View) negativeButton.getParent();
            View parentParentNegativeButton = (View) parentNegativeButton.getParent();
            parentParentNegativeButton.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            negativeButton.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);


            // The title panel is found by its framework id name, which may resolve to no view on
            // some platform layouts, hence the null check.
            int dialogTitleId = alertDialog.getContext().getResources().getIdentifier("topPanel", "id", "android");
            LinearLayout dialogTitle = alertDialog.findViewById(dialogTitleId);
            if (dialogTitle != null) {

                dialogTitle.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
                dialogTitle.setGravity(Gravity.CENTER_VERTICAL);

            }


            // Wrap-content params with a 40 pixel bottom margin, applied to the title text
            // together with zero padding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 40);
            int titleDividerId = alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            TextView titleDivider = alertDialog.findViewById(titleDividerId);
            titleDivider.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            titleDivider.setPadding(0, 0, 0, 0);
            titleDivider.setLayoutParams(lp);


            // Replacing the button's listener after showing keeps the dialog open on click, so
            // validation errors stay visible; it is dismissed only from the auth success branches.
            positiveButton.setOnClickListener(clickListener(dialog));

            // A LANGUAGE value of 1 mirrors the whole dialog right-to-left; any other value forces
            // left-to-right.
            if (AppSpecificData.LANGUAGE == 1) {
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }


        };
    }

    /**
     * When chat is disabled a click only records that in preferences; when enabled it starts
     * signUp, which may chain into signIn.
     */
    private View.OnClickListener clickListener(DialogInterface dialog) {

        return v -> {

            if (!AppBaseData.IS_CHAT_ENABLED) {
                addChatListener();
            } else {

                signUp();

            }

        };

    }

    /**
     * Runs from the constructor before any check. Both fields get theme colors and hints, but only
     * the login field gets a watcher, so editing it clears its error and colors at once, while a
     * password error stays until the next validation.
     */
    public void initColor() {
        setInputLayoutColor(loginInputLayout, loginEditText);
        setInputLayoutColor(passwordInputLayout, passwordEditText);
        loginInputLayout.setHint(Keys.LOGIN);
        passwordInputLayout.setHint(Keys.MOT_DE_PASSE);
        loginEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                loginInputLayout.setError(null);
                loginInputLayout.setErrorEnabled(false);
                setInputLayoutColor(loginInputLayout, loginEditText);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    String commentText = "";


    /**
     * setBoxStrokeColor covers the focused outline, and the private defaultStrokeColor is written
     * by reflection so the unfocused outline matches. If that field cannot be reached, the trace
     * is printed and the public setters still apply.
     */
    public void setInputLayoutColor(TextInputLayout textInputLayout, EditText editText) {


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
     * Switches a field to the foreground color for error text, hint and outline;
     * setInputLayoutColor puts the background color back.
     */
    public void setErrorColor(TextInputLayout textInputLayout) {

        textInputLayout.setErrorTextColor(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        textInputLayout.setBoxStrokeColor(MainActivity.SELECTED_THEME_FORGROUND);
        try {
            Field field = TextInputLayout.class.getDeclaredField("defaultStrokeColor");
            field.setAccessible(true);
            field.set(textInputLayout, MainActivity.SELECTED_THEME_FORGROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the text before the first @, for example a1@b gives a1; text without @ comes back
     * unchanged.
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

    /**
     * Reached only after signUp fails. The inputs are checked again and the same email is rebuilt,
     * and the progress dialog left open by signUp is hidden when this attempt completes, whether
     * it succeeds or fails.
     */
    private void signIn() {

        if (!validateLoginForm() || !validatePasswordForm()) {
            return;
        }

        // The login field holds just the username; the suffix makes it a Firebase email, and
        // usernameFromEmail strips it off again.
        email = loginEditText.getText().toString() + "@radio.com";
        password = passwordEditText.getText().toString();

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d("_DialogConnectToChat", "signIn:onComplete:" + task.isSuccessful());
                        hideProgressDialog();

                        // Success mirrors signUp: user record, saved credentials and flags, fresh
                        // Firebase references, login field refilled from preferences, then
                        // dismissal.
                        if (task.isSuccessful()) {
                            onAuthSuccess(task.getResult().getUser());
                            RadiosFragment.isDisconnected = true;
                            SplashBaseActivity.edit.putString("email", email);

                            SplashBaseActivity.edit.putString("password", password);
                            SplashBaseActivity.edit.putBoolean("isDisconnected", false);
                            SplashBaseActivity.edit.commit();
                            SplashScreen.isAuthSuccess = true;
                            SplashScreen.isDisconnected = false;
                            initFirebase();
                            initScreen();
                            SplashBaseActivity.edit.putBoolean("isConnectDialogueAlreadyValidated", true);
                            SplashBaseActivity.edit.commit();
                            alertDialog.dismiss();
                        } else {


                            // Both fields get the same incorrect-login message. validateLoginForm
                            // reset mHasFailed and nothing has failed since, so with auto-focus on
                            // the login field takes focus and the password call is then ignored.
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
     * Entry point from the positive button. The password check runs only when the login check
     * passes, and nothing is sent to Firebase unless both pass.
     */
    private void signUp() {
        Log.d("_DialogConnectToChat", "signUp");
        if (!validateLoginForm() || !validatePasswordForm()) {
            return;
        }
        // Closed in the success branch below, or by signIn's completion after a failed creation.
        showProgressDialog();
        email = loginEditText.getText().toString() + "@radio.com";
        password = passwordEditText.getText().toString();

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d("_DialogConnectToChat", "createUser:onComplete:" + task.isSuccessful());

                        if (task.isSuccessful()) {

                            hideProgressDialog();

                            onAuthSuccess(task.getResult().getUser());

                            SplashBaseActivity.edit.putString("email", email);

                            SplashBaseActivity.edit.putString("password", password);
                            SplashBaseActivity.edit.putBoolean("isDisconnected", false);
                            SplashBaseActivity.edit.commit();
                            SplashScreen.isAuthSuccess = true;
                            SplashScreen.isDisconnected = false;
                            initFirebase();
                            initScreen();
                            RadiosFragment.isDisconnected = true;
                            alertDialog.dismiss();

                            SplashBaseActivity.edit.putBoolean("isConnectDialogueAlreadyValidated", true);
                            SplashBaseActivity.edit.commit();


                        } else {
                            // The account may already exist, so try to log in with it
                            signIn();

                        }
                    }
                });
    }

    /**
     * Takes the display name from the account email and stores it together with the uid and email.
     */
    private void onAuthSuccess(FirebaseUser user) {
        String username = usernameFromEmail(user.getEmail());

        // Write new user
        writeNewUser(user.getUid(), username, user.getEmail());

    }

    /**
     * Resets mHasFailed so the first failure of this click can take focus, restores normal colors
     * on both fields and clears the login error before checking. Empty login gives the required
     * message; any character outside ASCII letters and digits, for example ab_c or a space, gives
     * the alphanumeric message.
     */
    private boolean validateLoginForm() {
        mHasFailed = false;
        setInputLayoutColor(loginInputLayout, loginEditText);
        setInputLayoutColor(passwordInputLayout, passwordEditText);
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

        } else {
            return true;
        }

    }


    /**
     * Relies on validateLoginForm having reset mHasFailed just before it. Empty text gives the
     * required message; 1 to 5 characters, for example 12345, gives the length message; 6 or more
     * passes.
     */
    private boolean validatePasswordForm() {
        setInputLayoutColor(loginInputLayout, loginEditText);
        setInputLayoutColor(passwordInputLayout, passwordEditText);
        passwordInputLayout.setError(null);
        passwordInputLayout.setErrorEnabled(false);

        if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            validationHolderPassword = new ValidationHolder(passwordInputLayout, Keys.PASSWORD_OBLIGATOIR);
            mValidationCallback.execute(validationHolderPassword);
            requestFocus(validationHolderPassword);
            setErrorColor(passwordInputLayout);
            return false;
        } else if (passwordEditText.getText().toString().length() < 6) {
            validationHolderPassword = new ValidationHolder(passwordInputLayout, Keys.MOT_DE_PASSE_CARACTERE);
            mValidationCallback.execute(validationHolderPassword);
            requestFocus(validationHolderPassword);
            setErrorColor(passwordInputLayout);
            return false;

        } else {
            return true;
        }

    }

    /**
     * setValue replaces whatever is at users/<uid>, so each successful sign-up or sign-in rewrites
     * the record with the current name and email.
     */
    private void writeNewUser(String userId, String name, String email) {
        User user = new User(name, email);
        mDatabase.child("users").child(userId).setValue(user);
    }

    /**
     * The empty string also matches this pattern; validateLoginForm rejects empty input before
     * calling it.
     */
    public boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Called in the constructor and again after each successful auth; both calls return the
     * default app's shared instances.
     */
    public void initFirebase() {
        // [START initialize_database_ref]
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // [END initialize_database_ref]
        // [START initialize_auth]
        mAuth = FirebaseAuth.getInstance();
        // [END initialize_auth]
    }


    /**
     * Writes chatEnabled false, and only when chat is disabled, the same condition the click
     * listener already checked.
     */
    public void addChatListener() {

        if (!AppBaseData.IS_CHAT_ENABLED) {
            SplashBaseActivity.edit.putBoolean("chatEnabled", false);
            SplashBaseActivity.edit.commit();
        }

    }

    /**
     * Does nothing when no progress dialog was created yet or it is already hidden.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Created on first use with alertDialog's context and reused afterwards; the user cannot
     * cancel it, so only hideProgressDialog closes it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(alertDialog.getContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading...");
        }

        mProgressDialog.show();
    }

    /**
     * Shows a holder's message as the error of its TextInputLayout, styled with
     * mErrorTextAppearance.
     */
    private ValidationCallback mValidationCallback = new ValidationCallback() {
        @Override
        public void execute(ValidationHolder validationHolder) {
            TextInputLayout inputLayout = validationHolder.getTextInputLayout();
            inputLayout.setErrorTextAppearance(mErrorTextAppearance);
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(validationHolder.getErrMsg());
        }
    };

    private int mErrorTextAppearance = R.style.AwesomeValidation_TextInputLayout;
    /**
     * Set by the first failure that takes focus and reset at the start of validateLoginForm, so
     * one click moves focus to at most one field.
     */
    private boolean mHasFailed = false;

    /**
     * With auto-focus on and no earlier failure, focuses the holder's field and puts the cursor
     * after its last character, for example position 4 for abcd.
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
     * Fills the login field with the username part of the saved email; the preference default is
     * empty, which leaves the field unchanged.
     */
    public void initScreen() {

        String email = SplashBaseActivity.pref.getString("email", "");


        if (email != null && !email.equals("")) {
            loginEditText.setText(usernameFromEmail(email));
        }


    }


}

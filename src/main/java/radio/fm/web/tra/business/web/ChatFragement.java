/*
 * Runs the chat panel of the hover menu: a login form that creates or signs in a Firebase account
 * from a username and password, and a live comment list for the selected radio's post.
 * Construction inflates the layout, fills the form and shows the chat when a user is already
 * signed in. Attaching to the window loads the room by adding Realtime Database listeners for the
 * post's comments and for the newest blocked-users record, and detaching removes them. Each
 * incoming comment must pass checks for reports, deletion and blocking before sendMessage adds it
 * to chatMessages, the list behind the adapter. Static fields of SplashScreen, RadiosFragment and
 * MainActivity carry the auth state, the post key and the theme between this view and the rest of
 * the app.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.chat.BlockedPostUsers;
import radio.fm.web.tra.chat.ChatListAdapter;
import radio.fm.web.tra.chat.Comment;
import radio.fm.web.tra.chat.Post;
import radio.fm.web.tra.chat.User;
import radio.fm.web.tra.fbutton.widget.FButton;
import radio.fm.web.tra.firebase.database.ChatMessage;
import radio.fm.web.tra.firebase.database.Status;
import radio.fm.web.tra.firebase.database.UserType;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

 /**
  * A FrameLayout used as hover navigator content; getView returns the layout itself, and it is
  * registered on the EventBus only while attached.
  */
 public class ChatFragement    extends FrameLayout implements NavigatorContent {

    private FButton mSignUpButton,accept;
    private ImageView enterChatView1;
    private TextView chatEditText1;
    private ProgressDialog mProgressDialog;
    private EditText mEmailField;
    private EditText mPasswordField;
    private ChatListAdapter listAdapter;
    private Drawable send,ic_chat_send_active;
    /**
     * Messages currently shown, in arrival order. initChat and checkBlockedPostUsers swap in new
     * lists, and each swap is followed by a new ChatListAdapter so the list never shows a stale
     * one.
     */
    private ArrayList<ChatMessage> chatMessages;
    private ListView chatListView;
    private RelativeLayout chat_layout;
    RelativeLayout racine;
    private LinearLayout layout_chat_condition,layout_email;
    private TextView message,chat_condition_text;
    String email;
    String password;
    private final EventBus mBus;

    private Drawable disconnect_icone;
    /**
     * Static, so it is shared by every instance; a successful sign-in or sign-up sets it to false.
     */
    public static Boolean isDisconnected = false;
    /**
     * Holds at most one record, the newest child of blocked-post-users, because each listener
     * event replaces the whole list. isUserPostsBlocked and isUserPostsSignaled read it, and being
     * static it outlives this view.
     */
    public static List<BlockedPostUsers>blockedPostUsersList = new ArrayList<>();



    /**
     * The saved language preference is loaded into AppSpecificData.LANGUAGE before the layout is
     * built. The bus is kept for registerSticky in onAttachedToWindow.
     */
    public ChatFragement(Context context, EventBus aBus) {
        super(context);
        AppSpecificData.LANGUAGE = SplashBaseActivity.pref.getInt("language",AppSpecificData.LANGUAGE);
        mBus = aBus;
        init();
    }
    /**
     * The order matters: initChat must run before onAuthSuccess, because chat_layout is only
     * assigned inside initChat's rebuild block. At construction lastSelectedkey is null, so that
     * block always runs, but isFromOnAttachWindow is false and no database listener is added yet.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_fragement,this, true);
        racine = (RelativeLayout) findViewById(R.id.racine);
        // Keeps initChat from adding listeners until the view is actually on screen.
        isFromOnAttachWindow = false;
        // The shared Firebase references are created here only when SplashScreen has not set them
        // yet.
        if(SplashScreen.mDatabase == null) SplashScreen.mDatabase = FirebaseDatabase.getInstance().getReference();
        if(SplashScreen.mAuth == null) SplashScreen.mAuth = FirebaseAuth.getInstance();
         initSignin();
         initChat();
         if (SplashScreen.mAuth.getCurrentUser() != null) {
            onAuthSuccess(SplashScreen.mAuth.getCurrentUser());
         } else {
            // No signed-in user, so the terms and the login form are shown instead of the chat.
            layout_chat_condition.setVisibility(View.VISIBLE);
            layout_email.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        isFromOnAttachWindow = true;
        getActivity().selectedFragment = "ChatFragement";
        if(SplashScreen.mDatabase == null) SplashScreen.mDatabase = FirebaseDatabase.getInstance().getReference();
        if(SplashScreen.mAuth == null) SplashScreen.mAuth = FirebaseAuth.getInstance();
        AppSpecificData.LANGUAGE = SplashBaseActivity.pref.getInt("language",AppSpecificData.LANGUAGE);
        mBus.registerSticky(ChatFragement.this);
        initSigninColor();
        // The empty branch leaves the room unloaded while the terms or login screen is up and no
        // sign-in has succeeded. Otherwise initChat runs; after a detach reload is true, so it
        // rebuilds the list and adds the listeners again.
        if((layout_chat_condition == null || layout_chat_condition.getVisibility()==View.VISIBLE) && (!SplashScreen.isAuthSuccess)){

           }else {

            initChat();
            if (SplashScreen.mAuth.getCurrentUser() != null) {

                onAuthSuccess(SplashScreen.mAuth.getCurrentUser());

            } else {

                layout_chat_condition.setVisibility(View.VISIBLE);
                layout_email.setVisibility(View.VISIBLE);

            }
        }

        MainActivity.radiosFragment.hideToastStationNondisponible();
        MainActivity.radiosFragment.hideToastLongClick();
        Objects.requireNonNull(MainActivity.radiosFragment);
        initThemeColor();
        // The labels are set again on each attach, after the language preference has been read
        // again.
        message.setText(Keys.CHAT_MESSAGE);
        mSignUpButton.setText(Keys.SE_CONNECTER);
        mEmailField.setHint(Keys.LOGIN);
        mPasswordField.setHint(Keys.MOT_DE_PASSE);
        accept.setText(Keys.CONDITION_ACCEPTER);
        // From API 24 the flags overload of fromHtml is used; older devices only have the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            chat_condition_text.setText(Html.fromHtml(Keys.CHAT_CONDITION, Html.FROM_HTML_MODE_COMPACT) );

        else
            chat_condition_text.setText(Html.fromHtml(Keys.CHAT_CONDITION) );

     }

    @Override
    protected void onDetachedFromWindow ()
     {
        mBus.unregister(this);
        // The room's listeners hold this view: they go with it, and the next attach loads the room again.
        if (blockedPostUsersListener != null) FirebaseDatabase.getInstance().getReference("blocked-post-users").removeEventListener(blockedPostUsersListener);
        if (commentsListener != null) mCommentsReference.removeEventListener(commentsListener);
        // Makes the next initChat rebuild the room even when the post key has not changed.
        reload = true;
        super.onDetachedFromWindow();
    }

    /**
     * Finds the login views, wires the sign-up button and fills in the texts. The username is
     * prefilled from the saved email, and the password row stays hidden until the terms are
     * accepted.
     */
    public void initSignin(){
        mEmailField = (EditText) findViewById(R.id.field_email);
        mPasswordField = (EditText) findViewById(R.id.field_password);
        mSignUpButton = (FButton) findViewById(R.id.button_sign_up);
        message = (TextView) findViewById(radio.fm.web.tra.model.R.id.message);
        layout_chat_condition = (LinearLayout) findViewById(R.id.layout_chat_condition);
        layout_email = (LinearLayout) findViewById(R.id.layout_email);
        accept = (FButton) findViewById(R.id.accept);
        chat_condition_text = (TextView) findViewById(R.id.chat_condition_text);
        mSignUpButton.setOnClickListener(signinListener);
        message.setText(Keys.CHAT_MESSAGE);
        mSignUpButton.setText(Keys.SE_CONNECTER);
         mEmailField.setHint(Keys.LOGIN);
        mPasswordField.setHint(Keys.MOT_DE_PASSE);
        accept.setText(Keys.CONDITION_ACCEPTER);
        chat_condition_text.setText(Keys.CHAT_CONDITION);
        // The saved value is a full login email, so only its username part goes in the field:
        // "dj42@host" shows as "dj42".
        String mail = SplashBaseActivity.pref.getString("email","");
        if(mail != null || !mail.equals(""))
            mEmailField.setText(usernameFromEmail(mail));
        initSigninColor();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById(R.id.layout_login_password).setVisibility(View.GONE);
        // Accepting hides the button and the terms text and reveals the password row, which is the
        // only way that row appears after initSignin.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept.setVisibility(View.GONE);
                findViewById(R.id.condition).setVisibility(View.GONE);
                findViewById(R.id.layout_login_password).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps the text before the first "@": "dj42@host" gives "dj42", and a string without "@"
     * comes back whole.
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

    /**
     * Colours come from MainActivity's static theme values; the disconnect icon is loaded again
     * and tinted on each call, so a theme change shows on the next attach.
     */
    public void initSigninColor(){

        mSignUpButton.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
        mSignUpButton.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        mEmailField.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        mPasswordField.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        mPasswordField.setHintTextColor(MainActivity.SELECTED_THEME_COLOR3);
        mEmailField.setHintTextColor(MainActivity.SELECTED_THEME_COLOR3);
        accept.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        accept.setButtonColor(MainActivity.SELECTED_THEME_BACKGROUND);
        chat_condition_text.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        message.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        ImageView disconnect = (ImageView) findViewById(R.id.disconnect);
        disconnect_icone = getContext().getResources().getDrawable(R.drawable.disconnect);
        disconnect_icone.setColorFilter(MainActivity.PORTER_FORGROUND);
        disconnect.setImageDrawable(disconnect_icone);
     }

    /**
     * A tap always tries signUp first, and signUp falls back to signIn. While chat is disabled the
     * tap only saves that state through addChatListener.
     */
    View.OnClickListener signinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppBaseData.IS_CHAT_ENABLED) {
                addChatListener();
                return;
            }
            signUp();
        }
    };

    /**
     * Reached from signUp's failure path while signUp's progress dialog is still up, so the dialog
     * is hidden here whatever the result. On success the credentials and flags are saved and
     * reload is set, so initChat rebuilds the room for this user.
     */
    private void signIn() {
         if (!validateForm()) {
             return;
         }
         // A fixed domain is appended to the username, the same as in signUp, so an account is
         // identified by its username alone.
         email = mEmailField.getText().toString() + "@radio.com";
         password = mPasswordField.getText().toString();
         SplashScreen.mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                     @Override
                     public void onComplete(Task<AuthResult> task) {
                         Log.d("ChatFragement", "signIn:onComplete:" + task.isSuccessful());
                        hideProgressDialog();
                         if (task.isSuccessful()) {
                            onAuthSuccess(task.getResult().getUser());
                            isDisconnected = false;
                            reload = true;
                            SplashBaseActivity.edit.putString("email",email);
                            SplashBaseActivity.edit.putString("password",password);
                            SplashBaseActivity.edit.putBoolean("isDisconnected",false);
                            SplashBaseActivity.edit.commit();
                            SplashScreen.isAuthSuccess = true;
                            SplashScreen.isDisconnected = false;
                            initChat();

                        } else {
                            // Any failed sign-in is reported on the username field, since the form
                            // keeps no separate error for the password.
                            mEmailField.setError(Keys.LOGIN_OU_PASSE_INCORRECT);
                        }

                     }
                 });
     }

    /**
     * Validates the form, shows the non-cancelable dialog and tries to create the account. Any
     * failure, not only an existing account, falls through to signIn, which sends the same
     * credentials.
     */
    private void signUp() {

         Log.d("ChatFragement", "signUp");
        if (!validateForm()) {
            return;
         }
         showProgressDialog();
         email = mEmailField.getText().toString() + "@radio.com";
         password = mPasswordField.getText().toString();
         SplashScreen.mAuth.createUserWithEmailAndPassword(email, password)
                 .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                     @Override
                     public void onComplete(Task<AuthResult> task) {
                         Log.d("ChatFragement", "createUser:onComplete:" + task.isSuccessful());
                         if (task.isSuccessful()) {
                             hideProgressDialog();
                             onAuthSuccess(task.getResult().getUser());
                             SplashBaseActivity.edit.putString("email",email);
                             SplashBaseActivity.edit.putString("password",password);
                             SplashBaseActivity.edit.putBoolean("isDisconnected",false);
                             SplashBaseActivity.edit.commit();
                              SplashScreen.isAuthSuccess = true;
                             SplashScreen.isDisconnected = false;
                             // Setting reload before initChat makes it rebuild even though the
                             // post key is unchanged. The listeners are only added again when the
                             // view is attached.
                             reload = true;
                             initChat();
                             isDisconnected = false;
                         } else {
                               // Account already exists: try to sign in instead
                               signIn();
                           }
                     }
                 });

    }

    /**
     * Writes the users/uid record on every successful auth, including at startup, and then
     * switches from the login screen to the chat. It needs chat_layout, which initChat assigns.
     */
    private void onAuthSuccess(FirebaseUser user) {
         String username = usernameFromEmail(user.getEmail());
         writeNewUser(user.getUid(), username, user.getEmail());
         chat_layout.setVisibility(View.VISIBLE);
         layout_chat_condition.setVisibility(View.GONE);
         layout_email.setVisibility(View.GONE);
    }

    /**
     * The username checks stop at the first failure, while both password checks always run. An
     * empty password first gets REQUIRED, and that message is then replaced by the length message
     * because 0 < 6. "abc" fails on length, and "abcdef" passes.
     */
    private boolean validateForm() {
         boolean result = true;
         if(TextUtils.isEmpty(mEmailField.getText().toString())) {
             mEmailField.setError(Keys.REQUIRED);
             mEmailField.requestFocusFromTouch();
             return false;
        }
        else
            mEmailField.setError(null);

         // Only ASCII letters and digits pass, so "dj_42" is rejected here. An empty name never
         // gets this far because of the check above.
         if(!isAlphaNumeric(mEmailField.getText().toString())) {
             mEmailField.setError(Keys.ALPHA_NUMERIC);
             mEmailField.requestFocusFromTouch();
             return false;
         }
         else
             mEmailField.setError(null);


          if(TextUtils.isEmpty(mPasswordField.getText().toString())) {
             mPasswordField.setError(Keys.REQUIRED);
             result = false;
        }
        else
             mPasswordField.setError(null);
         if(mPasswordField.getText().toString().length() < 6){
             mPasswordField.setError(Keys.MOT_DE_PASSE_CARACTERE);
             result = false;
         }
         else
             mPasswordField.setError(null);
         return result;
     }

    /**
     * setValue replaces the whole users/uid node with this name and email, so any other field
     * stored there is removed.
     */
    private void writeNewUser(String uid,String name, String email) {
        User user = new User(name,email);
        SplashScreen.mDatabase.child("users").child(uid).setValue(user);
     }

    /**
     * The * lets an empty string match; validateForm rejects empty names before this call.
     */
    public boolean isAlphaNumeric(String s){
        String pattern= "^[a-zA-Z0-9]*$";
        if(s.matches(pattern)){
            return true;
        }
        return false;
    }

     /**
      * Post key whose room was last loaded while attached. initChat compares it with the current
      * key to decide whether to rebuild.
      */
     public String lastSelectedkey = null;
    public boolean isFromOnAttachWindow = false;
    /**
     * Set after sign-in, sign-up and detach so that initChat rebuilds even for the same post key.
     */
    public boolean reload = false;

    /**
     * Chooses the post from the default radio, or the app default, and rebuilds only when needed.
     * For example, once post "A" has been loaded while attached, another call with "A" and reload
     * false does nothing. Switching to "B", or calling after a detach, creates fresh lists and
     * adapter, rewires the input, and, if attached, swaps the listeners.
     */
    public void initChat() {
         // Opening the chat clears the default radio's new-comment marker.
         if(RadiosFragment.defaultRadio != null)
            RadiosFragment.defaultRadio.setNewComment(null);
         if(RadiosFragment.defaultRadio != null && RadiosFragment.defaultRadio.getPostkey() != null)
             postkey = RadiosFragment.defaultRadio.getPostkey();
         else
             postkey = AppSpecificData.DEFAULT_POST;
         // Points at posts/<postkey>; onNewMessage runs its count transaction on this node.
         mPostReference = FirebaseDatabase.getInstance().getReference().child("posts").child(postkey);
         if(lastSelectedkey == null || !postkey.equals(lastSelectedkey) || reload){
            chatMessages = new ArrayList<>();
            listMess = new ArrayList<>();
             chatListView = (ListView)findViewById(R.id.chat_list_view);
            chatEditText1 = (EditText)findViewById(R.id.chat_edit_text1);
            enterChatView1 = (ImageView)findViewById(R.id.enter_chat1);
            chat_layout  = (RelativeLayout)findViewById(R.id.chat_layout);
            disconnect_icone = getContext().getResources().getDrawable(R.drawable.disconnect);
             if(MainActivity.selectedTheme == 4)
               disconnect_icone.setColorFilter(MainActivity.PORTER_BACKGROUND);
             else
                 disconnect_icone.setColorFilter(MainActivity.PORTER_FORGROUND);
             listAdapter = new ChatListAdapter(chatMessages, getActivity());
             chatListView.setAdapter(listAdapter);
             chatEditText1.setOnKeyListener(keyListener);
             enterChatView1.setOnClickListener(clickListener);
             // Removing before adding keeps repeated rebuilds from stacking the same watcher on
             // the field.
             chatEditText1.removeTextChangedListener(watcher1);
             chatEditText1.addTextChangedListener(watcher1);
             send  =  getResources().getDrawable(R.drawable.ic_chat_send);
             ic_chat_send_active  =  getResources().getDrawable(R.drawable.ic_chat_send_active);
            if(isFromOnAttachWindow){
                lastSelectedkey = postkey;
                reload = false;
                // The old listeners are removed first, so the previous post's comments stop
                // arriving. mCommentsReference still points at the old post here, because
                // getPostComments only reassigns it afterwards.
                if (blockedPostUsersListener != null) FirebaseDatabase.getInstance().getReference("blocked-post-users").removeEventListener(blockedPostUsersListener);
                if (commentsListener != null) mCommentsReference.removeEventListener(commentsListener);
                getBlockedPostUsers();
                getPostComments();
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ImageView disconnect = (ImageView) findViewById(R.id.disconnect);
            disconnect.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     disconnect();
                  }
             });
        }
     }

    /**
     * mCommentsReference is post-comments/<postkey>; getPostComments sets it, and postComment
     * pushes new comments into it.
     */
    private DatabaseReference mCommentsReference,mPostReference;
    private ChildEventListener blockedPostUsersListener, commentsListener;
    String commentText = "";
    /**
     * Static, so the current post key is shared by all instances and readable from elsewhere.
     */
    public static String postkey;
    /**
     * Formatted dates that already have a separator in the current list; it is reset only when
     * initChat rebuilds.
     */
    List<String> listMess  =  new ArrayList<>();

    /**
     * Every Enter key-down is consumed, and it only posts when the event comes from the chat
     * field. Any other key returns false, so normal typing goes on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener( ) {
        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                EditText editText = (EditText) v;
                if( v == chatEditText1) {
                    if (!AppBaseData.IS_CHAT_ENABLED) {
                        addChatListener();
                        return true;
                    }

                    // The text is kept in a field because postComment reads commentText later,
                    // inside its asynchronous callback, after the input has been cleared.
                    commentText = editText.getText().toString();
                    postComment();
                    chatEditText1.setText("");

                 }
                return true;
            }
            return false;
        }
    };

    /**
     * Reads the user's record once to get the author name, then pushes the comment and bumps the
     * post's comment count. Nothing is added to the list here; the pushed comment comes back
     * through getPostComments' onChildAdded. With no signed-in user the uid is "NONE". If the read
     * is cancelled, the comment is dropped without notice.
     */
    private void postComment() {

         final String uid = getUid();
         FirebaseDatabase.getInstance().getReference().child("users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                     @Override
                     public void onDataChange(DataSnapshot dataSnapshot) {
                         // Get user information
                         User user = dataSnapshot.getValue(User.class);
                         String authorName = usernameFromEmail(user.email);

                          // Create new comment object
                         Comment comment = new Comment(uid, authorName, commentText,new Date());

                         // Push the comment, it will appear in the list
                         mCommentsReference.push().setValue(comment);
                         onNewMessage();
                       }

                     @Override
                     public void onCancelled(DatabaseError databaseError) {
                     }
                 });

      }

    /**
     * Bumps commentCount on the post inside a transaction, so concurrent posts from several
     * clients all count. Firebase may run doTransaction more than once under contention, and each
     * run starts from the latest value.
     */
    private void onNewMessage() {
        if(RadiosFragment.defaultRadio != null)
            RadiosFragment.defaultRadio.setNewComment(null);

        mPostReference.runTransaction(new Transaction.Handler() {
             @Override
             public Transaction.Result doTransaction(MutableData mutableData) {
                 Post p = mutableData.getValue(Post.class);
                 // A missing post node is left as it is rather than created.
                 if (p == null) {
                     return Transaction.success(mutableData);
                 }
                 // A post without a count starts from 0, so the first comment stores 1. A count of
                 // 41 becomes 42.
                 if (p.commentCount == null) {
                     p.commentCount = 0L;
                 }

                 p.commentCount = p.commentCount + 1;

                  // Set value and report transaction success
                 mutableData.setValue(p);
                 return Transaction.success(mutableData);
             }

             @Override
             public void onComplete(DatabaseError databaseError, boolean b,
                                    DataSnapshot dataSnapshot) {
             }
         });
      }

    /**
     * Same flow as the Enter key: check that chat is enabled, copy the text, post it and clear the
     * field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener( ) {
        @Override
        public void onClick(View b) {
            if( b == enterChatView1) {
                if (!AppBaseData.IS_CHAT_ENABLED) {
                    addChatListener();
                    return ;
                }


                commentText = chatEditText1.getText().toString();
                postComment();
                chatEditText1.setText("");

             }
        }
    };

    /**
     * Switches the send icon between its inactive and active images as the text changes.
     */
    private final TextWatcher watcher1 = new TextWatcher( ) {

        // afterTextChanged runs after onTextChanged for the same edit, so its choice is the one
        // that stays: the inactive icon for empty text, the active icon otherwise.
        public void afterTextChanged( Editable s) {

            if (s.length() == 0)
                enterChatView1.setImageResource(R.drawable.ic_chat_send);
            else
                enterChatView1.setImageResource(R.drawable.ic_chat_send_active);
         }
        public void beforeTextChanged( CharSequence s, int start, int count, int after) {

         }
        public void onTextChanged( CharSequence s, int start, int before, int count) {
            if(!chatEditText1.getText().toString().equals(""))
            {
                enterChatView1.setImageResource(R.drawable.ic_chat_send);
            }
        }
     };

    /**
     * Signs out of Firebase, marks SplashScreen and RadiosFragment as disconnected, saves the flag
     * and swaps the chat back for the terms and login form.
     */
    public void disconnect() {
        FirebaseAuth.getInstance().signOut();
        SplashScreen.isAuthSuccess = false;
        SplashScreen.isDisconnected = true;
        RadiosFragment.isDisconnected = true;
        accept.setVisibility(View.VISIBLE);
        SplashBaseActivity.edit.putBoolean("isDisconnected",true);
        SplashBaseActivity.edit.commit();
        chat_layout.setVisibility(View.GONE);
        layout_chat_condition.setVisibility(View.VISIBLE);
        layout_email.setVisibility(View.VISIBLE);

    }

     /**
      * Unwraps ContextWrapper layers until it reaches an Activity and casts that to MainActivity.
      * It returns null when the chain holds no Activity.
      */
     public MainActivity getActivity(){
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
     * The sending paths call this instead of posting while chat is disabled. It only stores
     * chatEnabled=false and does nothing when chat is enabled.
     */
    public void addChatListener() {
        if(!AppBaseData.IS_CHAT_ENABLED) {

            SplashBaseActivity.edit.putBoolean("chatEnabled",false);
            SplashBaseActivity.edit.commit();
         }

      }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
             mProgressDialog.dismiss();
         }
     }

    /**
     * The dialog is created once and reused on later calls; being non-cancelable, it stays until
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
     * Returns "NONE" when nobody is signed in. postComment then reads users/NONE, and its comment
     * would carry that uid.
     */
    public String getUid() {
        if(FirebaseAuth.getInstance() != null && FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().getUid() != null)
            return FirebaseAuth.getInstance().getCurrentUser().getUid();
        else
            return "NONE";
    }

     /**
      * Themes 1 to 3 use background drawables and theme 4 a solid foreground colour; any other
      * value leaves the background unchanged.
      */
     public void initThemeColor() {
         switch (MainActivity.selectedTheme) {
            case  1 :{//THEME 1
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1_2));

             }
            break;

            case 2  :{//THEME 2
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2_2));

             }
            break;

            case  3 :{ //THEME 3
                racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3_2));

             }
            break;

            case 4  :{//THEME 4
                racine.setBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);

            }
            break;

            default: {
             }
         }

      }

    /**
     * Listens only to the newest child of blocked-post-users because of limitToLast(1).
     * onChildAdded fires once for the existing newest record and again for each later one. Each
     * add or change replaces the list with that single record and filters the shown messages
     * again.
     */
    private void getBlockedPostUsers(){
        Query blockedPostUsersReferenceRef = FirebaseDatabase.getInstance().getReference("blocked-post-users").limitToLast(1);
        blockedPostUsersListener = blockedPostUsersReferenceRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                blockedPostUsersList = new ArrayList<>();
                BlockedPostUsers blockedPostUsers = dataSnapshot.getValue(BlockedPostUsers.class);
                blockedPostUsersList.add(blockedPostUsers);
                checkBlockedPostUsers();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                blockedPostUsersList = new ArrayList<>();

                blockedPostUsersList.add(dataSnapshot.getValue(BlockedPostUsers.class));
                checkBlockedPostUsers();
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
    }

     /**
      * Builds a new list of the messages that pass every check, and the local named toRemove
      * collects exactly the kept ones. A message is dropped when it has COUNT_SIGNALER or more
      * reports, is deleted, is blocked by the current user, or its author appears in the blocked
      * or signaled lists; a message without a uuid is dropped as well. With COUNT_SIGNALER at 3, a
      * message with 3 reports goes and one with 2 stays.
      */
     public void checkBlockedPostUsers(){
        ArrayList<ChatMessage>toRemove = new ArrayList<>();
        for (ChatMessage item:chatMessages) {
            if(item.getMessageUuid() != null){
                if((item.countSignaler != null && (item.countSignaler.size() >= AppBaseData.COUNT_SIGNALER))
                        ||(item.isDeleted != null && item.isDeleted)
                        || (item.blockedBy!=null && item.blockedBy.containsKey(getCurrentUserName()))
                        || isUserPostsBlocked(getCurrentUserName(),item.getAuthor())
                        || isUserPostsSignaled(getCurrentUserName(),item.getAuthor())

                ){
                } else
                    toRemove.add(item);
            }
        }

        chatMessages = toRemove;
        listAdapter = new ChatListAdapter(chatMessages, getActivity());
        // Clearing the adapter first makes the ListView drop its old views before the new adapter
        // is set.
        chatListView.setAdapter(null);
        chatListView.setAdapter(listAdapter);
    }

    /**
     * Listens to the last CHAT_MAX_MESSAGE comments of the current post. onChildAdded fires for
     * each existing comment in order, then for each new one, and a message enters the list only
     * through this callback.
     */
    private void getPostComments(){
        mCommentsReference = FirebaseDatabase.getInstance().getReference()
                .child("post-comments").child(postkey);

        commentsListener = mCommentsReference.limitToLast(AppBaseData.CHAT_MAX_MESSAGE).addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                // Comments without a uid are ignored.
                if(comment != null && comment.uid != null){
                    // Both branches drop comments that are over-reported or deleted. For the
                    // signed-in user's own comments the three block checks run only when blockedBy
                    // is present; other users' comments always go through all three. The
                    // own-comment branch passes UserType.OTHER and the other branch UserType.SELF.
                    if(comment.uid.equals(getUid())) {

                          if((!(comment.countSignaler != null &&(comment.countSignaler.size() >= AppBaseData.COUNT_SIGNALER)))
                            &&   (!(comment.isDeleted != null && comment.isDeleted) )) {

                             if(comment.blockedBy != null){
                                  if(!comment.blockedBy.containsKey(getCurrentUserName()) && !isUserPostsBlocked(getCurrentUserName(),comment.author) && !isUserPostsSignaled(getCurrentUserName(),comment.author) )
                                    sendMessage(comment.uid, comment.text, UserType.OTHER, comment.date,comment.author,dataSnapshot.getKey(),comment.countSignaler,comment.blockedBy,comment.isDeleted);

                              } else{
                                 sendMessage(comment.uid, comment.text, UserType.OTHER, comment.date,comment.author,dataSnapshot.getKey(),comment.countSignaler,comment.blockedBy,comment.isDeleted);

                              }
                          }

                      }else{
                          if((!(comment.countSignaler != null &&(comment.countSignaler.size() >= AppBaseData.COUNT_SIGNALER)))
                                  &&   (!(comment.isDeleted != null && comment.isDeleted) )) {
                              if(!(comment.blockedBy != null && comment.blockedBy.containsKey(getCurrentUserName())) && !isUserPostsBlocked(getCurrentUserName(),comment.author)  && !isUserPostsSignaled(getCurrentUserName(),comment.author) )
                                  sendMessage(comment.uid, comment.text, UserType.SELF, comment.date,comment.author,dataSnapshot.getKey(),comment.countSignaler,comment.blockedBy,comment.isDeleted);
                          }

                      }
                    // Scrolls to the last row after every comment that has a uid, even when that
                    // comment was filtered out.
                    chatListView.setSelection(chatListView.getCount() - 1);
                }

             }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                // Can only remove a message: it looks for the shown message with this key that now
                // fails a check and drops it. A change that keeps the comment visible leaves the
                // shown text as it was, and a comment that becomes visible is not added back.
                Comment comment = dataSnapshot.getValue(Comment.class);
                if(comment !=null && comment.uid != null) {
                    int index = -1;
                    for (ChatMessage item : chatMessages) {
                        if(item.getKey()  !=null && item.getKey().equals(dataSnapshot.getKey())){
                            if((comment.countSignaler != null && (comment.countSignaler.size() >= AppBaseData.COUNT_SIGNALER))
                                    ||(comment.isDeleted != null && comment.isDeleted)
                                    || (comment.blockedBy!=null && comment.blockedBy.containsKey(getCurrentUserName()))
                                    || isUserPostsBlocked(getCurrentUserName(),comment.author)
                                    || isUserPostsSignaled(getCurrentUserName(),comment.author)
                            ){
                                index = chatMessages.indexOf(item);
                            }

                        }
                    }
                    if(index != -1){
                        chatMessages.remove(index);
                        // A new adapter replaces the old one after each removal, in the same way
                        // as checkBlockedPostUsers.
                        listAdapter = new ChatListAdapter(chatMessages, getActivity());
                        chatListView.setAdapter(null);
                        chatListView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    }

                 }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                String commentKey = dataSnapshot.getKey();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                Comment movedComment = dataSnapshot.getValue(Comment.class);
                String commentKey = dataSnapshot.getKey();
             }

            @Override
            public void onCancelled(DatabaseError databaseError) {
             }
        });
     }

    /**
     * Turns a filtered comment into a ChatMessage and appends it. Text that is only whitespace,
     * such as "   ", is skipped.
     */
    private void sendMessage(String uuid, String message, UserType userType, Date date,String author,String key,Map<String, Boolean> countSignaler,Map<String, Boolean> blockedBy,Boolean isDeleted) {
        if (message.trim().length() == 0){
             return;
        }
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setMessageUuid(uuid);
        chatMsg.setMessageStatus(Status.SENT);
        chatMsg.setMessageText(message);
        chatMsg.setUserType(userType);
        chatMsg.setMessageTime(date.getTime());
        chatMsg.setKey(key);
        chatMsg.setDate(date);
        chatMsg.setCountSignaler(countSignaler);
        chatMsg.setBlockedBy(blockedBy);
        chatMsg.setAuthor(author);
        chatMsg.isDeleted = isDeleted;

        chatMessages.add(chatMsg);
        // Show a date separator on the first message of each day
        if(!listMess.contains( chatMsg.getFormatedDate())){
            listMess.add( chatMsg.getFormatedDate());
            chatMsg.setSeparateurVisible(true);
         }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();

        }

    }

    /**
     * The username part of the signed-in email, or "--" when nobody is signed in. The block checks
     * use it as the key in blockedBy and as the entry to look for in the blocked lists.
     */
    private String getCurrentUserName(){
        if(FirebaseAuth.getInstance() != null && FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().getEmail() != null){
            String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            if (email.contains("@")) {
                return email.split("@")[0];
            } else {
                return email;
            }
        }else{
            return "--";
        }
    }

    /**
     * blockedUsers maps an author to a collection of usernames. The result is true when userName
     * appears under the author's entry in the held record. For example, with blockedUsers {"dj42":
     * ["rx7"]}, user "rx7" reading author "dj42" gets true.
     */
    public Boolean isUserPostsBlocked(String userName,String currentUserAuthor){
        if(blockedPostUsersList ==null || blockedPostUsersList.size() == 0){
            return     false;
        }
        for (BlockedPostUsers item:blockedPostUsersList) {
            if(item.blockedUsers != null && item.blockedUsers.size()>0 ){
                if(item.blockedUsers.get(currentUserAuthor) != null){
                    for (String itemu: item.blockedUsers.get(currentUserAuthor) ) {
                        if(itemu!= null && itemu.equals(userName))
                            return true;
                    }
                }
            }
        }
        return     false;

    }

    /**
     * True when the author's signaledUsers collection has strictly more than COUNT_SIGNALER
     * entries; userName is not used in the check. With COUNT_SIGNALER at 3, four entries hide the
     * author and three do not.
     */
    public Boolean isUserPostsSignaled(String userName,String currentUserAuthor){
        if(blockedPostUsersList ==null || blockedPostUsersList.size() == 0){
            return     false;
        }
        for (BlockedPostUsers item:blockedPostUsersList) {
            if(item.signaledUsers != null && item.signaledUsers.size()>0 ){
                if(item.signaledUsers.get(currentUserAuthor) != null && item.signaledUsers.get(currentUserAuthor).size()> AppBaseData.COUNT_SIGNALER){
                    return true;
                }
            }
        }
        return     false;

    }


    @Override
    public void onShown(Navigator navigator) {
        // No banner during the chat; showBanner loads it again once the chat is left.
        MainActivity.isChatClicked = true;
        getActivity().findViewById(R.id.admob_layout).setVisibility(View.GONE);
    }

     /**
      * Brings the banner back once the chat panel is hidden, after onShown hid it.
      */
     @Override
    public void onHidden() {
        getActivity().showBanner();
    }

     @Override
    public View getView() {
        // Return this content's View.
        return this;
    }

    /**
     * Gives the EventBus registration a handler method to find; theme events cause no action here.
     */
    public void onEventMainThread(HoverTheme theme) {

    }

 }

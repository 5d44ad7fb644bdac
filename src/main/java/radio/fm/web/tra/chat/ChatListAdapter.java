/*
 * Binds a list of ChatMessage objects to chat rows and turns gestures on those rows into Firebase
 * Realtime Database edits. getView inflates one of two layouts by message type, caches their child
 * views in holders, colors them from MainActivity's static theme values, and stores each message
 * key in a view's content description. On SELF rows a context menu reads that key back and calls
 * onSignalComment, which updates the comment under post-comments in a transaction and may rewrite
 * the shared blocked-user lists. On OTHER rows a long click opens a delete dialog whose confirm
 * runs onDeleteComment, which then hides the matching remembered rows. All dialogs share the
 * alertDialog field, so each one built replaces the previous one.
 */
package radio.fm.web.tra.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.business.web.ChatFragement;
import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.business.web.SplashScreen;
import radio.fm.web.tra.dialog.MultipleChoiceDialog;
import radio.fm.web.tra.firebase.database.ChatMessage;
import radio.fm.web.tra.firebase.database.Status;
import radio.fm.web.tra.firebase.database.UserType;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * Adapter for the chat ListView, using a separate layout for each {@link UserType} of message.
 */
public class ChatListAdapter extends BaseAdapter {

    /**
     * The caller's own list, assigned without copying, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ChatMessage> chatMessages;
    private Context context;
    /**
     * Formats message times as 24-hour hours and minutes, so 9:05 in the evening shows as "21:05".
     * It is static, so every adapter instance shares this one formatter.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    /**
     * Holds each OTHER row that was long-pressed. onDeleteComment scans this list to hide the row
     * whose key matches a committed delete.
     */
    public List<View> listSelectedView = new ArrayList<>();
    /**
     * Holds the most recently built dialog. The dismiss listeners read this field rather than
     * their own argument, so they act on whichever dialog was built last.
     */
    public SweetAlertDialog alertDialog;
    /**
     * Static flag set inside onSignalComment's transaction. It is true only when that run added a
     * name to one of the shared blocked or signaled lists, and it decides whether those lists are
     * written back.
     */
    public static Boolean notifyBlockedPostUser = false;
    public ChatListAdapter(ArrayList<ChatMessage> chatMessages, Context context) {
        this.chatMessages = chatMessages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a message when the list is
        // reordered or items are inserted.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type. getItemViewType must therefore return 0
        // or 1, which holds only while SELF and OTHER are the only UserType constants used here.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type. For example, if SELF is declared first it maps to 0
        // and OTHER to 1, which keeps the two layouts from being recycled into each other.
        return chatMessages.get(position).getUserType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage item = chatMessages.get(position);
        ViewHolder1 viewHolder1;
        ViewHolder2 viewHolder2;
        if (item.getUserType() == UserType.SELF) {
            // A new row is inflated only when ListView has no recycled view of this type. The
            // styling done in this branch, such as the avatar oval, therefore uses the theme
            // colors in effect at inflation time.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_user1_item, null, false);
                viewHolder1 = new ViewHolder1();
                // The avatar image is styled once here and not kept in the holder, because later
                // binds never change it.
                ImageView userImage = (ImageView) convertView.findViewById(radio.fm.web.tra.model.R.id.image);

                viewHolder1.messageTextView = (TextView) convertView.findViewById(R.id.message_text);
                viewHolder1.timeTextView = (TextView) convertView.findViewById(R.id.time_text);
                viewHolder1.textAuthor = (TextView) convertView.findViewById(R.id.chat_company_reply_author);
                viewHolder1.textAuthor.setTypeface(null, Typeface.BOLD);
                viewHolder1.textAuthor.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
                // Clearing both the resource and the drawable leaves only the oval background
                // visible as the avatar.
                userImage.setImageResource(0);
                userImage.setImageDrawable(null);
                // The two casts that follow require this background to be a GradientDrawable; any
                // other drawable type would throw ClassCastException.
                userImage.setBackground(context.getResources().getDrawable(R.drawable.tumblr_menu_oval));
                ((GradientDrawable) userImage.getBackground()).setColor(MainActivity.SELECTED_THEME_BACKGROUND);
                ((GradientDrawable) userImage.getBackground()).setStroke(3, MainActivity.SELECTED_THEME_FORGROUND);
                viewHolder1.separateur = (TextView) convertView.findViewById(R.id.separateur);
                convertView.setTag(viewHolder1);
            } else {
                // The cast is valid because ListView only returns a recycled view of the same view
                // type, and every SELF view got a ViewHolder1 tag when it was inflated.
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }

            // The text, visibility and color are set on every bind. Otherwise a recycled row would
            // keep the date header state of the message it showed before.
            viewHolder1.separateur.setText(item.getFormatedDate());
            viewHolder1.separateur.setVisibility(item.isSeparateurVisible() ? View.VISIBLE : View.GONE);
            viewHolder1.separateur.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
            viewHolder1.messageTextView.setText(item.getMessageText());
            viewHolder1.timeTextView.setText(SIMPLE_DATE_FORMAT.format(item.getMessageTime()));
            viewHolder1.textAuthor.setText(item.getAuthor());
            // These two containers are looked up on every bind and not cached in the holder,
            // because the listeners and keys below must be set again for each message.
            RelativeLayout bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
            RelativeLayout imageContainer = (RelativeLayout)convertView.findViewById(R.id.user_container);
            // The comment key is stored on both containers so the context menu listeners can
            // recover it from the view they are given, without holding a reference to the item.
            bubble.setContentDescription(item.getKey());
            imageContainer.setContentDescription(item.getKey());
            bubble.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
            viewHolder1.textAuthor.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            viewHolder1.messageTextView.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            viewHolder1.timeTextView.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            // The menu is built fresh each time it opens. Its listener copies the pressed view's
            // key onto the two menu items, and the click handlers read the key back from the item
            // they receive.
            bubble.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    MenuInflater blockUserMenuInflater = new MenuInflater(context);
                    blockUserMenuInflater.inflate(R.menu.menu_chat_post, menu);
                    // The titles from Keys replace whatever titles the inflated menu resource
                    // defines.
                    menu.findItem(R.id.report_post).setTitle(Keys.REPORT_POST);
                    menu.findItem(R.id.block_post).setTitle(Keys.BLOCK_POST);
                    // MenuItem.setContentDescription exists only from API 26, so older devices
                    // store the key through MenuItemCompat. The click handlers read it back the
                    // same way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        menu.findItem(R.id.block_post).setContentDescription(view.getContentDescription());
                    }
                    else{
                        MenuItemCompat.setContentDescription(menu.findItem(R.id.block_post),view.getContentDescription());

                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        menu.findItem(R.id.report_post).setContentDescription(view.getContentDescription());
                    }
                    else{
                        MenuItemCompat.setContentDescription(menu.findItem(R.id.report_post),view.getContentDescription());

                    }
                    // Report post passes signal=true, which adds the current user's uid to the
                    // comment's countSignaler map.
                    menu.findItem(R.id.report_post).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            System.out.println(item.getActionView());
                            // The empty-string concatenation turns the CharSequence key into a
                            // String. A null description would become the text "null".
                            onSignalComment((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? ""+item.getContentDescription(): ""+ MenuItemCompat.getContentDescription(item)),true,false,false,false);

                            return true;
                        }
                    });

                    // Block post passes the third argument, hide=true, which adds the current
                    // user's name to the comment's blockedBy map and shows no dialog.
                    menu.findItem(R.id.block_post).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onSignalComment((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? ""+item.getContentDescription(): ""+ MenuItemCompat.getContentDescription(item)),false,true,false,false);
                            return true;
                        }
                    });
                }
            });
            // The avatar container gets its own menu aimed at the author instead of the single
            // post. The same key is copied onto the menu items in the same way.
            imageContainer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    MenuInflater blockUserMenuInflater = new MenuInflater(context);
                    blockUserMenuInflater.inflate(R.menu.menu_chat_user, menu);
                    menu.findItem(R.id.report_user).setTitle(Keys.REPORT_USER);
                    menu.findItem(R.id.block_user).setTitle(Keys.BLOCK_ALL_USER_POSTS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        menu.findItem(R.id.report_user).setContentDescription(view.getContentDescription());
                    }
                    else{
                        MenuItemCompat.setContentDescription(menu.findItem(R.id.report_user),view.getContentDescription());

                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        menu.findItem(R.id.block_user).setContentDescription(view.getContentDescription());
                    }
                    else{
                        MenuItemCompat.setContentDescription(menu.findItem(R.id.block_user),view.getContentDescription());

                    }
                    // Report user passes unFollow=true, the fourth argument. This adds the current
                    // user to the author's entry in the signaled-users map and shows the success
                    // dialog.
                    menu.findItem(R.id.report_user).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onSignalComment((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? ""+item.getContentDescription(): ""+ MenuItemCompat.getContentDescription(item)),false,false,true,false);
                            return true;
                        }
                    });

                    // Block user passes block=true, the last argument. This adds the current user
                    // to the author's entry in the blocked-users map.
                    menu.findItem(R.id.block_user).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onSignalComment((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? ""+item.getContentDescription(): ""+ MenuItemCompat.getContentDescription(item)),false,false,false,true);
                            return true;
                        }
                    });
                }
            });

        } else if (item.getUserType() == UserType.OTHER) {

            // OTHER rows use the second layout and ViewHolder2. The bubble tint is chosen once, at
            // inflation: theme 4 uses PORTER_BACKGROUND and any other theme uses PORTER_COLOR3.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_user2_item, null, false);
                viewHolder2 = new ViewHolder2();
                viewHolder2.messageTextView = (TextView) convertView.findViewById(R.id.message_text);
                viewHolder2.timeTextView = (TextView) convertView.findViewById(R.id.time_text);
                viewHolder2.messageStatus = (ImageView) convertView.findViewById(R.id.user_reply_status);
                viewHolder2.separateur = (TextView) convertView.findViewById(R.id.separateur);
                ChatLayout bubble1 = (ChatLayout) convertView.findViewById(R.id.bubble);
                if(MainActivity.selectedTheme==4) {
                    bubble1.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
                }
                else{
                    bubble1.getBackground().setColorFilter(MainActivity.PORTER_COLOR3);

                }
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }

            viewHolder2.separateur.setText(item.getFormatedDate());
            viewHolder2.separateur.setVisibility(item.isSeparateurVisible() ? View.VISIBLE : View.GONE);
            viewHolder2.separateur.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
            viewHolder2.messageTextView.setText(item.getMessageText());
            // The text colors default to the theme background color, and theme 4 overrides them
            // below. The override must stay after these lines or it would be undone.
            viewHolder2.messageTextView.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
            viewHolder2.timeTextView.setText(SIMPLE_DATE_FORMAT.format(item.getMessageTime()));
            viewHolder2.timeTextView.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
            if(MainActivity.selectedTheme==4) {

                viewHolder2.messageTextView.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
                viewHolder2.timeTextView.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            }

               // DELIVERED shows a double tick and SENT a single tick.
               if (item.getMessageStatus() == Status.DELIVERED) {
                viewHolder2.messageStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_double_tick));
            } else if (item.getMessageStatus() == Status.SENT) {
                viewHolder2.messageStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_single_tick));
            }
    // Only OTHER rows get a long-click handler. The row's own content description carries the
    // comment key. The row is remembered so onDeleteComment can hide it afterwards.
    convertView.setContentDescription(item.getKey());
    convertView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The row is recorded before the dialog is built, so a confirmed delete can find it
            // later. Returning true consumes the long press so no other long-click action runs.
            listSelectedView.add(v);
            initSwitDialogueSupprimerMessage(v.getContentDescription().toString());
            alertDialog.show();
            return true;
        }
    });

        } else {
            // A message of any type other than SELF or OTHER yields no view.
            return null;
        }
        return convertView;
    }

    // Reports and/or hides a comment, and records the reported or blocked author in the shared lists.
    private void onSignalComment(String commentKey,Boolean signal,Boolean hide,Boolean unFollow,Boolean block) {
        // The path is post-comments/<post key of the room the chat shows>/<comment key>.
        DatabaseReference globalPostRef = SplashScreen.mDatabase.child("post-comments").child(ChatFragement.postkey);
        globalPostRef = globalPostRef.child(commentKey);
        // Only the report actions, signal and unFollow, show the success dialog. It opens
        // immediately, before the transaction has run, and whatever the outcome.
        if(signal ||unFollow) {
            alertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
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
         // The transaction reads and rewrites the comment node at
         // post-comments/<postkey>/<commentKey>. It may run more than once if the server value
         // differs from the local one.
         globalPostRef.runTransaction(new Transaction.Handler() {
             @Override
             public Transaction.Result doTransaction(MutableData mutableData) {
                 Comment comment = mutableData.getValue(Comment.class);
                 // A null value means the node is absent or not yet cached locally. Returning it
                 // unchanged writes nothing, and Firebase reruns the handler if the server holds a
                 // value.
                 if (comment == null) {
                     return Transaction.success(mutableData);
                 }
                 if (comment.countSignaler==null){
                     comment.countSignaler =new HashMap<>();
                 }
                 if(signal) {
                     // countSignaler is keyed by the reporter's uid, so reporting the same comment
                     // twice still leaves one entry.
                     comment.countSignaler.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), true);
                 }
                 if (comment.blockedBy==null){
                     comment.blockedBy =new HashMap<>();
                 }
                 if(hide) {
                     // blockedBy is keyed by the name from getCurrentUserName, so a signed-out
                     // user or one without an email is recorded as "--".
                     comment.blockedBy.put(getCurrentUserName(), true);
                 }
                 // The flag is reset on every run of the handler, so a rerun only triggers the
                 // write below if that run itself changed a list.
                 notifyBlockedPostUser = false;
                 // These edits go to the in-memory list held by ChatFragement, and only its first
                 // element is used. Each requires a non-null author, a non-empty list and the
                 // matching flag.
                 if(comment.author!=null && ChatFragement.blockedPostUsersList!=null && ChatFragement.blockedPostUsersList.size() >0 && block) {
                     if (ChatFragement.blockedPostUsersList != null && ChatFragement.blockedPostUsersList.get(0).getBlockedUsers().containsKey(comment.author)) {
                         // The contains check keeps the same name from being added twice, even
                         // when Firebase reruns the transaction after this list was already
                         // changed on an earlier run.
                         if(!ChatFragement.blockedPostUsersList.get(0).getBlockedUsers().get(comment.author).contains(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail()))) {
                             ChatFragement.blockedPostUsersList.get(0).getBlockedUsers().get(comment.author).add(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
                             notifyBlockedPostUser = true;
                         }
                     } else {
                         if (ChatFragement.blockedPostUsersList != null) {
                             // An author not yet in the map gets a new entry holding just the
                             // current user's name.
                             ChatFragement.blockedPostUsersList.get(0).getBlockedUsers().put(comment.author, Arrays.asList(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail())));
                             notifyBlockedPostUser = true;
                         }
                     }
                 }
                 // The same steps as for block, applied to getSignaledUsers when unFollow is set.
                 if(comment.author!=null && ChatFragement.blockedPostUsersList!=null && ChatFragement.blockedPostUsersList.size() >0 && unFollow) {
                     if (ChatFragement.blockedPostUsersList != null && ChatFragement.blockedPostUsersList.get(0).getSignaledUsers().containsKey(comment.author)) {
                         if(!ChatFragement.blockedPostUsersList.get(0).getSignaledUsers().get(comment.author).contains(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail()))) {
                             ChatFragement.blockedPostUsersList.get(0).getSignaledUsers().get(comment.author).add(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
                             notifyBlockedPostUser = true;
                         }
                     } else {
                         if (ChatFragement.blockedPostUsersList != null) {
                             ChatFragement.blockedPostUsersList.get(0).getSignaledUsers().put(comment.author, Arrays.asList(usernameFromEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail())));
                             notifyBlockedPostUser = true;
                         }
                     }
                 }
                 if(notifyBlockedPostUser) {
                     // The whole first entry is written to blocked-post-users/tra with a separate
                     // setValue call. This write is not part of the transaction on the comment
                     // node.
                     FirebaseDatabase.getInstance().getReference().child("blocked-post-users").child("tra").setValue(ChatFragement.blockedPostUsersList.get(0));
                 }
                 // The comment node itself changes only for signal or hide. For unFollow or block
                 // the node is returned unchanged.
                 if(signal|| hide) {
                     mutableData.setValue(comment);
                 }
                 return Transaction.success(mutableData);
             }

             @Override
             public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {


             }
         });
         
     }

/**
 * Caches the views of a SELF row so they are looked up only when the row is inflated. This holder
 * has the author label; ViewHolder2 has a status icon instead.
 */
private class ViewHolder1 {
        public TextView messageTextView;
        public TextView timeTextView;
        public  TextView textAuthor;
        public TextView separateur;
    }

    /**
     * Caches the views of an OTHER row. messageStatus shows the delivered or sent tick.
     */
    private class ViewHolder2 {
        public TextView messageTextView;
        public TextView timeTextView;
        public ImageView messageStatus;
        public TextView separateur;
    }



    /**
     * Builds a report dialog without showing it and stores it in alertDialog. On confirm, the same
     * dialog instance is changed in place into a success step whose OK button dismisses it.
     */
    public void initSwitDialogueSignalerMessage(String commentKey) {
        alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(Keys.SIGNALER_CE_MESSAGE)
                .setContentText(Keys.SIGNALER_CE_MESSAGE_DETAIL)
                .setCancelText(Keys.ANNULER)
                .setConfirmText(Keys.SIGNALER)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        alertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        DatabaseReference globalPostRef = SplashScreen.mDatabase.child("post-comments").child(ChatFragement.postkey);
                        globalPostRef = globalPostRef.child(commentKey);
                        sDialog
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
                                })
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);


                    }
                });
    }

    /**
     * This only builds the dialog, and the caller must call show(). On confirm, the same dialog
     * instance is turned into the confirmation step with changeAlertType(SUCCESS_TYPE).
     */
    public void initSwitDialogueSupprimerMessage(String commentKey) {
        alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(Keys.SUPPRIMER_CE_MESSAGE)
                .setContentText(Keys.SUPPRIMER_CE_MESSAGE_DETAIL)
                .setCancelText(Keys.ANNULER)
                .setConfirmText(Keys.SUPPRIMER)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        alertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The delete transaction is started before the dialog changes to its
                        // success state, so the dialog does not wait for the database to answer.
                        DatabaseReference globalPostRef = SplashScreen.mDatabase.child("post-comments").child(ChatFragement.postkey);
                        globalPostRef = globalPostRef.child(commentKey);
                        onDeleteComment(globalPostRef);
                        sDialog
                                .setTitleText(Keys.SUPPRIMER_CE_MESSAGE)
                                .setContentText(Keys.SUPPRIMER_CE_MESSAGE_DETAIL2)
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);


                    }
                });
    }

    /**
     * Runs a transaction on the given comment node. When it commits, any remembered rows showing
     * that comment are hidden.
     */
    private void onDeleteComment(DatabaseReference commentRef) {
        commentRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Comment comment = mutableData.getValue(Comment.class);
                if (comment == null) {
                    return Transaction.success(mutableData);
                }
                // The comment is only flagged as deleted; the node itself stays in the database.
                comment.isDeleted = true;
                mutableData.setValue(comment);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Once the transaction committed, this hides every remembered view whose content
                // description equals the key of the comment node. A failed one hides nothing.
                if(committed && listSelectedView!=null) {
                    for (View view : listSelectedView) {
                        // currentData.getKey() is the last path segment, which is the comment key
                        // that getView stored as the row's content description.
                        if (view.getContentDescription() != null && view.getContentDescription().toString().equals(currentData.getKey())) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds and shows a MultipleChoiceDialog themed with the current theme colors. It uses the
     * report and block titles from Keys and is cancelable.
     */
    private void showMultiChoiceDialogPost( String commentKey){
        String REPORT =Keys.REPORT_POST;
        String BLOCK1 = Keys.BLOCK_POST;
       DatabaseReference globalPostRef = SplashScreen.mDatabase.child("post-comments").child(ChatFragement.postkey);
       globalPostRef = globalPostRef.child(commentKey);
       MultipleChoiceDialog myDialog=  new MultipleChoiceDialog(context,R.style.CheckBoxTintTheme)
               .setTopColor(MainActivity.SELECTED_THEME_BACKGROUND)
                .setTopTitleColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setTopTitle(Keys.SIGNAL_HIDE_BLOCK_TITLE)
                .setIcon(R.drawable.ic_chat_send_active);
        myDialog.setConfirmButtonText(Keys.VALIDER2)
                .setCancelButtonText(Keys.CANCEL)
                .setCancelButtonClickListener()
                .setConfirmButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setBackgroundButtonColor(MainActivity.PORTER_BACKGROUND)
                .setCancelButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setCancelable(true).show();

    }

    private void showMultiChoiceDialogUser( String commentKey){
        String REPORT =Keys.REPORT_USER;
        String BLOCK1 = Keys.BLOCK_ALL_USER_POSTS;
        DatabaseReference globalPostRef = SplashScreen.mDatabase.child("post-comments").child(ChatFragement.postkey);
        globalPostRef = globalPostRef.child(commentKey);
        MultipleChoiceDialog myDialog=  new MultipleChoiceDialog(context,R.style.CheckBoxTintTheme)
                .setTopColor(MainActivity.SELECTED_THEME_BACKGROUND)
                .setTopTitleColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setTopTitle(Keys.SIGNAL_HIDE_BLOCK_TITLE)
                .setIcon(R.drawable.ic_chat_send_active);
        myDialog.setConfirmButtonText(Keys.VALIDER2)
                .setCancelButtonText(Keys.CANCEL)
                .setCancelButtonClickListener()
                .setConfirmButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setBackgroundButtonColor(MainActivity.PORTER_BACKGROUND)
                .setCancelButtonColor(MainActivity.SELECTED_THEME_FORGROUND)
                .setCancelable(true).show();

    }

    /**
     * Returns the part of the email before the first "@", or the whole string if it has no "@".
     * For example, "ana@host" yields "ana".
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }
    /**
     * Gives the same name as usernameFromEmail, but falls back to "--" when there is no signed-in
     * user or the user has no email.
     */
    private String getCurrentUserName(){
        String result = "--";
        if(FirebaseAuth.getInstance()!=null && FirebaseAuth.getInstance().getCurrentUser()!=null&& FirebaseAuth.getInstance().getCurrentUser().getEmail()!=null) {
            result = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            if (result.contains("@")) {
                result = result.split("@")[0];
            }
        }
        return result;
    }
}

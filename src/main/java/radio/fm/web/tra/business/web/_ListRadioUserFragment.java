/*
 * Lists the radios in SplashScreen.listRadioLocal as a grid inside radioUserContainer. A tap hands
 * the radio's reference to the hosting _RadioFragmentActivity, and a long press hides the radio
 * after a confirmation dialog. onCreateView must run initMapping before createView, because
 * createView and showMessageAddRadioLocal read the static inflater, container and addRadioMessage
 * fields. The FAB opens _FabFragmentUser with this fragment as its callback, and when that dialog
 * closes, closeFab rebuilds the grid through initGridFavoriteRadio. The same rebuild path runs
 * after a confirmed deletion.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra._fabbuttom.FabulousFragment;
import radio.fm.web.tra.dialogplus.GridHolder;
import radio.fm.web.tra.dialogplus.Holder;
import radio.fm.web.tra.dialogplus.HolderAdapter;
import radio.fm.web.tra.dialogplus.OnHolderListener;
import radio.fm.web.tra.dialogplus.OnHolderLongClickListener;
import radio.fm.web.tra.dialogplus.SimpleAdapter;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * Shows the radios in SplashScreen.listRadioLocal as a grid. Views and context are kept in static
 * fields so the static helpers can rebuild the grid and show the delete dialog from listener code;
 * they are cleared when the view is destroyed.
 */
public class _ListRadioUserFragment extends Fragment implements FabulousFragment.Callbacks {

    static Context               context;
    static SweetAlertDialog      alertDialog;

    static FrameLayout           radioUserContainer;
    static TextView              addRadioMessage;
    FloatingActionButton         fab;
    _FabFragmentUser             dialogFrag;

    static LayoutInflater        inflater;
    static ViewGroup             container ;

    View                         rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater and container are copied to static fields because the static createView
        // needs them to inflate the holder's view on every rebuild, long after this call returns.
        rootView = inflater.inflate(R.layout._list_radio_user_fragment, container, false);

        _ListRadioUserFragment.inflater = inflater;
        _ListRadioUserFragment.container = container ;

        initMapping(rootView);
        addFabClickListener();

        // Builds the first grid from the hosting activity found by getActivity1, so taps and long
        // presses can reach setFavRadio on that activity.
        radioUserContainer.addView(createView(getActivity1()));
        showMessageAddRadioLocal();
        // The static context is set only after the grid exists, but deleteRadioDialogue reads it
        // only on a later long press, so the order holds.
        context = getContext();

        // When the activity was opened to add a radio, the add dialog opens at once instead of
        // waiting for a FAB tap, and the prompt switches to the info message.
        if(MainActivity.ADD_RADIO_DIRECTLY){
            dialogFrag.setCallbacks(this);
            dialogFrag.show(getActivity().getSupportFragmentManager(), dialogFrag.getTag());
            addRadioMessage.setText(Keys.ADD_RADIO_INFO_MESSAGE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields and the shared holder reach this view's activity: let them go with it.
        context = null;
        alertDialog = null;
        radioUserContainer = null;
        addRadioMessage = null;
        inflater = null;
        container = null;
        holder = new GridHolder(4);
    }

    public void initMapping(View rootView){
        // The dialog fragment is created once per view and tied to this view's FAB; later clicks
        // show the same instance again.
        fab                   = rootView.findViewById(R.id.fab);
        dialogFrag            = _FabFragmentUser.newInstance();
        dialogFrag.setParentFab(fab);
        addRadioMessage       = rootView.findViewById(R.id.add_radio_message);
        radioUserContainer    = rootView.findViewById(R.id.radio_user_container);

        addRadioMessage.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);

        // From Lollipop both the background and icon tints follow the theme; below it only the
        // background tint is applied, through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
            fab.setImageTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        } else {
            ViewCompat.setBackgroundTintList(fab, ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        }
    }

    @Override public void onResult(Object result) {
        result.toString().equalsIgnoreCase("swiped_down");
    }

    @Override public void closeFab(){
        // Rebuilds from the current listRadioLocal, so any change made to that list while the
        // dialog was open shows up, then resets the message to match the list.
        initGridFavoriteRadio(getActivity1());
        showMessageAddRadioLocal();
        if(SplashScreen.listRadioLocal.size() == 0){
            addRadioMessage.setVisibility(View.VISIBLE);
            addRadioMessage.setText(Keys.ADD_RADIO_USER_MESSAGE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is currently attached is dismissed and shown again, so that it is
        // laid out anew under the new configuration; a closed dialog stays closed.
        if (dialogFrag.isAdded()) {
            dialogFrag.dismiss();
            dialogFrag.show(getActivity().getSupportFragmentManager(), dialogFrag.getTag());
        }
    }

    public void addFabClickListener(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The callbacks are set again on every click so that closeFab reaches this
                // fragment, and the prompt shows the info text while the dialog is open.
                dialogFrag.setCallbacks(_ListRadioUserFragment.this);
                dialogFrag.show(getActivity().getSupportFragmentManager(), dialogFrag.getTag());
                addRadioMessage.setText(Keys.ADD_RADIO_INFO_MESSAGE);
            }
        });
    }

    /**
     * One holder is shared by every grid rebuild of a view, so each call to createView replaces its
     * adapter and both listeners. A destroyed view leaves a fresh holder for the next one.
     */
    private static Holder holder = new GridHolder(4);

    private static View createView(final _RadioFragmentActivity activity) {
        // Reuses the shared holder and inflates with the static inflater and container, so
        // onCreateView must have set them before the first call.
        final View view = holder.getView(inflater, container);

        showMessageAddRadioLocal();

        // The adapter wraps the live listRadioLocal list itself, so removals made elsewhere appear
        // on the next rebuild.
        final SimpleAdapter adapter = new SimpleAdapter(activity, true, SplashScreen.listRadioLocal);

        // If the holder is not a HolderAdapter, the view is returned with no adapter and no
        // listeners.
        if (holder instanceof HolderAdapter) {
            ((HolderAdapter)holder).setAdapter(adapter);

            ((HolderAdapter)holder).setOnItemClickListener(new OnHolderListener() {
                @Override
                public void onItemClick(Object item, View view, int position) {
                    // The content description of the cell's image_view is read as the radio
                    // reference; a cell without one ignores the tap.
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                    if(imageView.getContentDescription() != null){
                        activity.setFavRadio(imageView.getContentDescription().toString());
                    }
                }
            });

            ((HolderAdapter)holder).setOnItemLongClickListener(new OnHolderLongClickListener() {
                @Override
                public void onItemLongClick(Object item, View view, int position) {
                    // A long press uses the same content-description reference to open the delete
                    // dialog for that radio.
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                    if(imageView.getContentDescription() != null){
                        deleteRadioDialogue(view, imageView.getContentDescription().toString(), activity);
                    }
                }
            });

        }

        return view;
    }

    public _RadioFragmentActivity getActivity1(){
        // Walks down the ContextWrapper chain to the first Activity and casts it, so a host of
        // another class throws ClassCastException; a null or non-wrapper context returns null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (_RadioFragmentActivity)context;}
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public static void deleteRadioDialogue(View view, final String referenceRadio, final _RadioFragmentActivity activity){
         // Uses the static context set in onCreateView, so the dialog can only be built while a
         // view of this fragment exists.
         alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(Keys.SUPRRESSION)
                .setContentText(Keys.CONFIRMER_SUPPRESSION_RADIO_AJOUTER)
                .setCancelText(Keys.ANNULER)
                .setConfirmText(Keys.SUPPRIMER)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) {sDialog.dismiss();}
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) {
                        // An unknown reference yields null: nothing is saved, and the remove calls
                        // below run with null.
                        Radio radioTodelete = SplashScreen.getRadioByReferenceName(referenceRadio);
                        if(radioTodelete != null) {
                            // La radio reste en base, elle est seulement rendue invisible
                            radioTodelete.setVisible("false");
                            Rbase.getRadioDao().update(radioTodelete);
                        }

                        // The radio is dropped from both in-memory lists so that the rebuilt grid
                        // and other lists no longer show it.
                        SplashScreen.listRadio.remove(radioTodelete);
                        SplashScreen.listRadioLocal.remove(radioTodelete);
                        // Every remaining local radio has its shown-in-favorites flag cleared
                        // before the grid is rebuilt.
                        for (final Radio radioLocal : SplashScreen.listRadioLocal) {
                            radioLocal.setIsAlreadyShownInFavoriteList(false);
                        }
                        initGridFavoriteRadio(activity);
                        sDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    public static void showMessageAddRadioLocal(){
        // An empty list shows the add-radio prompt; any radio hides the message completely.
        if(SplashScreen.listRadioLocal.size() == 0){
            addRadioMessage.setVisibility(View.VISIBLE);
            addRadioMessage.setText(Keys.ADD_RADIO_USER_MESSAGE);
        }else{
            addRadioMessage.setVisibility(View.GONE);
        }

    }

    // List radiolocal
    public static void initGridFavoriteRadio(_RadioFragmentActivity activity){
        // Once onDestroyView has nulled the container this does nothing, so a deletion confirmed
        // then only updates the lists and the database.
        if(radioUserContainer != null){
            radioUserContainer.removeAllViews();
            radioUserContainer.addView(createView(activity));
        }
    }

}

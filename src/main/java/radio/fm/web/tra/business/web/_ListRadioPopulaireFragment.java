/*
 * Shows the popular radios from SplashScreen.listRadioPopulaire in a four-column grid placed
 * inside the fragment's layout. Tapping a cell marks that radio as favourite through the hosting
 * activity, using the cell image's content description as the radio's name. A long press shares
 * the radio to the Firebase database when the user is authorized and signed in, and otherwise acts
 * like a tap. Sharing writes a post under partages and its icon under icons, both keyed by one
 * push key.
 */
package radio.fm.web.tra.business.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.dialogplus.GridHolder;
import radio.fm.web.tra.dialogplus.Holder;
import radio.fm.web.tra.dialogplus.HolderAdapter;
import radio.fm.web.tra.dialogplus.OnHolderListener;
import radio.fm.web.tra.dialogplus.OnHolderLongClickListener;
import radio.fm.web.tra.dialogplus.SimpleAdapter;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Partage;
import radio.fm.web.tra.model.Radio;
import radio.maroc.direct.fm.web.R;

public class _ListRadioPopulaireFragment extends Fragment {


    private final Holder holder = new GridHolder(4);




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._list_radio_populaire_fragment,container, false);
        this.initMapping(view);
        TextView title = new TextView(getContext());

        // The grid goes into this container rather than being returned, so the inflated layout
        // stays the fragment's root.
        FrameLayout frameLayout = view.findViewById(R.id.radio_populaire_container);
        frameLayout.addView(createView(inflater, container));



        return view;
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * The adapter and listeners are attached only when the holder is a HolderAdapter; otherwise
     * the bare holder view is returned.
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = holder.getView(inflater, container);

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), true, SplashScreen.listRadioPopulaire);
        if (holder instanceof HolderAdapter) {
            HolderAdapter adapterHolder = (HolderAdapter) holder;
            adapterHolder.setAdapter(adapter);

            adapterHolder.setOnItemClickListener(new OnHolderListener() {
                @Override
                public void onItemClick(Object item, View view, int position) {
                    ImageView imageView = view.findViewById(R.id.image_view);
                    // Cells whose image has no content description are ignored; the description is
                    // the radio's reference name.
                    if(imageView.getContentDescription() != null) {

                            getActivity1().setFavRadio(imageView.getContentDescription().toString());

                    }
                }
            });

            adapterHolder.setOnItemLongClickListener(new OnHolderLongClickListener() {
                @Override
                public void onItemLongClick(Object item, View view, int position) {

                    // Sharing needs both the authorization flag and a successful chat login; a
                    // name SplashScreen cannot resolve to a radio is skipped.
                    if(AdsSpecificData.IS_USER_AUTHORIZED && SplashScreen.isAuthSuccess) {
                        ImageView imageView = view.findViewById(R.id.image_view);
                        if (imageView.getContentDescription() != null) {
                            String title = imageView.getContentDescription().toString();
                            Radio radio = SplashScreen.getRadioByReferenceName(title);
                            if (radio != null) {

                                shareRadio(radio);
                            }
                        }
                    }
                    else {
                        ImageView imageView = view.findViewById(R.id.image_view);
                        if (imageView.getContentDescription() != null) {

                                getActivity1().setFavRadio(imageView.getContentDescription().toString());

                        }
                    }

                }
            });

        }
        return view;

    }

    public void initMapping(View view) {


    }

    /**
     * Walks the wrapper chain from getContext to the first Activity and casts it, so the host must
     * be a _RadioFragmentActivity; returns null when the chain ends without an Activity.
     */
    public _RadioFragmentActivity getActivity1() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (_RadioFragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * Builds a post with the current uid, the username from the saved email, the current time and
     * an empty stars map, and starts both writes without waiting for their results.
     */
    public void shareRadio(Radio radio) {

        String email = SplashBaseActivity.pref.getString("email", "");
        DatabaseReference mDatabase;
        FirebaseAuth mAuth;
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        DatabaseReference partageRef = mDatabase.child("partages");
        DatabaseReference iconsRef = mDatabase.child("icons");

        // The icon comes from the preference named after the radio reference plus _bitmap; when
        // that is absent the icon is set to null.
        radio.setIconBitMap(SplashBaseActivity.pref.getString(radio.getReference()+ "_bitmap", null));
        // push() makes a new unique child key, and the same key names both the post and its icon
        // entry.
        String key = partageRef.push().getKey();
        HashMap<String, Boolean> stars = new HashMap<>();
        Partage partage = new Partage(getUid(), key,usernameFromEmail(email), radio.getLibelle(), radio.getUrl(), radio.getBackgroundColor(), radio.getForeground(), new Date(), false, false, true, stars, radio.getIconBitMap(), new HashMap<>());
        Map<String, Object> postValues = partage.toMap();

        Map<String, Object> childUpdates = new HashMap<>();
        // Through the path /key, updateChildren writes the whole post map as one child of
        // partages.
        childUpdates.put("/" + key, postValues);

        partageRef.updateChildren(childUpdates);
        // The icons entry also stores the share key under reference, linking it back to the post.
        HashMap<String, String> bitMapImage = new HashMap<>();
        bitMapImage.put("iconBitMap", radio.getIconBitMap());
        bitMapImage.put("reference",key);
        iconsRef.child(key).setValue(bitMapImage);



    }

    /**
     * Returns the signed-in user's uid, or NONE when nobody is signed in, and that value becomes
     * the post's owner.
     */
    public String getUid() {
        if (FirebaseAuth.getInstance() != null && FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().getUid() != null) {
            return FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        return "NONE";
    }

    /**
     * Same rule as the chat dialog: the part before the first @, or the whole text, so an empty
     * saved email gives an empty name.
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

}

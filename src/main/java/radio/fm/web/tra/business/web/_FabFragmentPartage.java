package radio.fm.web.tra.business.web;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.dialogplus.GridHolder;
import radio.fm.web.tra.dialogplus.OnHolderListener;
import radio.fm.web.tra.dialogplus.SimpleAdapter;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Partage;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * The sheet of the shared tab that shares a radio with the other listeners: a tap on one of the
 * user's own radios fills the form, whose name, URL, colours (colour picker dialogs 3 and 4) and
 * image (request 6) can still be changed. The share is pushed to `partages` as the list reads it,
 * waiting for approval unless the user is authorized, and its image to `icons` under the same key.
 */
public class _FabFragmentPartage extends _FabRadioForm {

    private DatabaseReference mPartageReference;
    private DatabaseReference mPartageIconReference;

    public _FabFragmentPartage() {
        super(3, 4, 6);
    }

    public static _FabFragmentPartage newInstance() {
        return new _FabFragmentPartage();
    }

    public void setmPartageReference(DatabaseReference mPartageReference) {
        this.mPartageReference = mPartageReference;
    }

    public void setmPartageIconReference(DatabaseReference mPartageIconReference) {
        this.mPartageIconReference = mPartageIconReference;
    }

    @Override
    String title() {
        return Keys.LIST_RADIO_PARTAGE;
    }

    @Override
    protected View onCreateSheetView(LayoutInflater inflater, ViewGroup container) {
        View sheet = super.onCreateSheetView(inflater, container);
        if (!SplashScreen.listRadioLocal.isEmpty()) {
            FrameLayout radios = sheet.findViewById(R.id.fab_radios);
            GridHolder holder = new GridHolder(4);
            radios.addView(holder.getView(inflater, radios));
            holder.setAdapter(new SimpleAdapter(inflater.getContext(), true, SplashScreen.listRadioLocal));
            holder.setOnItemClickListener(new OnHolderListener() {
                @Override
                public void onItemClick(Object item, View view, int position) {
                    Radio radio = (Radio) item;
                    String icon = SplashBaseActivity.pref.getString(radio.getReference() + "_bitmap", radio.getIconBitMap());
                    fill(radio.getLibelle(), radio.getUrl(), Color.parseColor(radio.getBackgroundColor()),
                            Color.parseColor(radio.getForeground()), icon);
                }
            });
            radios.setVisibility(View.VISIBLE);
        }
        return sheet;
    }

    @Override
    void save(String name, String url, String backgroundColor, String foregroundColor, String iconBase64) {
        String email = SplashBaseActivity.pref.getString("email", "");
        String author = email.contains("@") ? email.split("@")[0] : email;
        String uid = FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance().getCurrentUser().getUid() : "NONE";
        String key = mPartageReference.push().getKey();
        Partage partage = new Partage(uid, key, author, name, url, backgroundColor, foregroundColor, new Date(),
                false, false, AdsSpecificData.IS_USER_AUTHORIZED, new HashMap<String, Boolean>(), iconBase64, new HashMap<String, Boolean>());
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/" + key, partage.toMap());
        mPartageReference.updateChildren(childUpdates);
        // Written even without an image: adding a share reads this node and needs it to exist.
        Map<String, String> icon = new HashMap<>();
        icon.put("iconBitMap", iconBase64);
        icon.put("reference", key);
        mPartageIconReference.child(key).setValue(icon);
    }
}

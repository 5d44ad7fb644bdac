/*
 * Hosts the tabs of radio lists and returns the chosen radio to its caller: setFavRadio finishes
 * with result code 4 and the "reference" extra, while back press finishes with 5 and "NONE".
 * onCreate builds the toolbar first and then the tabs, whose set comes from the MainActivity
 * ADD/SHARE flags or from an order string and visibility flags in AppBaseData. The activity also
 * relays color-picker results for dialog ids 1 to 4 and images picked under request codes 5 and 6,
 * base64-encoded by getStringFile, to the static helpers of _FabFragmentUser and
 * _FabFragmentPartage.
 */
package radio.fm.web.tra.business.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra._smarttablayout.FragmentPagerItem;
import radio.fm.web.tra._smarttablayout.FragmentPagerItemAdapter;
import radio.fm.web.tra._smarttablayout.FragmentPagerItems;
import radio.fm.web.tra._smarttablayout.SmartTabLayout;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

public class _RadioFragmentActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, ColorPickerDialogListener {

    public static void startActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity, as with
        // the application context passed from onItemClick.
        Intent intent = new Intent(context, _RadioFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {

        // Dialog ids 1 and 2 belong to the user dialog and 3 and 4 to the sharing dialog; any
        // other id is ignored.
        if (dialogId == 1 || dialogId == 2) {
            _FabFragmentUser.callIconColor(dialogId, color, getApplicationContext());
        }

        else if (dialogId == 3 || dialogId == 4) {
            _FabFragmentPartage.callIconColor(dialogId, color, getApplicationContext());
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._tab_activity_like_a_medium);

        initTabBar();
        initTabFragment();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tab_racine);
        // Themes 1 to 3 each pick their own background drawable; any other value keeps the
        // layout's own background.
        switch (MainActivity.selectedTheme) {
            case 2:
                relativeLayout.setBackground(getApplicationContext().getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2_2));
                break;

            case 3:
                relativeLayout.setBackground(getApplicationContext().getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3_2));
                break;

            case 1:
                relativeLayout.setBackground(getApplicationContext().getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1_2));
                break;
        }

        // LANGUAGE 1 lays the whole screen out right to left; every other value forces left to
        // right.
        if(AppSpecificData.LANGUAGE == 1){
            findViewById(R.id.tab_racine).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else {
            findViewById(R.id.tab_racine).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // With the keyboard up the window pans instead of resizing, so the tab layout keeps its
        // size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void initTabBar(){
        //the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(Keys.LIST_RADIO_TITLE);
        toolbar.setTitleTextColor(MainActivity.SELECTED_THEME_BACKGROUND);

        // Below Lollipop no custom navigation icon is set here; the up button is still enabled
        // below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, radio.fm.web.tra.model.R.drawable.abc_ic_ab_back_material));
            toolbar.getNavigationIcon().setColorFilter(MainActivity.SELECTED_THEME_BACKGROUND, PorterDuff.Mode.SRC_ATOP);
        }
        //make tollbar like action bar
        setSupportActionBar(toolbar);

        //active action bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void initTabFragment(){
        //inisialisasi viewgroup dengan mengambil layout tab custom
        ViewGroup tab = (ViewGroup) findViewById(R.id.tab);

        LayoutInflater customLayout = LayoutInflater.from(this);
        tab.addView(customLayout.inflate(R.layout._tab_demo_like_a_medium_tag, tab, false));

        //inisialisasi view pager
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);

        //inisialisasi smarttablayout
        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        //inisialisasi content fragment yang ada didalam tab
        FragmentPagerItems items = new FragmentPagerItems(this);

        // The add flag is checked first, so when both flags are set only the user tab is shown;
        // either flag yields a single tab and skips the order string.
        if(MainActivity.ADD_RADIO_DIRECTLY){
            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_USER , _ListRadioUserFragment.class));  // 0
        }else if(MainActivity.SHARE_RADIO_DIRECTLY){
            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_PARTAGE , _ListRadioPartageFragment.class));  // 0
        }
        else{

            // The order string holds ";"-separated entries of the form NAME:position. For example,
            // "POPULAIRE:0;USER:1;PARTAGE:2" gives the POPULAIRE, USER and PARTAGE tabs in that
            // order. An entry without a ":" followed by an integer is skipped. A repeated position
            // keeps the last name. A null string reads as empty.
            String listeRadioOrdre = AppBaseData.LIST_RADIO_FAVORIS_ORDRE != null ? AppBaseData.LIST_RADIO_FAVORIS_ORDRE : "";
            if(listeRadioOrdre != null){
                String[] listeElemntOrdre = listeRadioOrdre.split(";");
                Map<Integer, String> listeOrdre = new HashMap<Integer, String>();

                Boolean IS_ALREADY_USED = false;

                if(listeElemntOrdre != null && listeElemntOrdre.length > 0){
                    for(String elemntOrdre : listeElemntOrdre){
                       String[] ordreObject = elemntOrdre.split(":");
                       // The position is trimmed but the name is not, so " USER:1" keeps a leading
                       // space and matches no tab at the checks below. A digit run beyond int
                       // range makes Integer.valueOf throw NumberFormatException.
                       if(ordreObject.length == 2 && ordreObject[1].trim().matches("\\d+")){
                           listeOrdre.put(Integer.valueOf(ordreObject[1].trim()), ordreObject[0]);
                       }
                    }

                    // Hiding the popular tab here changes the shared flag itself, so it stays
                    // hidden for the default order below and for later reads.
                    if(SplashBaseActivity.isFromApk){
                        AppBaseData.IS_RADIO_POPULAIRE_VISIBLE = false;
                    }

                    // Only positions 0, 1 and 2 are read. A slot whose name is unknown or whose
                    // tab is hidden adds nothing, so later tabs move left. Once any entry is
                    // parsed, the default order below is skipped unless no tab came of it.
                    if(listeOrdre.size() > 0){
                        IS_ALREADY_USED = true;
                        // ORDRE 0
                        if("POPULAIRE".equals(listeOrdre.get(0)) && AppBaseData.IS_RADIO_POPULAIRE_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_POPULAIRE , _ListRadioPopulaireFragment.class));
                        }else if("PARTAGE".equals(listeOrdre.get(0)) && AppBaseData.IS_RADIO_PARTAGE_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_PARTAGE , _ListRadioPartageFragment.class));
                        }else if("USER".equals(listeOrdre.get(0)) && AppBaseData.IS_RADIO_USER_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_USER, _ListRadioUserFragment.class));
                        }

                        // ORDRE 1
                        if("POPULAIRE".equals(listeOrdre.get(1)) && AppBaseData.IS_RADIO_POPULAIRE_VISIBLE){
                                items.add(FragmentPagerItem.of(Keys.LIST_RADIO_POPULAIRE, _ListRadioPopulaireFragment.class));
                        }else if("PARTAGE".equals(listeOrdre.get(1)) && AppBaseData.IS_RADIO_PARTAGE_VISIBLE){
                                items.add(FragmentPagerItem.of(Keys.LIST_RADIO_PARTAGE, _ListRadioPartageFragment.class));
                        }else if("USER".equals(listeOrdre.get(1)) && AppBaseData.IS_RADIO_USER_VISIBLE){
                                items.add(FragmentPagerItem.of(Keys.LIST_RADIO_USER, _ListRadioUserFragment.class));
                        }

                        // ORDRE 2
                        if("POPULAIRE".equals(listeOrdre.get(2)) && AppBaseData.IS_RADIO_POPULAIRE_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_POPULAIRE, _ListRadioPopulaireFragment.class));
                        }else if("PARTAGE".equals(listeOrdre.get(2)) && AppBaseData.IS_RADIO_PARTAGE_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_PARTAGE, _ListRadioPartageFragment.class));
                        }else if("USER".equals(listeOrdre.get(2)) && AppBaseData.IS_RADIO_USER_VISIBLE){
                            items.add(FragmentPagerItem.of(Keys.LIST_RADIO_USER, _ListRadioUserFragment.class));
                        }
                    }
                }

                // This default order is used when no position was read or the order gave no tab.
                // Each tab is added only if it is visible.
                if(!IS_ALREADY_USED || items.isEmpty()){
                    if (AppBaseData.IS_RADIO_POPULAIRE_VISIBLE) {items.add(FragmentPagerItem.of(Keys.LIST_RADIO_POPULAIRE, _ListRadioPopulaireFragment.class));}
                    if (AppBaseData.IS_RADIO_PARTAGE_VISIBLE)   {items.add(FragmentPagerItem.of(Keys.LIST_RADIO_PARTAGE , _ListRadioPartageFragment.class));}
                    if (AppBaseData.IS_RADIO_USER_VISIBLE)      {items.add(FragmentPagerItem.of(Keys.LIST_RADIO_USER , _ListRadioUserFragment.class));}
                }
            }

        }

        //set background warna untuk tab
        viewPagerTab.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
        // The strip takes the theme background and its selection indicator the foreground color.
        viewPagerTab.setSelectedIndicatorColors(MainActivity.SELECTED_THEME_FORGROUND);

        //inisialisasi adapter fragment pager
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), items);

        //set adapter untuk view pagernya
        pager.setAdapter(adapter);

        //mengaitkan viewpager dengan tab menggunakan setviewpager
        viewPagerTab.setViewPager(pager);

        // Only the tab of the starting page is colored here; onPageSelected later recolors every
        // tab.
        TextView view = (TextView) viewPagerTab.getTabAt(pager.getCurrentItem());
        view.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);

        //viewpager listening events
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is first reset to the third theme color, then the selected one gets
                // the foreground color, so exactly one tab stands out.
                for (int i = 0; i < adapter.getCount(); i++) {
                    TextView v = (TextView) viewPagerTab.getTabAt(i);
                    v.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
                }

                TextView v = (TextView) viewPagerTab.getTabAt(position);
                v.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu._tab_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, finishes without setResult, so the caller gets the
        // default RESULT_CANCELED instead of code 5.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An item click opens a new instance of this activity through the application context,
        // which is why startActivity adds the new-task flag.
        startActivity(getApplicationContext());
    }

    public void setFavRadio(String val){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("reference", val);
        // Result code 4 tells the caller that a radio was chosen; the reference comes from the
        // tapped grid cell.
        setResult(4, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("reference", "NONE");
        // Result code 5 with "NONE" marks that the user left without choosing a radio.
        setResult(5, resultIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK goes on to the request-code
        // checks.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 5) {
            try {
                // Request code 5 belongs to the user dialog and 6 to the sharing dialog; any
                // exception is printed and the image is dropped.
                String encodedImage = getStringFile(data.getData());
                _FabFragmentUser.callIconImage(encodedImage, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (requestCode == 6) {
            try {
                String encodedImage = getStringFile(data.getData());
                _FabFragmentPartage.callIconImage(encodedImage, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Lit le contenu de l'uri et le renvoie encodé en base64
    public String getStringFile(Uri file){

        // The try-with-resources closes the input stream on every path, the early returns in the
        // catch blocks included.
        try (InputStream mInputPFD = this.getContentResolver().openInputStream(file)) {

            byte[] buffer = new byte[10240];

            int b;

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // NO_WRAP keeps the encoded text on one line with no line breaks.
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.NO_WRAP);

            // The stream is read in chunks of up to 10240 bytes, and each chunk is encoded as it
            // arrives.
            while ((b = mInputPFD.read(buffer)) != -1) {
                output64.write(buffer, 0, b);
            }

            // Closing flushes the last partial group of up to two bytes with its padding, so
            // output must only be read after this call.
            output64.close();

            return output.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing or unreadable file gives an empty string instead of an exception, and that
            // string is passed on to callIconImage.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

}

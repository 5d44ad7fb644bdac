package radio.fm.web.tra.hover;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.mattcarroll.hover.HoverMenuAdapter;
import io.mattcarroll.hover.NavigatorContent;
import radio.fm.web.tra.model.R;

/**
 * The hover menu's tabs: one per section of the map, in the map's order, with the ids "0", "1"...
 * Each tab is an icon on a round background, coloured by the theme.
 */
public class DemoHoverMenuAdapter implements HoverMenuAdapter {

    // Icons and view ids by position: radios, recordings, timer, alarm, chat, settings. The view
    // ids are the ones MainActivity's tour looks up.
    private static final int[] TAB_ICONS = {
            R.drawable.hover_tab_radios, R.drawable.hover_tab_recordings, R.drawable.hover_tab_timer,
            R.drawable.hover_tab_alarm, R.drawable.hover_tab_chat, R.drawable.hover_tab_settings};
    private static final int[] TAB_VIEW_IDS = {
            R.id.hover_menu_tab_0, R.id.hover_menu_tab_sharing, R.id.hover_menu_tab_recording,
            R.id.hover_menu_tab_alarm, R.id.hover_menu_tab_tools, R.id.hover_menu_tab_parametres};

    public final Map<String, NavigatorContent> mData;
    private final List<NavigatorContent> mContents;
    private final List<ImageView> mTabViews = new ArrayList<>();

    public DemoHoverMenuAdapter(Context context, Map<String, NavigatorContent> data, HoverTheme theme) throws IOException {
        mData = data;
        mContents = new ArrayList<>(data.values());
        // A thin margin: the icon carries its tab's word, which a wider one would shrink.
        int padding = Math.round(2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mContents.size(); i++) {
            ImageView tab = new ImageView(context);
            tab.setId(TAB_VIEW_IDS[i]);
            tab.setImageResource(TAB_ICONS[i]);
            tab.setBackgroundResource(R.drawable.hover_tab_background);
            tab.setPadding(padding, padding, padding, padding);
            mTabViews.add(tab);
        }
        setTheme(theme);
    }

    public void setTheme(HoverTheme theme) {
        for (ImageView tab : mTabViews) {
            tab.setBackgroundTintList(ColorStateList.valueOf(theme.getAccentColor()));
            tab.setImageTintList(ColorStateList.valueOf(theme.getBaseColor()));
        }
    }

    @Override
    public int getTabCount() {
        return mContents.size();
    }

    @Override
    public String getTabId(int position) {
        return String.valueOf(position);
    }

    @Override
    public View getTabView(int position) {
        return mTabViews.get(position);
    }

    @Override
    public NavigatorContent getNavigatorContent(int position) {
        return mContents.get(position);
    }
}

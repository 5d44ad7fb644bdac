/*
 * Builds the hover menu's adapter by pairing six string keys with navigator content screens, each
 * made from the given context. The radios screen takes the application-wide bus and the theme
 * manager singleton, while the other five get the caller's event bus. The adapter then receives
 * the map and the theme manager's current theme.
 */
package radio.fm.web.tra.hover;

import android.content.Context;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.NavigatorContent;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import radio.fm.web.tra.business.web.AlarmFragement;
import radio.fm.web.tra.business.web.ChatFragement;
import radio.fm.web.tra.business.web.EnregistrementFragement;
import radio.fm.web.tra.business.web.RadiosFragment;
import radio.fm.web.tra.business.web.SettingsFragement;
import radio.fm.web.tra.business.web.TimerFragement;

/**
 * Factory that creates a {@link DemoHoverMenuAdapter}.
 */
public class DemoHoverMenuFactory {

    public DemoHoverMenuAdapter createDemoMenuFromCode(Context context, EventBus eventBus) throws IOException {


        // LinkedHashMap keeps insertion order, so the adapter gets the screens in the order they
        // are put below, radios first.
        Map<String, NavigatorContent> navigatorContentMap = new LinkedHashMap<>();
        // Unlike the other five entries, this screen gets Bus.getInstance() rather than the
        // eventBus argument.
        navigatorContentMap.put("radioFragement", new RadiosFragment(context, Bus.getInstance(), HoverThemeManager.getInstance()));
        navigatorContentMap.put("enregistrementFragement", new EnregistrementFragement(context, eventBus));
        navigatorContentMap.put("TimerFrgement", new TimerFragement(context, eventBus));
        navigatorContentMap.put("AlarmeFragement", new AlarmFragement(context, eventBus));
        navigatorContentMap.put("ChatFragement", new ChatFragement(context, eventBus));
        navigatorContentMap.put("SettingsFragement", new SettingsFragement(context, eventBus));

        // The theme is read from the manager each time this method is called.
        return new DemoHoverMenuAdapter(context, navigatorContentMap, HoverThemeManager.getInstance().getTheme());
    }

}

// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): what a hover menu
// shows, one tab view and one content per tab.
package io.mattcarroll.hover;

import android.view.View;

public interface HoverMenuAdapter {

    int getTabCount();

    String getTabId(int position);

    View getTabView(int position);

    NavigatorContent getNavigatorContent(int position);
}

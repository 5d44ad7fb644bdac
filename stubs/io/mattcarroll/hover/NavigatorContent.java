// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the content of one
// tab. Its view is added to the menu while the tab is selected.
package io.mattcarroll.hover;

import android.view.View;

public interface NavigatorContent {

    View getView();

    void onShown(Navigator navigator);

    void onHidden();
}

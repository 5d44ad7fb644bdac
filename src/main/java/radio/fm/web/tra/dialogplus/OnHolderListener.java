/*
 * Receives a tap on a holder's item: item, view and position.
 */
package radio.fm.web.tra.dialogplus;

import android.view.View;

public interface OnHolderListener {

    void onItemClick(Object item, View view, int position);
}

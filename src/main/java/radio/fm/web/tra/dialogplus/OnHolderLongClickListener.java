/*
 * Receives a long press on a holder's item: item, view, position.
 */
package radio.fm.web.tra.dialogplus;

import android.view.View;

public interface OnHolderLongClickListener {

    void onItemLongClick(Object item, View view, int position);
}

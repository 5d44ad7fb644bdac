package radio.fm.web.tra.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view that shows a list of items; each call makes a new view.
 */
public interface Holder {

    View getView(LayoutInflater inflater, ViewGroup parent);
}

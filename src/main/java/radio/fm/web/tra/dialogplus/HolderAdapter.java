package radio.fm.web.tra.dialogplus;

import android.widget.BaseAdapter;

/**
 * A Holder whose items come from an adapter and whose taps and long presses go to listeners.
 */
public interface HolderAdapter extends Holder {

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(OnHolderListener listener);

    void setOnItemLongClickListener(OnHolderLongClickListener listener);
}

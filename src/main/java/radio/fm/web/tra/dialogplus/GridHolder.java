package radio.fm.web.tra.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import radio.maroc.direct.fm.web.R;

/**
 * Shows the adapter's items in a grid of the given number of columns. The adapter and the
 * listeners may be set before or after getView: the latest grid made takes them, and the
 * listeners are read at each tap, so replacing them needs no new grid.
 */
public class GridHolder implements HolderAdapter {

    private final int columns;
    private GridView gridView;
    private BaseAdapter adapter;
    private OnHolderListener listener;
    private OnHolderLongClickListener longClickListener;

    public GridHolder(int columns) {
        this.columns = columns;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        gridView = (GridView) inflater.inflate(R.layout.grid_holder, parent, false);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent.getItemAtPosition(position), view, position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onItemLongClick(parent.getItemAtPosition(position), view, position);
                return true;
            }
        });
        return gridView;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnHolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnHolderLongClickListener listener) {
        this.longClickListener = listener;
    }
}

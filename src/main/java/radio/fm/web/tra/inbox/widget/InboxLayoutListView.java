/*
 * Supplies a ListView without row dividers as the content of an InboxLayoutBase, and lets callers
 * pass it the adapter whose rows it shows.
 */
package radio.fm.web.tra.inbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An InboxLayoutBase whose content is a list of the adapter's rows.
 */
public class InboxLayoutListView extends InboxLayoutBase<ListView> {

    public InboxLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createContentView(Context context) {
        ListView listView = new ListView(context);
        // Null removes the line drawn between rows.
        listView.setDivider(null);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        content.setAdapter(adapter);
    }
}

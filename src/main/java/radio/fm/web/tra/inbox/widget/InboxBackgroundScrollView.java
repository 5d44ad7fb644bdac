package radio.fm.web.tra.inbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of rows that an InboxLayoutBase opens over. The inbox fades it in while its
 * list is dragged away.
 */
public class InboxBackgroundScrollView extends ScrollView {

    public InboxBackgroundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

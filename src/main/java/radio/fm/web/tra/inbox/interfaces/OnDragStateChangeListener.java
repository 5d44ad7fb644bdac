package radio.fm.web.tra.inbox.interfaces;

import radio.fm.web.tra.inbox.widget.InboxLayoutBase;

/**
 * Hears, while the open list is dragged, whether letting go now would close it.
 */
public interface OnDragStateChangeListener {

    void dragStateChange(InboxLayoutBase.DragState state);
}

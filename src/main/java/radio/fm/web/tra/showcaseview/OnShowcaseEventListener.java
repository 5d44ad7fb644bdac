/*
 * Callback for touches a showcase view blocks; NONE does nothing, giving callers a non-null
 * default.
 */
package radio.fm.web.tra.showcaseview;

import android.view.MotionEvent;

public interface OnShowcaseEventListener {
    void onShowcaseViewTouchBlocked(MotionEvent motionEvent);

    OnShowcaseEventListener NONE = new OnShowcaseEventListener() {
        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
        }
    };
}

/*
 * Gives ShowcaseView the window-coordinate centre of a view that is looked up once by id in the
 * activity. The position is read again on each getPoint, so it follows the view if it moves.
 */
package radio.fm.web.tra.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * Targets the centre of one of the activity's views.
 */
public class ViewTarget implements Target {
    private final View mView;

    public ViewTarget(int viewId, Activity activity) {
        mView = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        return new Point(location[0] + mView.getWidth() / 2, location[1] + mView.getHeight() / 2);
    }
}

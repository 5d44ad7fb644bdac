package radio.fm.web.tra.showcaseview.targets;

import android.graphics.Point;

/**
 * Something a ShowcaseView can highlight: a point in window coordinates.
 */
public interface Target {
    Point getPoint();
}

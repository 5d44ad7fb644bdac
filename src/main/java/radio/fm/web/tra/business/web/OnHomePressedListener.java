/*
 * Callbacks that HomeWatcher's receiver calls for the home and recent-apps keys.
 */
package radio.fm.web.tra.business.web;

public interface OnHomePressedListener {

    void onHomePressed();

    void onHomeLongPressed();
}

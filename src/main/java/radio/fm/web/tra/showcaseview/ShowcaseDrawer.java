/*
 * Contract for a showcase drawer: set two colours and report a blocked radius.
 */
package radio.fm.web.tra.showcaseview;

public interface ShowcaseDrawer {
    void setShowcaseColour(int showcaseColour);

    void setBackgroundColour(int backgroundColour);

    float getBlockedRadius();

}

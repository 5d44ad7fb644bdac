package radio.fm.web.tra.gdpr.dialog.helper;

import java.util.List;

import radio.fm.web.tra.gdpr.dialog.GDPRLocation;
import radio.fm.web.tra.gdpr.dialog.GDPRSubNetwork;

/**
 * What GDPR.checkIfNeedsToBeShown prepared before consent is asked: the ad providers loaded for
 * the setup's publisher ids and the user's location.
 */
public class GDPRPreperationData {
    private final List<GDPRSubNetwork> subNetworks;
    private final GDPRLocation location;

    public GDPRPreperationData(List<GDPRSubNetwork> subNetworks, GDPRLocation location) {
        this.subNetworks = subNetworks;
        this.location = location;
    }

    public List<GDPRSubNetwork> getSubNetworks() {
        return subNetworks;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}

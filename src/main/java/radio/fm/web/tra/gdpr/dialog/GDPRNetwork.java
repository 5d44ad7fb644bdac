package radio.fm.web.tra.gdpr.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad network named in the consent dialog, with its privacy policy and the sub-networks (ad
 * technology providers) it works with.
 */
public class GDPRNetwork {
    private final String name;
    private final String policyUrl;
    private final List<GDPRSubNetwork> subNetworks = new ArrayList<>();

    public GDPRNetwork(String name, String policyUrl) {
        this.name = name;
        this.policyUrl = policyUrl;
    }

    /** A copy with its own sub-network list, so additions leave the original untouched. */
    public GDPRNetwork copy() {
        GDPRNetwork network = new GDPRNetwork(name, policyUrl);
        network.addSubNetworks(subNetworks);
        return network;
    }

    /** A sub-network already listed under the same name is not listed again. */
    public void addSubNetwork(GDPRSubNetwork subNetwork) {
        for (GDPRSubNetwork listed : subNetworks) {
            if (listed.getName().equals(subNetwork.getName())) {
                return;
            }
        }
        subNetworks.add(subNetwork);
    }

    public void addSubNetworks(List<GDPRSubNetwork> subNetworks) {
        for (GDPRSubNetwork subNetwork : subNetworks) {
            addSubNetwork(subNetwork);
        }
    }

    public String getName() {
        return name;
    }

    String getPolicyUrl() {
        return policyUrl;
    }

    List<GDPRSubNetwork> getSubNetworks() {
        return subNetworks;
    }
}

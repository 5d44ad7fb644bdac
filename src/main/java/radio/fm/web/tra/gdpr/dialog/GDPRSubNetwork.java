package radio.fm.web.tra.gdpr.dialog;

/**
 * An ad technology provider listed under a network in the consent dialog.
 */
public class GDPRSubNetwork {
    private final String name;
    private final String policyUrl;

    public GDPRSubNetwork(String name, String policyUrl) {
        this.name = name;
        this.policyUrl = policyUrl;
    }

    String getName() {
        return name;
    }

    String getPolicyUrl() {
        return policyUrl;
    }
}

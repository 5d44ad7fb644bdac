package radio.fm.web.tra.gdpr.dialog;

/**
 * What the consent dialog shows and how: the networks named, the privacy policy link, whether a
 * choice is forced, and the publisher ids whose ad providers are loaded before asking.
 */
public class GDPRSetup {
    private final GDPRNetwork[] networks;
    private String privacyPolicy;
    private boolean forceSelection = false;
    private String[] publisherIds = new String[0];

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        return this;
    }

    /** A forced selection makes the dialog impossible to cancel without a choice. */
    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        this.publisherIds = publisherIds;
        return this;
    }

    public GDPRNetwork[] networks() {
        return networks;
    }

    String getPrivacyPolicy() {
        return privacyPolicy;
    }

    boolean isForceSelection() {
        return forceSelection;
    }

    String[] getPublisherIds() {
        return publisherIds;
    }
}

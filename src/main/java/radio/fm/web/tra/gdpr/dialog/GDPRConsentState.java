package radio.fm.web.tra.gdpr.dialog;

/**
 * The stored consent, as reported to GDPR.IGDPRCallback.onConsentInfoUpdate.
 */
public class GDPRConsentState {
    private final GDPRConsent consent;

    public GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}

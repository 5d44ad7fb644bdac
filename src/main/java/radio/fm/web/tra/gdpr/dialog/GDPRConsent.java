package radio.fm.web.tra.gdpr.dialog;

/**
 * The consent a user gave. UNKNOWN means none is stored.
 */
public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT,
    AUTOMATIC_PERSONAL_CONSENT
}

package radio.fm.web.tra.gdpr.dialog;

/**
 * Where the consent information says the user is. UNDEFINED when it could not be had.
 */
public enum GDPRLocation {
    UNDEFINED,
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}

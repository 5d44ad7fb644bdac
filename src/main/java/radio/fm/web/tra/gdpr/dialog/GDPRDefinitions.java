package radio.fm.web.tra.gdpr.dialog;

/**
 * Networks known to the consent dialog. Callers copy them before adding sub-networks.
 */
public class GDPRDefinitions {
    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob", "https://policies.google.com/technologies/partner-sites");
}

package radio.fm.web.tra.business.web;

/**
 * Holds the stop switch MainActivity checks on resume: while it is true, MainActivity finishes
 * instead of showing itself. Nothing in the app sets it.
 */
public class StopActivity {

    public static boolean killapp = false;
}

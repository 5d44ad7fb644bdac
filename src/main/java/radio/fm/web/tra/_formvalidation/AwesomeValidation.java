package radio.fm.web.tra._formvalidation;

/**
 * Settings of the form validation. The forms check their own fields and show each failure on its
 * TextInputLayout through a ValidationCallback.
 */
public class AwesomeValidation {
    // The first field that fails takes the focus, as in the validation library by default.
    private static final boolean AUTO_FOCUS_ON_FIRST_FAILURE = true;

    public static boolean isAutoFocusOnFirstFailureEnabled() {
        return AUTO_FOCUS_ON_FIRST_FAILURE;
    }
}

package radio.fm.web.tra._formvalidation;

/**
 * Shows one failed check, e.g. its error text on its TextInputLayout.
 */
public interface ValidationCallback {
    void execute(ValidationHolder validationHolder);
}

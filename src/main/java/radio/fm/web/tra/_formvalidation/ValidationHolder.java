package radio.fm.web.tra._formvalidation;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A failed check: the field's TextInputLayout and the error text to show on it.
 */
public class ValidationHolder {
    private final TextInputLayout mTextInputLayout;
    private final String mErrMsg;

    public ValidationHolder(TextInputLayout textInputLayout, String errMsg) {
        mTextInputLayout = textInputLayout;
        mErrMsg = errMsg;
    }

    public TextInputLayout getTextInputLayout() {
        return mTextInputLayout;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public EditText getEditText() {
        return mTextInputLayout.getEditText();
    }
}

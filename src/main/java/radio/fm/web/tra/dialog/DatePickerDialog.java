package radio.fm.web.tra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import radio.maroc.direct.fm.web.R;

/**
 * Dialog holding the birth-date spinners. The caller reacts to the picker's validate view; a touch
 * outside the dialog does not close it.
 */
public class DatePickerDialog extends AlertDialog {
    private final SpinnerDatePicker mDatePicker;

    DatePickerDialog(Context context, int spinnerTheme, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        mDatePicker = new SpinnerDatePicker(new ContextThemeWrapper(context, spinnerTheme), year, monthOfYear, dayOfMonth);
        setTitle(R.string.date_title);
        setView(mDatePicker);
        setCanceledOnTouchOutside(false);
    }

    public SpinnerDatePicker getmDatePicker() {
        return mDatePicker;
    }
}

/*
 * Collects the settings for a DatePickerDialog and passes them to its constructor in build.
 */
package radio.fm.web.tra.dialog;

import android.content.Context;

/**
 * Builds a DatePickerDialog: its context, the theme of its spinners and the date they start at
 * (month zero-based).
 */
public class SpinnerDatePickerDialogBuilder {
    /**
     * Must be set before build; fields left unset reach the dialog as null or zero.
     */
    private Context context;
    private int spinnerTheme;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    /**
     * monthOfYear is zero-based, so 0 is January.
     */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    /**
     * Each call makes a new dialog from the current settings.
     */
    public DatePickerDialog build() {
        return new DatePickerDialog(context, spinnerTheme, year, monthOfYear, dayOfMonth);
    }
}

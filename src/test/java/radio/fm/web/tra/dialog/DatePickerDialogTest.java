/*
 * Builds a spinner DatePickerDialog with a default date and checks that SpinnerDatePicker reports
 * no birth date selected until the spinners change, then reports the year, month and day set on
 * them.
 */
package radio.fm.web.tra.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import radio.maroc.direct.fm.web.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerDialogTest {

    @Test
    public void reportsTheDateChosenOnTheSpinnersAndNoneBefore() {
        // A set-up plain Activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog dialog = new SpinnerDatePickerDialogBuilder()
                .context(activity)
                .spinnerTheme(R.style.DatePickerSpinner)
                .defaultDate(2020, 5, 15)
                .build();
        dialog.show();
        SpinnerDatePicker picker = dialog.getmDatePicker();
        // The default date does not count as a choice: isDateNaissanceSelected is false even
        // though getYear already returns 2020.
        assertFalse(picker.isDateNaissanceSelected());
        assertEquals(2020, picker.getYear());

        ((DatePicker) picker.findViewById(R.id.date_spinners)).updateDate(1990, 1, 28);
        // updateDate(1990, 1, 28) on the inner DatePicker sets the flag; month 1 is February in
        // DatePicker's zero-based months, and getMonth returns it as 1, unchanged.
        assertTrue(picker.isDateNaissanceSelected());
        assertEquals(1990, picker.getYear());
        assertEquals(1, picker.getMonth());
        assertEquals(28, picker.getDay());
    }
}

package radio.fm.web.tra.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import radio.maroc.direct.fm.web.R;

/**
 * Birth-date spinners (day, month, year) above a validate button. The date counts as chosen once
 * the user has moved a spinner.
 */
public class SpinnerDatePicker extends LinearLayout {
    private final DatePicker datePicker;
    private final View coppaValidate;
    private boolean dateNaissanceSelected = false;

    public SpinnerDatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.date_picker, this, true);
        datePicker = findViewById(R.id.date_spinners);
        coppaValidate = findViewById(R.id.date_validate);
        // A birth date cannot lie in the future.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateNaissanceSelected = true;
            }
        });
    }

    public View getCoppaValidate() {
        return coppaValidate;
    }

    public boolean isDateNaissanceSelected() {
        return dateNaissanceSelected;
    }

    public int getYear() {
        return datePicker.getYear();
    }

    /** Zero-based, as in Calendar.MONTH. */
    public int getMonth() {
        return datePicker.getMonth();
    }

    public int getDay() {
        return datePicker.getDayOfMonth();
    }
}

// Stand-in for com.jrummyapps.android.colorpicker (the colorpicker library, not served here): the
// activity that opens a ColorPickerDialog hears the chosen colour, or the dismissal, by dialog id.
package com.jrummyapps.android.colorpicker;

public interface ColorPickerDialogListener {

    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}

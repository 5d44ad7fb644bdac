// Stand-in for com.jrummyapps.android.colorpicker (the colorpicker library, not served here): a
// dialog of colour swatches, the builder's colour first. A tap on a swatch reports its colour to
// the activity (a ColorPickerDialogListener) and closes the dialog; closing reports the dismissal.
package com.jrummyapps.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog {

    /**
     * Only the builder's colour and these eight fixed colours can be picked. The library's dialog
     * also lets the user make a custom colour, which this stub has no way to do.
     */
    private static final int[] PRESETS = {
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF2196F3, 0xFF9C27B0, 0xFF795548, Color.WHITE};

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private int mDialogId;
        private int mColor = Color.BLACK;

        public Builder setDialogId(int dialogId) {
            mDialogId = dialogId;
            return this;
        }

        public Builder setColor(int color) {
            mColor = color;
            return this;
        }

        public void show(Activity activity) {
            final ColorPickerDialogListener listener = (ColorPickerDialogListener) activity;
            final int dialogId = mDialogId;
            int size = Math.round(48 * activity.getResources().getDisplayMetrics().density);
            GridLayout grid = new GridLayout(activity);
            grid.setColumnCount(3);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(grid).create();
            int[] colors = new int[PRESETS.length + 1];
            colors[0] = mColor;
            System.arraycopy(PRESETS, 0, colors, 1, PRESETS.length);
            for (final int color : colors) {
                View swatch = new View(activity);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onColorSelected(dialogId, color);
                        dialog.dismiss();
                    }
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(size / 8, size / 8, size / 8, size / 8);
                grid.addView(swatch, params);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onDialogDismissed(dialogId);
                }
            });
            dialog.show();
        }
    }
}

/*
 * Backs a radio entry bottom sheet whose entered values live in fields that outlast the sheet's
 * views. show records the sheet in the static current, so the activity's static callIconColor and
 * callIconImage calls reach setColour and setIcon, which update the fields and repaint through
 * showColours. onCreateSheetView builds the views from those fields and keeps the fields in step
 * through text watchers. Save checks the name and URL, then passes trimmed values and hex colours
 * to the subclass's save. Closing by either button, or cancelling, resets the fields to their
 * defaults.
 */
package radio.fm.web.tra.business.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import radio.fm.web.tra._fabbuttom.FabulousFragment;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/**
 * The radio form shared by the FAB sheets: a name, a stream URL, a background and a foreground
 * colour chosen in the colour picker (the activity hears the choice under this form's dialog ids
 * and hands it back through setColour), and an optional image picked by the activity under this
 * form's request code (handed back through setIcon). A preview tile shows the image, or the name
 * on the colours. What is entered stays until the sheet closes.
 */
abstract class _FabRadioForm extends FabulousFragment {

    /** The sheet shown last, which the activity's colour and image results go to. */
    static _FabRadioForm current;

    /**
     * The starting colours, which clear() also restores after each close.
     */
    private static final int DEFAULT_BACKGROUND = 0xFF1565C0;
    private static final int DEFAULT_FOREGROUND = Color.WHITE;

    /**
     * setColour compares a result's id with these, background first, so if both ids were equal
     * only the background colour would ever change.
     */
    private final int backgroundDialogId;
    private final int foregroundDialogId;
    /**
     * Passed to the activity's startActivityForResult, so the activity can tell this form's image
     * result apart.
     */
    private final int imageRequestCode;

    private EditText nameText;
    private EditText urlText;
    /**
     * Also marks whether the views exist: onDestroyView nulls it, and showColours does nothing
     * while it is null.
     */
    private ImageView previewImage;
    private TextView previewText;
    private View backgroundSwatch;
    private View foregroundSwatch;

    /**
     * Kept in step with the text fields by the watchers, so a recreated sheet is refilled from
     * these values.
     */
    String name = "";
    String url = "";
    int backgroundColor = DEFAULT_BACKGROUND;
    int foregroundColor = DEFAULT_FOREGROUND;
    /**
     * Null means no image; setIcon turns an empty string into null as well.
     */
    String iconBase64;

    /**
     * The context is not read. This does nothing until some sheet has been shown, since only show
     * sets current and nothing here clears it.
     */
    public static void callIconColor(int id, int color, Context context) {
        if (current != null) {
            current.setColour(id, color);
        }
    }

    public static void callIconImage(String base64, Context context) {
        if (current != null) {
            current.setIcon(base64);
        }
    }

    _FabRadioForm(int backgroundDialogId, int foregroundDialogId, int imageRequestCode) {
        this.backgroundDialogId = backgroundDialogId;
        this.foregroundDialogId = foregroundDialogId;
        this.imageRequestCode = imageRequestCode;
    }

    abstract String title();

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show, so results arriving while the sheet opens already reach this
        // instance.
        current = this;
        super.show(manager, tag);
    }

    /**
     * Stores the entered radio; the sheet closes with "saved" afterwards.
     */
    abstract void save(String name, String url, String backgroundColor, String foregroundColor, String iconBase64);

    @Override
    protected View onCreateSheetView(LayoutInflater inflater, ViewGroup container) {
        View sheet = inflater.inflate(R.layout.fab_radio_form, container, false);
        // mutate gives this view its own drawable state, so the filter does not tint other views
        // built from the same drawable.
        sheet.getBackground().mutate().setColorFilter(MainActivity.PORTER_BACKGROUND);
        nameText = sheet.findViewById(R.id.fab_name);
        urlText = sheet.findViewById(R.id.fab_url);
        previewImage = sheet.findViewById(R.id.fab_preview_image);
        previewText = sheet.findViewById(R.id.fab_preview_text);
        backgroundSwatch = sheet.findViewById(R.id.fab_background_colour);
        foregroundSwatch = sheet.findViewById(R.id.fab_foreground_colour);
        TextView title = sheet.findViewById(R.id.fab_title);
        Button cancel = sheet.findViewById(R.id.fab_cancel);
        Button save = sheet.findViewById(R.id.fab_save);

        title.setText(title());
        title.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        nameText.setHint(Keys.ADD_RADIO_DIALOG_NAME_TITLE);
        urlText.setHint(Keys.ADD_RADIO_DIALOG_URL_TITLE);
        for (EditText field : new EditText[]{nameText, urlText}) {
            field.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
            field.setHintTextColor(MainActivity.SELECTED_THEME_COLOR3);
        }
        cancel.setText(Keys.ANNULER);
        save.setText(Keys.VALIDER);
        cancel.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
        save.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        nameText.setText(name);
        urlText.setText(url);
        nameText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable text) {
                name = text.toString();
                // Repainting on every edit keeps the preview's text equal to the typed name.
                showColours();
            }
        });
        urlText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable text) {
                url = text.toString();
            }
        });
        showColours();

        backgroundSwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current colour; the activity receives the choice under
                // this id and forwards it through callIconColor.
                ColorPickerDialog.newBuilder().setDialogId(backgroundDialogId).setColor(backgroundColor).show(getActivity());
            }
        });
        foregroundSwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.newBuilder().setDialogId(foregroundDialogId).setColor(foregroundColor).show(getActivity());
            }
        });
        // Started by the activity, so the result comes back to it under this very code.
        sheet.findViewById(R.id.fab_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, imageRequestCode);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSheet("cancelled");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, and only the first missing field gets an
                // error: with name " " and an empty URL, only the name is marked.
                if (TextUtils.isEmpty(name.trim())) {
                    nameText.setError(Keys.REQUIRED);
                } else if (TextUtils.isEmpty(url.trim())) {
                    urlText.setError(Keys.REQUIRED);
                } else {
                    // The colours go out as "#RRGGBB" strings with alpha dropped, and closeSheet
                    // then resets the fields.
                    save(name.trim(), url.trim(), hex(backgroundColor), hex(foregroundColor), iconBase64);
                    closeSheet("saved");
                }
            }
        });
        return sheet;
    }

    @Override
    public void closeSheet(Object result) {
        super.closeSheet(result);
        // Runs after super so the next show starts from empty fields and default colours.
        clear();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Closing by back press or a touch outside comes here rather than through closeSheet, so
        // it must clear too.
        clear();
    }

    @Override
    public void onDestroyView() {
        // From here on showColours is a no-op until onCreateSheetView runs again.
        previewImage = null;
        super.onDestroyView();
    }

    private void clear() {
        name = "";
        url = "";
        backgroundColor = DEFAULT_BACKGROUND;
        foregroundColor = DEFAULT_FOREGROUND;
        iconBase64 = null;
    }

    /**
     * A colour chosen in the picker under one of this form's dialog ids.
     */
    void setColour(int dialogId, int color) {
        // An id matching neither leaves both colours as they are, but the preview is still
        // repainted.
        if (dialogId == backgroundDialogId) {
            backgroundColor = color;
        } else if (dialogId == foregroundDialogId) {
            foregroundColor = color;
        }
        showColours();
    }

    /**
     * Puts a radio's values in the form.
     */
    void fill(String name, String url, int backgroundColor, int foregroundColor, String iconBase64) {
        // The colours and icon are stored first because nameText.setText fires the watcher, which
        // sets the name field and calls showColours with the new colours; the views must already
        // exist.
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.iconBase64 = iconBase64;
        nameText.setText(name);
        urlText.setText(url);
        showColours();
    }

    void setIcon(String base64) {
        // Null and empty are treated alike, so the preview falls back to showing the name.
        iconBase64 = TextUtils.isEmpty(base64) ? null : base64;
        showColours();
    }

    void showColours() {
        // Without views only the fields hold the values; onCreateSheetView paints them later.
        if (previewImage == null) {
            return;
        }
        ((GradientDrawable) backgroundSwatch.getBackground().mutate()).setColor(backgroundColor);
        ((GradientDrawable) foregroundSwatch.getBackground().mutate()).setColor(foregroundColor);
        ((GradientDrawable) previewImage.getBackground().mutate()).setColor(backgroundColor);
        Bitmap icon = null;
        if (iconBase64 != null) {
            byte[] bytes = Base64.decode(iconBase64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, in which case the name
            // is shown as if no image were set.
            icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        previewImage.setImageBitmap(icon);
        // The name text is shown only when there is no image to display.
        previewText.setVisibility(icon == null ? View.VISIBLE : View.GONE);
        previewText.setText(name);
        previewText.setTextColor(foregroundColor);
    }

    static String hex(int color) {
        // The mask drops the alpha byte and %06X zero-pads to six digits: 0x80FF0000 gives
        // "#FF0000", 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * A TextWatcher that only needs afterTextChanged.
     */
    private abstract static class TextWatcherAdapter implements TextWatcher {
        /**
         * Left empty because only afterTextChanged is needed.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

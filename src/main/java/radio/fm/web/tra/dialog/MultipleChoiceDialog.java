/*
 * Builds a checklist dialog on a custom inflated view instead of the builder's stock list. The
 * setters fill that view's header, check boxes and buttons and return the builder for chaining.
 * show creates the dialog and only then wires the buttons, so their handlers can dismiss that
 * exact dialog. On confirm, the checked boxes are read and their labels handed to the listener
 * along with the full item array. Unless setCancelButtonClickListener was called first, the cancel
 * button gets no handler.
 */
package radio.fm.web.tra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import radio.fm.web.tra.business.R;

/**
 * Builds a dialog with a coloured header (icon and title), a list of check boxes, and cancel and
 * confirm buttons. Confirm gives the checked labels to the listener and closes the dialog.
 */
public class MultipleChoiceDialog extends AlertDialog.Builder {

    /**
     * Receives the whole item array and the labels of the checked boxes, in item order.
     */
    public interface OnItemsSelectedListener {
        void onSelected(String[] items, List<String> selectedItems);
    }

    /**
     * The views belong to the single inflated layout that this builder hands to setView.
     */
    private final View mTop;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final LinearLayout mItemsLayout;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * An empty array until items are set, so the listener never receives a null array.
     */
    private String[] mItems = new String[0];
    private OnItemsSelectedListener mListener;
    /**
     * Read only in show, so setCancelButtonClickListener must be called before show.
     */
    private boolean mCancelDismisses;

    public MultipleChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.multiple_choice_dialog, null);
        mTop = view.findViewById(R.id.multiple_choice_top);
        mIcon = (ImageView) view.findViewById(R.id.multiple_choice_icon);
        mTitle = (TextView) view.findViewById(R.id.multiple_choice_title);
        mItemsLayout = (LinearLayout) view.findViewById(R.id.multiple_choice_items);
        mConfirmButton = (Button) view.findViewById(R.id.multiple_choice_confirm);
        mCancelButton = (Button) view.findViewById(R.id.multiple_choice_cancel);
        setView(view);
    }

    public MultipleChoiceDialog setTopColor(int color) {
        mTop.setBackgroundColor(color);
        return this;
    }

    public MultipleChoiceDialog setTopTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public MultipleChoiceDialog setTopTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Overridden so the image goes into the custom header instead of the stock dialog title.
     */
    @Override
    public MultipleChoiceDialog setIcon(int iconId) {
        mIcon.setImageResource(iconId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Each call replaces the earlier boxes, so the list always matches the latest items.
     */
    public MultipleChoiceDialog setItemsMultiChoice(String[] items, OnItemsSelectedListener listener) {
        mItems = items;
        mListener = listener;
        mItemsLayout.removeAllViews();
        mCheckBoxes.clear();
        for (String item : items) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(item);
            mItemsLayout.addView(checkBox);
            mCheckBoxes.add(checkBox);
        }
        return this;
    }

    public MultipleChoiceDialog setConfirmButtonText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public MultipleChoiceDialog setCancelButtonText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    /**
     * Makes the cancel button close the dialog.
     */
    public MultipleChoiceDialog setCancelButtonClickListener() {
        mCancelDismisses = true;
        return this;
    }

    public MultipleChoiceDialog setConfirmButtonColor(int color) {
        mConfirmButton.setTextColor(color);
        return this;
    }

    public MultipleChoiceDialog setCancelButtonColor(int color) {
        mCancelButton.setTextColor(color);
        return this;
    }

    /**
     * The same filter tints the backgrounds of both buttons.
     */
    public MultipleChoiceDialog setBackgroundButtonColor(PorterDuffColorFilter colorFilter) {
        mConfirmButton.getBackground().setColorFilter(colorFilter);
        mCancelButton.getBackground().setColorFilter(colorFilter);
        return this;
    }

    /**
     * Overridden only to return this type, keeping the chain going.
     */
    @Override
    public MultipleChoiceDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialog show() {
        // Created first so the click handlers below can capture the dialog they must dismiss.
        final AlertDialog dialog = create();
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm only closes the dialog.
                if (mListener != null) {
                    List<String> selected = new ArrayList<>();
                    for (CheckBox checkBox : mCheckBoxes) {
                        if (checkBox.isChecked()) {
                            // The label is collected rather than an index, so two equal items both
                            // appear if both are checked.
                            selected.add(checkBox.getText().toString());
                        }
                    }
                    mListener.onSelected(mItems, selected);
                }
                dialog.dismiss();
            }
        });
        // When this is false the cancel button has no handler and a tap on it does nothing.
        if (mCancelDismisses) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }
}

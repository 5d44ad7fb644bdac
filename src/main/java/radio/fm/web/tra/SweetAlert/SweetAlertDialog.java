package radio.fm.web.tra.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import radio.fm.web.tra.business.R;

/**
 * An alert with an icon chosen by its type, a title, a content text, and confirm and cancel
 * buttons. The setters chain, and the type can change while the dialog is showing, so one dialog
 * can turn from a question into its answer.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final ImageView mIcon;
    private final TextView mTitleText;
    private final TextView mContentText;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private int mAlertType;
    private int mCustomImageRes;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.sweet_dialog);
        setContentView(R.layout.sweet_alert_dialog);
        // Only the buttons close it; a touch outside does not.
        setCanceledOnTouchOutside(false);
        mIcon = (ImageView) findViewById(R.id.sweet_icon);
        mTitleText = (TextView) findViewById(R.id.sweet_title_text);
        mContentText = (TextView) findViewById(R.id.sweet_content_text);
        mConfirmButton = (Button) findViewById(R.id.sweet_confirm_button);
        mCancelButton = (Button) findViewById(R.id.sweet_cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        changeAlertType(alertType);
    }

    /**
     * Error, success and warning show their own icon. Any other type shows the custom image when
     * one is set, and no icon otherwise.
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        int icon;
        switch (mAlertType) {
            case ERROR_TYPE:
                icon = R.drawable.sweet_error_icon;
                break;
            case SUCCESS_TYPE:
                icon = R.drawable.sweet_success_icon;
                break;
            case WARNING_TYPE:
                icon = R.drawable.sweet_warning_icon;
                break;
            default:
                icon = mCustomImageRes;
                break;
        }
        mIcon.setImageResource(icon);
        mIcon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText.setText(text);
        mContentText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        mCustomImageRes = resourceId;
        changeAlertType(mAlertType);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * A button without a listener closes the dialog.
     */
    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}

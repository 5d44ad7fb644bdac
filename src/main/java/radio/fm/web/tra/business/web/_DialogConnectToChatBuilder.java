/*
 * Builds a non-cancellable dialog with a title, a custom view and two buttons, which
 * _DialogConnectToChat wraps.
 */
package radio.fm.web.tra.business.web;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class _DialogConnectToChatBuilder extends AlertDialog.Builder {

    public _DialogConnectToChatBuilder(Context context) {
        super(context);
    }

    public  AlertDialog.Builder customBuilder(View view, String title, String positiveButtonText, String negativeButtonText) {

        // The positive button gets no listener here so the wrapper can attach its own; the
        // negative one cancels.
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, null)
                .setNegativeButton(negativeButtonText, (dialog, which) -> dialog.cancel());
    }

}

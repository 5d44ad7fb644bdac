/*
 * Exercises SweetAlertDialog on a plain Robolectric activity. One test reads the icon's centre
 * pixel to tell which alert type is shown. The other clicks the buttons to check which listener
 * runs and when the dialog dismisses itself.
 */
package radio.fm.web.tra.SweetAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import radio.fm.web.tra.business.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons are PNGs: their pixels are read
public class SweetAlertDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserts that the icon is visible, then returns the pixel at the centre of its bitmap. The
     * cast requires the icon's drawable to be a BitmapDrawable, and the centre pixel must fall
     * inside the coloured disc.
     */
    private int iconColor(SweetAlertDialog dialog) {
        ImageView icon = (ImageView) dialog.findViewById(R.id.sweet_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        Bitmap disc = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return disc.getPixel(disc.getWidth() / 2, disc.getHeight() / 2);
    }

    @Test
    public void changeAlertTypeChangesTheIcon() {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 3);
        assertEquals(activity.getColor(R.color.sweet_warning), iconColor(dialog));
        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        assertEquals(activity.getColor(R.color.sweet_error), iconColor(dialog));
        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals(activity.getColor(R.color.sweet_success), iconColor(dialog));
        // NORMAL_TYPE hides the icon entirely, so only its visibility is checked; iconColor would
        // fail its VISIBLE assertion here.
        dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        assertEquals(View.GONE, dialog.findViewById(R.id.sweet_icon).getVisibility());
    }

    @Test
    public void buttonsCallTheirListenersAndWithoutOneDismiss() {
        // Slot 0 records the dialog the confirm listener received and slot 1 the dialog the cancel
        // listener received, so each assertion shows which listener ran.
        final SweetAlertDialog[] clicked = new SweetAlertDialog[2];
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .showCancelButton(true)
                .setConfirmClickListener(d -> clicked[0] = d)
                .setCancelClickListener(d -> clicked[1] = d);
        dialog.show();

        dialog.findViewById(R.id.sweet_cancel_button).performClick();
        assertSame(dialog, clicked[1]);
        assertNull(clicked[0]);
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertSame(dialog, clicked[0]);
        // While a confirm listener is set, a confirm click leaves the dialog showing.
        assertTrue(dialog.isShowing());

        // The setters return the dialog, so both listeners can be cleared in one chain. With no
        // confirm listener, the next confirm click falls back to dismissing the dialog.
        dialog.setCancelClickListener(null).setConfirmClickListener(null);
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Drives one full start-up from a single test, calling show after each AppRun step to print the
 * visible texts of the current window and save a PNG of it. Fixed idle periods give the splash
 * time to load and move on. The run fails only when no MainActivity start follows the splash; an
 * absent permission request or consent dialog is passed over.
 */
package radio.fm.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.business.web.SplashScreen;

/**
 * The start command: `mvn -q test -Dtest=StartApp`. Launches the launcher activity, answers the
 * permission screens and the consent dialog as a user would, reaches the main screen, and prints
 * the texts each screen shows with a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<SplashScreen> splash = AppRun.launch();
        show(splash.get(), "splash");
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        show(splash.get(), "splash-loaded");
        if (AppRun.answerConsent()) {
            System.out.println("consent: personal ads chosen");
        }
        AppRun.idleFor(2000);
        // next skips started intents for other classes and builds the first one naming
        // MainActivity. It also ends the splash controller if the splash has finished.
        ActivityController<MainActivity> main = AppRun.next(splash.get(), MainActivity.class);
        if (main == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        AppRun.idleFor(3000);
        show(main.get(), "main");
    }

    static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(decor, "  ");
        // Bitmap.createBitmap rejects a zero width or height, so a window that is not yet laid out
        // still gives a 1 by 1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png").getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out);
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so texts inside a
        // hidden or gone container are never printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list of
                // texts in tree order.
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}

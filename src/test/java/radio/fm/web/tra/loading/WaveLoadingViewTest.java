/*
 * Checks that WaveLoadingView clamps its progress to 0–100: 90 is kept, 90 + 20 gives 100 and -5
 * gives 0.
 */
package radio.fm.web.tra.loading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaveLoadingViewTest {

    @Test
    public void progressStaysBetweenZeroAndHundred() {
        WaveLoadingView wave = new WaveLoadingView(RuntimeEnvironment.getApplication());
        wave.setProgressValue(90);
        assertEquals(90, wave.getProgressValue());
        // RadiosFragment keeps adding 20 while a stream loads
        wave.setProgressValue(wave.getProgressValue() + 20);
        // 110 is cut to 100, so repeated increments stop at full.
        assertEquals(100, wave.getProgressValue());
        wave.setProgressValue(-5);
        assertEquals(0, wave.getProgressValue());
    }
}

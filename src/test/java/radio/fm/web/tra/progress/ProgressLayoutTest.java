/*
 * Checks that ProgressLayout reads its spot count from the dl_spotsCount attribute, 8 here, and
 * uses 5 when it is built without attributes.
 */
package radio.fm.web.tra.progress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import radio.fm.web.tra.business.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressLayoutTest {

    @Test
    public void spotsCountComesFromTheLayoutAttributeElseFive() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressLayout withAttribute = new ProgressLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dl_spotsCount, "8").build());
        assertEquals(8, withAttribute.getSpotsCount());
        assertEquals(5, new ProgressLayout(context).getSpotsCount());
    }
}

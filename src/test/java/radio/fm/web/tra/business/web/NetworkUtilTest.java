/*
 * Checks NetworkUtil.getConnectivityStatusString against the shadow ConnectivityManager. Having no
 * active network and having a disconnected Wi-Fi network must both give the exact offline text the
 * screens compare with. A connected Wi-Fi network must give some other text.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkUtilTest {

    @Test
    public void offlineAnswerIsTheTextTheScreensCompareWith() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(app));

        // A network that exists but is disconnected must count as offline, just like having no
        // network at all.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(app));

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNotEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(app));
    }
}

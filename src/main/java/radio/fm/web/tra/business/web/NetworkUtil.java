/*
 * Reports the device's connectivity as one of three texts, read from the active network that
 * ConnectivityManager gives.
 */
package radio.fm.web.tra.business.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** SplashScreen and MainActivity compare with this exact text. */
    private static final String NOT_CONNECTED = "Not connected to Internet";

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both count as not connected.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NOT_CONNECTED;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi enabled";
        }
        // Any other connected type, Ethernet included, is reported as mobile data.
        return "Mobile data enabled";
    }
}

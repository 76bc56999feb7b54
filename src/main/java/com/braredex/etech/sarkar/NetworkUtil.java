/*
 * Describes the device's active network state as text, with "enabled" as the only answer that
 * means connected.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    // "enabled" when a network is connected, else which one is off
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null)
            return "Wifi and mobile data are off";
        if (activeNetwork.isConnected())
            return "enabled";
        // getTypeName gives names such as WIFI or MOBILE, e.g. "WIFI is not connected" while it is
        // still connecting.
        return activeNetwork.getTypeName() + " is not connected";
    }
}

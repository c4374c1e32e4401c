/*
 * Reports whether the active network is connected and is Wi-Fi, asking a new NetworkUtil on each
 * call.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jallavik.pocketbook.util.download.NetworkUtil;

public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        NetworkUtil util = new NetworkUtil(context);
        return util.isNetworkConnected() && util.getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }
}

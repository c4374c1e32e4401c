/*
 * Wraps ConnectivityManager to answer whether the active network is connected and what type it is;
 * each call asks for the active network again, so answers reflect the moment of the call.
 */
package com.jallavik.pocketbook.util.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private final ConnectivityManager mManager;

    public NetworkUtil(Context context) {
        mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkConnected() {
        // null when no network is active.
        NetworkInfo info = mManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager.TYPE_* of the active network, -1 when there is none.
     */
    public int getNetworkType() {
        NetworkInfo info = mManager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}

// Replacement for NetWrapper (com.hss01248.net): its logger, on Android's log.
package com.hss01248.net.wrapper;

import android.util.Log;

public class MyLog {

    public static void e(String msg) {
        Log.e("MyLog", String.valueOf(msg));
    }
}

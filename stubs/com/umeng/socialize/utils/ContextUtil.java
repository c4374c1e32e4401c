// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: the running application's package name.
package com.umeng.socialize.utils;

import android.app.ActivityThread;

public class ContextUtil {

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}

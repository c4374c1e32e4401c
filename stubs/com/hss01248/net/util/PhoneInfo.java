// Replacement for NetWrapper (com.hss01248.net): the device id and the app's version name.
package com.hss01248.net.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PhoneInfo {

    private final Context context;

    private PhoneInfo(Context context) {
        this.context = context;
    }

    public static PhoneInfo getInstance(Context context) {
        return new PhoneInfo(context.getApplicationContext());
    }

    /** Apps may no longer read the IMEI; the device's Android id stands in for it. */
    public String getIMEI() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The manifest's versionName. */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

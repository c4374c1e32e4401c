package com.jallavik.pocketbook.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Brightness of the activity's window only; the system setting is left alone.
 */
public class BrightnessUtils {

    /**
     * brightness from 0 to 255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness runs 0 to 1, e.g. 128 / 255 is about 0.5.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void startAutoBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}

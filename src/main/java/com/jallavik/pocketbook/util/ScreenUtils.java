/*
 * Converts dp to pixels and reads the screen size, fetching the application context's display
 * metrics anew on each call.
 */
package com.jallavik.pocketbook.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jallavik.pocketbook.MyApplication;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return MyApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // The cast truncates: at density 2.75, 1 dp gives 2 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}

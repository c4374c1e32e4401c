package com.jallavik.pocketbook.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jallavik.pocketbook.MyApplication;

/**
 * Toasts on the application context, shown on the main thread whatever thread calls.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only on the main thread, inside the posted runnables.
     */
    private static Toast sToast;

    /**
     * Replaces the toast shown before, so that toasts do not stack.
     */
    public static void showSingleToast(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    // Cancelling hides the previous toast at once instead of queuing the new one
                    // after it.
                    sToast.cancel();
                }
                // Application context, so no activity is held by sToast.
                sToast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    public static void showToast(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

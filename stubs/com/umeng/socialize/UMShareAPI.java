// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: there is no sign-in service, so a
// third-party sign-in answers "cancelled" on the main thread. Only a test's call to signInNextForTest(data)
// makes the next sign-in complete with that data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> nextSignIn;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the next sign-in (and only that one) completes with data (keys uid, name, iconurl). */
    public static void signInNextForTest(Map<String, String> data) {
        nextSignIn = data;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = nextSignIn;
        nextSignIn = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, 0, data);
                } else {
                    listener.onCancel(platform, 0);
                }
            }
        });
    }

    /** No platform app is ever started, so there is no result to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

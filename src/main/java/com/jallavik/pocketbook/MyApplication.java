package com.jallavik.pocketbook;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hss01248.net.config.GlobalConfig;
import com.jallavik.pocketbook.api.NetWorkApi;

/**
 * The application: keeps the app context and starts the libraries the code uses.
 */
public class MyApplication extends Application {

    private static Context context;

    /** 0 shows the Find and Search tabs, 1 hides them. */
    public static int type = 0;
    public static int islmShow;
    public static boolean isVip;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
        GlobalConfig.setBaseUrl(NetWorkApi.baseUrl);
    }
}

package com.jallavik.pocketbook;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hss01248.net.config.GlobalConfig;
import com.jallavik.pocketbook.api.NetWorkApi;
import com.jallavik.pocketbook.bean.gen.DaoDbHelper;

/**
 * The application: keeps the app context and starts the libraries the code uses.
 */
public class MyApplication extends Application {

    /**
     * Kept statically; the application context lives as long as the process, so holding it keeps
     * no screen alive.
     */
    private static Context context;

    /** 0 shows the Find and Search tabs, 1 hides them. */
    public static int type = 0;
    public static int islmShow;
    public static boolean isVip;
    /** The cloud shelf's object store (bucket "datacloud"). */
    public static OSS oss;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
        // Creates the helper at start-up instead of on first use.
        DaoDbHelper.getInstance();
        // Set before any request is built from it.
        GlobalConfig.setBaseUrl(NetWorkApi.baseUrl);
        // Endpoint and key pair are settings (system properties), not part of the app.
        oss = new OSSClient(this, System.getProperty("pocketbook.oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com"),
                new OSSPlainTextAKSKCredentialProvider(System.getProperty("pocketbook.oss.accessKeyId", ""),
                        System.getProperty("pocketbook.oss.accessKeySecret", "")));
    }
}

// Replacement for NetWrapper (com.hss01248.net): the base URL of relative request paths and the user agent.
package com.hss01248.net.config;

import android.os.Build;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private static String baseUrl = "";

    public static GlobalConfig get() {
        return INSTANCE;
    }

    /** Set by the application: paths that do not start with http:// or https:// are put after it. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}

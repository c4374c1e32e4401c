package com.jallavik.pocketbook.util;

/**
 * The reader settings (ReadSettingManager); the same preferences as SharedPreferencesUtil.
 */
public class SharedPreUtils extends SharedPreferencesUtil {

    private static SharedPreUtils sInstance;

    /**
     * A singleton apart from the parent's sInstance, over the same preferences file.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }
}

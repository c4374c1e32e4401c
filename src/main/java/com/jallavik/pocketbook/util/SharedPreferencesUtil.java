/*
 * A lazily created singleton wraps the SharedPreferences named by NAME; getters return the stored
 * value or a default, and each put saves one key with apply. SharedPreUtils subclasses it with its
 * own instance over the same file, so a value put through one is read through the other.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallavik.pocketbook.MyApplication;

/**
 * The app's settings, one preferences file opened on the application context.
 */
public class SharedPreferencesUtil {

    /**
     * The file name; a new name starts from an empty file and leaves old values unread.
     */
    private static final String NAME = "pocketbook";
    private static SharedPreferencesUtil sInstance;
    private final SharedPreferences mPrefs;

    /**
     * Protected so SharedPreUtils can subclass it; MyApplication's context must be available
     * before the first getInstance.
     */
    protected SharedPreferencesUtil() {
        mPrefs = MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from each creating an instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    /**
     * def comes back when the key is missing; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    /** 0 when absent. */
    public float getFloat(String key) {
        return mPrefs.getFloat(key, 0);
    }

    /** null when absent. */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    /**
     * apply returns at once; a read right after sees the new value while the disk write may still
     * be pending.
     */
    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}

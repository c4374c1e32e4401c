package com.jallavik.pocketbook;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's host has no native library folder for the app, where Fresco's SoLoader looks on a device:
 * this shadow (robolectric.properties) lets Fresco start without it.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Does nothing, so Fresco's start-up goes on without native libraries.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }
}

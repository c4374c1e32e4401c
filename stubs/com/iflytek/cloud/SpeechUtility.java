// Replacement for iFlytek MSC (com.iflytek.cloud), a plain stand-in: whether the speech engine counts as
// installed is read from the system property "iflytek.engine.installed" ("true": installed).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static final String INSTALLED_PROPERTY = "iflytek.engine.installed";

    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    /** null before createUtility. */
    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        // Here a system property decides; MSC checks the device's installed packages.
        return Boolean.getBoolean(INSTALLED_PROPERTY);
    }

    /** Where the engine would be downloaded from. */
    public String getComponentUrl() {
        return "http://tts.iflytek.example/component.apk";
    }

    /** The engine has no settings screen here. */
    public boolean openEngineSettings(String type) {
        return false;
    }
}

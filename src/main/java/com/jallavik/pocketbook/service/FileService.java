package com.jallavik.pocketbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started without extras; the code shows no work for it, so it only runs.
 */
public class FileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so onBind returns null.
        return null;
    }
}

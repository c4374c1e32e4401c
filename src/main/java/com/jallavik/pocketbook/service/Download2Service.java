package com.jallavik.pocketbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by DownLoadUtils.loadCategory (never called) with "bookId" and "flag"; it does no work.
 */
public class Download2Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it can only be started.
        return null;
    }
}

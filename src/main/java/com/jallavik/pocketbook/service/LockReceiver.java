package com.jallavik.pocketbook.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component the reader pairs with DevicePolicyManager.
 */
public class LockReceiver extends DeviceAdminReceiver {
}

/*
 * Puts text on the system clipboard as the primary clip, plain text with no label, replacing
 * whatever was there.
 */
package com.jallavik.pocketbook.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PageUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}

package com.jallavik.pocketbook.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Utils {

    /**
     * The bitmap as JPEG in Base64; "" when there is none or it cannot be compressed.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest; compress returns false when the bitmap cannot be encoded.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            return "";
        }
        // DEFAULT breaks lines every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}

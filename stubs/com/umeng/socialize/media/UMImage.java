// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: a share's thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}

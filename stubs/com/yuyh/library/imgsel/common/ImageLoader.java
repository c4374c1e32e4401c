// Replacement for ImageSelector (com.yuyh.library.imgsel): how the picker draws an image, given by the app.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}

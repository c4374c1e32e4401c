// Replacement for ImageSelector (com.yuyh.library.imgsel): keeps the image loader and opens the picker.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {

    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** source is the activity that gets the result: the chosen paths under "result". */
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        Activity activity = (Activity) source;
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }
}

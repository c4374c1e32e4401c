// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: there is no share service, so a
// share answers "cancelled" on the main thread. Only a test's call to confirmNextShareForTest() makes the
// next share answer success.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private static boolean confirmNext;

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** For tests only: the next share (and only that one) answers onResult. */
    public static void confirmNextShareForTest() {
        confirmNext = true;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public void share() {
        answer(platform);
    }

    /** The share board: with no board to show, the answer names the first platform of the display list. */
    public void open(ShareBoardConfig config) {
        answer(displayList[0]);
    }

    private void answer(final SHARE_MEDIA media) {
        final UMShareListener l = listener;
        final boolean success = confirmNext;
        confirmNext = false;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(media);
                if (success) {
                    l.onResult(media);
                } else {
                    l.onCancel(media);
                }
            }
        });
    }
}

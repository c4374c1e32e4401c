// Replacement for Umeng Share (com.umeng.socialize), a plain stand-in: the share board's look; no board is shown.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_CIRCULAR = 1;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }
}

/*
 * Page turn without motion: during a drag only the current page bitmap is drawn, unshifted at the
 * top-left, and startAnim hands straight to finishAnim instead of running any scroll.
 */
package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * No animation: the page changes when the finger lifts.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        canvas.drawBitmap(mCurBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        finishAnim();
    }
}

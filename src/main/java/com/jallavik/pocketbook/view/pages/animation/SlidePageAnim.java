/*
 * Slide page turn: while dragging, the current page and the other page are drawn a screen width
 * apart, both moved by the value getOffset() returns.
 */
package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Both pages move side by side.
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float offset = getOffset();
        // NEXT puts the other page to the right of the current one, PRE to its left; with width
        // 1080 and offset -300, NEXT draws it at x 780.
        if (mDirection == Direction.NEXT) {
            canvas.drawBitmap(mCurBitmap, offset, 0, null);
            canvas.drawBitmap(mNextBitmap, offset + mScreenWidth, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, offset - mScreenWidth, 0, null);
            canvas.drawBitmap(mCurBitmap, offset, 0, null);
        }
    }
}

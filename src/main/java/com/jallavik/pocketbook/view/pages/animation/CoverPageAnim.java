/*
 * Draws one frame of a cover turn: the page being revealed stays still while the other slides by
 * getOffset(), and a 30-pixel shadow strip follows the moving page's right edge.
 */
package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The upper page slides over the lower one, with a shadow at its edge.
 */
public class CoverPageAnim extends HorizonPageAnim {
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float offset = getOffset();
        float edge;
        // Forward turn: the page being left slides left over the new page, so offset -100 puts its
        // edge at mScreenWidth - 100.
        if (mDirection == Direction.NEXT) {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, offset, 0, null);
            edge = offset + mScreenWidth;
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            // Backward turn: the new page enters from the left, fully off-screen at offset 0.
            canvas.drawBitmap(mNextBitmap, offset - mScreenWidth, 0, null);
            edge = offset;
        }
        mShadow.setBounds((int) edge, 0, (int) edge + 30, mScreenHeight);
        mShadow.draw(canvas);
    }
}

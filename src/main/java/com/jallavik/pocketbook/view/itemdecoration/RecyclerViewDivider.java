/*
 * Reserves mDividerHeight pixels after each item, below it in a vertical list and to its right
 * otherwise, and fills that gap with a rectangle in the given colour. The orientation argument is
 * compared with LinearLayoutManager.VERTICAL, and any other value is treated as horizontal.
 */
package com.jallavik.pocketbook.view.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of the given thickness (px) and colour after each item, across a vertical or horizontal
 * list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerHeight;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL, HORIZONTAL included, gets a gap on the right
        // instead of below.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // For a 2 px divider under a child whose bottom is at 120, the rectangle spans y
                // 120 to 122, and x from the left padding to the width minus the right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDividerHeight, mPaint);
            } else {
                // In the horizontal case the strip starts at the child's right edge and runs
                // between the top padding and the height minus the bottom padding.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}

/*
 * Draws nine circles in a 3x3 grid, centred in the largest square that fits the view, and records
 * in order the circles the finger passes over. On release the sequence is compared with the stored
 * pattern. If none is stored yet, the sequence becomes the pattern and onComplete receives it; an
 * equal sequence also gives onComplete, and a different one gives onError. Touch handling fills
 * the selection list, and onDraw reads it to fill the chosen circles and draw lines between them
 * that end at the finger.
 */
package com.jallavik.pocketbook.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gesture lock: a 3x3 grid of circles (indexes 0..8 in grid order) joined by the finger. The first
 * pattern drawn is remembered and later ones must match it (onError otherwise); setmIndexs sets the
 * pattern to match from the start.
 */
public class CustomLockView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexes in the order they were touched; the contains() check keeps each circle to one entry,
     * so a pattern never repeats a point.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * Null until the first completed pattern or a call to setmIndexs; once set, complete() only
     * compares against it and never replaces it.
     */
    private int[] mIndexs;
    private OnCompleteListener mCompleteListener;
    private float mSide, mLeft, mTop, mMoveX, mMoveY;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setmIndexs(int[] indexs) {
        mIndexs = indexs;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a 1080x1500 view, mSide is 1080, mLeft is 0 and mTop is 210, which centres the grid
        // vertically.
        mSide = Math.min(w, h);
        mLeft = (w - mSide) / 2;
        mTop = (h - mSide) / 2;
    }

    private float centerX(int index) {
        // The square is cut into sixths and the centres fall on odd sixths. Index 5 is in column
        // 2, giving mLeft + mSide/6*5; its row 1 gives mTop + mSide/6*3 in centerY.
        return mLeft + mSide / 6 * (index % 3 * 2 + 1);
    }

    private float centerY(int index) {
        return mTop + mSide / 6 * (index / 3 * 2 + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSelected.clear();
                // the point touched first counts like the ones moved over
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A circle is hit within mSide/8 of its centre, which is wider than the drawn
                    // radius of mSide/12. Centres lie at least mSide/3 apart, so the hit zones
                    // never overlap and one touch point selects at most one circle.
                    if (!mSelected.contains(i) && Math.hypot(mMoveX - centerX(i), mMoveY - centerY(i)) < mSide / 8) {
                        mSelected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that crossed no circle is ignored, so an empty pattern is never stored
                // or compared.
                if (!mSelected.isEmpty()) {
                    complete();
                }
                mSelected.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void complete() {
        int[] indexs = new int[mSelected.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = mSelected.get(i);
        }
        // The first pattern is adopted without any check, so any non-empty first drawing becomes
        // the one later drawings must equal.
        if (mIndexs == null) {
            mIndexs = indexs;
        } else if (!Arrays.equals(mIndexs, indexs)) {
            if (mCompleteListener != null) {
                mCompleteListener.onError();
            }
            return;
        }
        if (mCompleteListener != null) {
            mCompleteListener.onComplete(indexs);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            // Selected circles are filled in the highlight colour; the others are drawn as grey
            // outlines of radius mSide/12.
            mPaint.setStyle(mSelected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(mSelected.contains(i) ? Color.parseColor("#d52525") : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), mSide / 12, mPaint);
        }
        mPaint.setColor(Color.parseColor("#d52525"));
        for (int i = 0; i < mSelected.size(); i++) {
            int from = mSelected.get(i);
            // The last segment runs from the last selected centre to the finger's latest position.
            // After ACTION_UP the list has been cleared, so no lines are drawn.
            float toX = i + 1 < mSelected.size() ? centerX(mSelected.get(i + 1)) : mMoveX;
            float toY = i + 1 < mSelected.size() ? centerY(mSelected.get(i + 1)) : mMoveY;
            canvas.drawLine(centerX(from), centerY(from), toX, toY, mPaint);
        }
    }

    public interface OnCompleteListener {
        void onComplete(int[] indexs);

        void onError();
    }
}

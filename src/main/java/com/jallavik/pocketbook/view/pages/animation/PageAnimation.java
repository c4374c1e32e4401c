package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * A page-turn effect of PageView. It asks the listener whether there is a page to turn to (which
 * makes the loader draw it into getNextBitmap()) and tells it when a turn was taken back.
 */
public abstract class PageAnimation {
    protected final View mView;
    protected final Scroller mScroller;
    protected final OnPageChangeListener2 mListener;
    protected final int mScreenWidth;
    protected final int mScreenHeight;
    protected Direction mDirection;
    /**
     * Subclasses set this while a drag, scroll or fling is in progress, and isRunning() reports
     * it.
     */
    protected boolean isRunning;
    /**
     * mStartX/mStartY hold where the gesture began and mTouchX/mTouchY where the finger is now.
     * The curl measures its lift from the difference.
     */
    protected float mStartX, mStartY, mTouchX, mTouchY;

    public PageAnimation(int w, int h, View view, OnPageChangeListener2 listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mView = view;
        mListener = listener;
        // The linear interpolator makes the scroller's position grow evenly with time, so animated
        // moves keep one speed from start to end.
        mScroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    public void setTouchPoint(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /** Advances the running animation; PageView calls it every frame. */
    public abstract void scrollAnim();

    /** Runs the turn (or its taking back) to its end. */
    public abstract void startAnim();

    public abstract void abortAnim();

    public abstract Bitmap getBgBitmap();

    /** The bitmap the loader draws the page into. */
    public abstract Bitmap getNextBitmap();

    public enum Direction {
        NEXT, PRE
    }

    /**
     * A true answer from hasPrev or hasNext also has the loader draw that page into
     * getNextBitmap(). Call them only when the turn is really wanted.
     */
    public interface OnPageChangeListener2 {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }
}

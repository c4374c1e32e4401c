package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.jallavik.pocketbook.bean.gen.ReadSettingManager;

/**
 * Turns sideways. At rest mNextBitmap shows the current page. A turn swaps the bitmaps
 * (changePage) so that mCurBitmap holds the page being left and the loader draws the new one into
 * mNextBitmap. A tap turns by its side (any tap forward when "all click" is set); a drag turns by
 * its first direction and is taken back when the finger last moved the other way.
 */
public abstract class HorizonPageAnim extends PageAnimation {
    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    protected boolean isCancel;
    private boolean isMove;
    private boolean noNext;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
        // Two full-screen ARGB_8888 bitmaps at 4 bytes per pixel, about 8.3 MB each at 1080x1920.
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    public void changePage() {
        // Swapping reuses both bitmaps instead of allocating new ones.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    @Override
    public void setStartPoint(float x, float y) {
        super.setStartPoint(x, y);
        isCancel = false;
        isMove = false;
        noNext = false;
    }

    /** Drag offset, within the page's width and the turn's direction. */
    protected float getOffset() {
        float dx = mTouchX - mStartX;
        // NEXT clamps to [-width, 0] and PRE to [0, width]. With width 1080, dx -1500 gives -1080,
        // and dx +50 on NEXT gives 0.
        return mDirection == Direction.NEXT ? Math.max(-mScreenWidth, Math.min(0, dx)) : Math.max(0, Math.min(mScreenWidth, dx));
    }

    private boolean turn(Direction direction) {
        setDirection(direction);
        // noNext makes later moves and the release do nothing when there is no page that way.
        noNext = !(direction == Direction.NEXT ? mListener.hasNext() : mListener.hasPrev());
        return !noNext;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ends any running scroll at its final point first, so the new touch starts from a
                // settled page.
                abortAnim();
                if (isRunning) {
                    // a drag whose finger came back to a tap never got its ACTION_UP
                    isCancel = true;
                    finishAnim();
                }
                setStartPoint(x, y);
                setTouchPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (noNext) {
                    break;
                }
                // Only the first move fixes the direction, and a leftward drag means NEXT.
                if (!isMove) {
                    isMove = true;
                    if (!turn(x < mStartX ? Direction.NEXT : Direction.PRE)) {
                        break;
                    }
                    isRunning = true;
                } else if (x != mTouchX) {
                    isCancel = mDirection == Direction.NEXT ? x > mTouchX : x < mTouchX;
                }
                setTouchPoint(x, y);
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // Integer halving, so with width 1080 a tap at x >= 540 goes forward.
                    boolean next = ReadSettingManager.getInstance().getAllClick() || x >= mScreenWidth / 2;
                    if (!turn(next ? Direction.NEXT : Direction.PRE)) {
                        break;
                    }
                }
                if (noNext) {
                    break;
                }
                startAnim();
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void startAnim() {
        isRunning = true;
        // A taken-back turn scrolls back to the start, and otherwise it scrolls a full width away.
        float target = isCancel ? mStartX : mDirection == Direction.NEXT ? mStartX - mScreenWidth : mStartX + mScreenWidth;
        int dx = (int) (target - mTouchX);
        // 400 ms for a full width, scaled by distance, e.g. 540 of 1080 px takes 200 ms. The 1 ms
        // floor keeps a zero-distance scroll valid.
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, 0, Math.max(1, 400 * Math.abs(dx) / mScreenWidth));
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX(), mScroller.getCurrY());
            if (mScroller.isFinished()) {
                // Finishing before the invalidate lets the last frame draw the static page.
                finishAnim();
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            finishAnim();
            mView.postInvalidate();
        }
    }

    /** At the end of a turn; a taken-back turn shows the old page again. */
    protected void finishAnim() {
        isRunning = false;
        if (isCancel) {
            isCancel = false;
            // Swaps back so mNextBitmap again holds the page that was left.
            changePage();
            mListener.pageCancel();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    protected void drawStatic(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    protected abstract void drawMove(Canvas canvas);

    @Override
    public Bitmap getBgBitmap() {
        return mCurBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}

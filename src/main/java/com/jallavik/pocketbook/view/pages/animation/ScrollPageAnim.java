package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.demo.ChapterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll: the pages stand one under the other between the top and bottom margins and
 * move with the finger, a fling, a tap (a screen forward in the lower half, back in the upper) or,
 * while ChapterActivity.isAuto is set, by themselves at the scroll read speed. A page coming into
 * view is asked for through the listener, which has the loader draw it into getNextBitmap().
 */
public class ScrollPageAnim extends PageAnimation {
    private final int mMarginTop;
    private final int mMarginBottom;
    /** The pages shown, top to bottom, a page height apart. */
    private final List<Bitmap> mPages = new ArrayList<>();
    /**
     * Bitmaps dropped from mPages wait here to be reused before new ones are created. recycle()
     * never puts mNextBitmap in.
     */
    private final List<Bitmap> mPool = new ArrayList<>();
    private Bitmap mNextBitmap;
    /** The y of the first page. */
    private float mTop;
    /**
     * The loader's page as an index into mPages. After each move it is the page the screen shows:
     * the top one, unless no more than its bottom margin's height (its footer, what a tap forward
     * leaves of it) is in view, then the one below.
     */
    private int mLoaderIdx;
    private VelocityTracker mVelocity;
    private float mLastY;
    private int mLastScrollY;
    private boolean isMove;
    private long mLastAutoTime;

    public ScrollPageAnim(int w, int h, int marginTop, int marginBottom, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
        mMarginTop = marginTop;
        mMarginBottom = marginBottom;
        // This is the first page drawn. resetBitmap shows it at index 0.
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        resetBitmap();
    }

    /**
     * Starts over with the loader's current page at the top: it is drawn next into getNextBitmap().
     */
    public void resetBitmap() {
        for (Bitmap page : mPages) {
            recycle(page);
        }
        mPages.clear();
        // The shown top page is mNextBitmap itself. step() must therefore swap in another bitmap
        // before the loader draws any further page.
        mPages.add(mNextBitmap);
        mTop = mMarginTop;
        mLoaderIdx = 0;
    }

    private void recycle(Bitmap page) {
        if (page != mNextBitmap) {
            mPool.add(page);
        }
    }

    private int viewBottom() {
        return mScreenHeight - mMarginBottom;
    }

    /** Moves the loader by one page; the page it draws lands in mNextBitmap. */
    private boolean step(boolean next) {
        // The loader always draws into mNextBitmap. If that bitmap is on screen, take one from the
        // pool or a new screen-sized one, so the shown page is not overwritten.
        if (mPages.contains(mNextBitmap)) {
            mNextBitmap = mPool.isEmpty() ? Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888)
                    : mPool.remove(mPool.size() - 1);
        }
        boolean has = next ? mListener.hasNext() : mListener.hasPrev();
        // On false mLoaderIdx stays where it was.
        if (has) {
            mLoaderIdx += next ? 1 : -1;
        }
        return has;
    }

    /** Brings the loader to the page at index. */
    private boolean stepTo(int index) {
        // This stops at the first missing page and leaves the loader short of index. moveBy reads
        // false as reaching the first or last page.
        while (mLoaderIdx != index) {
            if (!step(mLoaderIdx < index)) {
                return false;
            }
        }
        return true;
    }

    /** Brings the loader to the page at index and then one page further. */
    private boolean stepBeyond(int index, boolean next) {
        return stepTo(index) && step(next);
    }

    /**
     * A positive dy moves the pages down, towards earlier text. The order is fixed: fill a gap at
     * the bottom, then at the top, drop pages above the top margin, drop pages below the view,
     * then settle the loader.
     */
    private void moveBy(float dy) {
        mTop += dy;
        // This handles a gap under the last page. Example: height 1000, margins 50/50, one page at
        // mTop 50, then dy -200. mTop becomes -150, and the page bottom at 850 is under 950, so
        // the next page is added at y 850.
        while (mTop + mPages.size() * mScreenHeight < viewBottom()) {
            if (!stepBeyond(mPages.size() - 1, true)) {
                // There is no later page, so the last page's bottom is pinned to the view bottom
                // and any fling or auto scroll stops.
                mTop = viewBottom() - mPages.size() * mScreenHeight;
                abortAnim();
                break;
            }
            mPages.add(mNextBitmap);
        }
        // For a gap above the first page, the page before it is brought in one page height higher.
        while (mTop > mMarginTop) {
            if (!stepBeyond(0, false)) {
                // There is no earlier page, so the first page is pinned to the top margin.
                mTop = mMarginTop;
                abortAnim();
                break;
            }
            mPages.add(0, mNextBitmap);
            // The loader stands on the page just inserted at the front.
            mLoaderIdx = 0;
            mTop -= mScreenHeight;
        }
        // At least one page is always kept. Dropping a page from the front shifts every index by
        // one, so mLoaderIdx is shifted with them.
        while (mPages.size() > 1 && mTop + mScreenHeight <= mMarginTop) {
            recycle(mPages.remove(0));
            mTop += mScreenHeight;
            mLoaderIdx--;
        }
        // A last page whose top is at or below the view bottom is out of view.
        while (mPages.size() > 1 && mTop + (mPages.size() - 1) * mScreenHeight >= viewBottom()) {
            recycle(mPages.remove(mPages.size() - 1));
        }
        // Index 1 is used once no more than mMarginBottom of page 0 is left below the top margin.
        // Example: mMarginTop 50, mMarginBottom 40, height 1000, mTop -920: 1000 - 920 - 50 = 30,
        // which is at most 40, so the loader goes to page 1.
        stepTo(mTop + mScreenHeight - mMarginTop > mMarginBottom ? 0 : 1);
    }

    private void scrollBy(int dy) {
        mLastScrollY = 0;
        // The scroller runs from 0 to dy in 400 ms. scrollAnim passes moveBy only the change since
        // the last frame, so mLastScrollY starts at 0.
        mScroller.startScroll(0, 0, 0, dy, 400);
        isRunning = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any scroll or fling, so the pages stay under the finger.
                mScroller.forceFinished(true);
                isRunning = false;
                isMove = false;
                mLastY = y;
                mVelocity.clear();
                mVelocity.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocity.addMovement(event);
                isMove = true;
                isRunning = true;
                // The pages follow the finger by the change since the previous event.
                moveBy(y - mLastY);
                mLastY = y;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mVelocity.addMovement(event);
                if (isMove) {
                    mVelocity.computeCurrentVelocity(1000);
                    mLastScrollY = 0;
                    // The fling starts at 0 with the release velocity in px/s. Its limits are 100
                    // screen heights either way.
                    mScroller.fling(0, 0, 0, (int) mVelocity.getYVelocity(), 0, 0, -100 * mScreenHeight, 100 * mScreenHeight);
                    // A slow release can leave the fling finished at once, and then nothing runs.
                    isRunning = !mScroller.isFinished();
                } else {
                    // This is a tap without a move. With getAllClick set every tap goes forward.
                    // Otherwise the lower half goes forward and the upper half back.
                    boolean next = ReadSettingManager.getInstance().getAllClick() || y >= mScreenHeight / 2;
                    setDirection(next ? Direction.NEXT : Direction.PRE);
                    startAnim();
                }
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void startAnim() {
        // A tap moves by exactly the visible band. Example: height 1000 with margins 50/40 gives
        // 910. PRE moves the pages down, as a positive dy.
        int screen = viewBottom() - mMarginTop;
        scrollBy(mDirection == Direction.PRE ? screen : -screen);
    }

    @Override
    public void scrollAnim() {
        if (ChapterActivity.isAuto) {
            long now = SystemClock.uptimeMillis();
            if (mLastAutoTime > 0) {
                // The speed is in px per ms. Example: density 2 and read speed 80 give 2 * 40 / 80
                // = 1 px per ms.
                float speed = mView.getResources().getDisplayMetrics().density * 40f
                        / ReadSettingManager.getInstance().getReadSpeedScroll();
                // Elapsed time is capped at 100 ms so a slow frame cannot jump the pages. The
                // first frame only records the time.
                moveBy(-Math.min(now - mLastAutoTime, 100) * speed);
            }
            mLastAutoTime = now;
            isRunning = true;
            mView.postInvalidate();
            return;
        }
        // Auto scroll has just ended. The clock is cleared so a later start does not count the
        // pause.
        if (mLastAutoTime > 0) {
            mLastAutoTime = 0;
            isRunning = false;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Only the step since the previous frame moves the pages.
            moveBy(y - mLastScrollY);
            mLastScrollY = y;
            if (mScroller.isFinished()) {
                isRunning = false;
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        mScroller.forceFinished(true);
        isRunning = false;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Pages are clipped to the band between the margins.
        canvas.clipRect(0, mMarginTop, mScreenWidth, viewBottom());
        for (int i = 0; i < mPages.size(); i++) {
            canvas.drawBitmap(mPages.get(i), 0, mTop + i * mScreenHeight, null);
        }
        canvas.restore();
    }

    @Override
    public Bitmap getBgBitmap() {
        // This is the top page, which may be only partly in view.
        return mPages.get(0);
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}

/*
 * Renders reading pages and turns user touches into page turns, menu taps and text selection. A
 * PageAnimation chosen by page mode draws each frame, and a PageLoader paints page content into
 * the animation's next-page bitmap. Page turns go through hasNext/hasPrev, which ask the
 * TouchListener first and then move the loader. A long press starts selection: onDraw finds the
 * character under the press, handle bitmaps mark both ends, and dragging a handle re-sorts the
 * span around a fixed anchor. The same highlight list also carries text-to-speech lines, set
 * through setTTSData.
 */
package com.jallavik.pocketbook.view.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.util.PageUtils;
import com.jallavik.pocketbook.util.ScreenUtils;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.pages.animation.CoverPageAnim;
import com.jallavik.pocketbook.view.pages.animation.HorizonPageAnim;
import com.jallavik.pocketbook.view.pages.animation.NonePageAnim;
import com.jallavik.pocketbook.view.pages.animation.PageAnimation;
import com.jallavik.pocketbook.view.pages.animation.ScrollPageAnim;
import com.jallavik.pocketbook.view.pages.animation.SimulationPageAnim;
import com.jallavik.pocketbook.view.pages.animation.SlidePageAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view. getPageLoader and setTouchListener must both have run before the first layout and
 * touch, because onSizeChanged and ACTION_DOWN use the loader and listener without null checks.
 */
public class PageView extends View {

    //这里为五个模式
    public static final int PAGE_MODE_SIMULATION = 0;
    /**
     * Any value outside these five falls back to the simulation animation in setPageMode.
     */
    public static final int PAGE_MODE_COVER = 1;
    public static final int PAGE_MODE_SLIDE = 2;
    public static final int PAGE_MODE_NONE = 3;
    public static final int PAGE_MODE_SCROLL = 4;
    private static final String TAG = "BookPageWidget";
    /**
     * Stays null until the view has a non-zero size; onDraw, computeScroll and isRunning use it
     * without a null check.
     */
    public PageAnimation mPageAnim;
    public PageLoader mPageLoader;
    /**
     * Without it, startPageAnim returns at once and hasNext/hasPrev report no page.
     */
    private TouchListener mTouchListener;
    private Context mContext;
    private int mViewWidth = 0;
    public int mViewHeight = 0;
    /**
     * Set true once a move passes the distance threshold; blocks the long-press selection and
     * tells ACTION_UP the gesture was a drag.
     */
    public boolean isMove = false;
    /**
     * Kept even before sizing so onSizeChanged can build the matching animation later.
     */
    private int mPageMode = PAGE_MODE_SIMULATION;
    /**
     * Holds what TouchListener.onTouch returned on the last ACTION_DOWN; while false, moves and
     * ups are ignored until the next down.
     */
    private boolean canTouch = true;
    /**
     * Becomes true after the first accepted size change; drawCurPage does nothing before that.
     */
    private boolean isPrepare = false;

    //长按选字
    private final int TRIGGER_LONGPRESS_TIME_THRESHOLD = 100;//触发间隔时间
    /**
     * Pixels in either axis from the down point; a larger move counts as a drag rather than a
     * selection gesture.
     */
    private final int TRIGGER_LONGPRESS_DISTANCE_THRESHOLD = 100;//触发的距离
    private int TextSelectColor = Color.parseColor("#77fadb08");
    private Paint mBorderPointPaint = null;
    /**
     * Paints the handle bitmaps.
     */
    private int BorderPointColor = Color.RED;
    /**
     * 0 means no handle was grabbed on ACTION_DOWN, 1 the left (start) handle, 2 the right (end)
     * handle.
     */
    private int isLeft = 0;
    /**
     * True once a long press found a character; while true, moves never turn the page.
     */
    private boolean isShowSelect = false;
    /**
     * -1 marks no pending press; the long-press listener needs both coordinates above zero.
     */
    private float Down_X = -1;
    private float Down_Y = -1;
    public Mode mCurrentMode = Mode.Normal;
    /**
     * First and Last bound the selection in page order; Old is the fixed anchor while a handle is
     * dragged.
     */
    private ShowChar FirstSelectShowChar = null;
    private ShowChar OldSelectShowChar = null;
    private ShowChar LastSelectShowChar = null;
    private Path mSelectTextPath = new Path();
    private Paint mTextSelectPaint = null;
    /**
     * Handle images and their top-left positions; DrawPoint writes the positions and ACTION_DOWN
     * hit-tests them.
     */
    private Bitmap lfBm;//绘制中的位图
    private Bitmap rgBm;//绘制中的位图
    private float lfBm_X;
    private float lfBm_Y;
    private float rgBm_X;
    private float rgBm_Y;
    /**
     * Built character by character in GetSelectData; starStr and endStr hold the two picks of
     * toRegular.
     */
    private String mSelectStr;
    private String starStr;
    private String endStr;
    //长按进入选字模式
    private View.OnLongClickListener mLongClickListener = v -> {
        if (mCurrentMode == Mode.Normal && !isMove) {
            // No selection while reading aloud, in scroll mode, or before a down point has been
            // recorded.
            if (!ChapterActivity.isRead && mPageMode != PAGE_MODE_SCROLL && Down_X > 0 && Down_Y > 0) {
                mCurrentMode = Mode.PressSelectText;
                postInvalidate();
            }
        }
        // Returning false leaves the long click unconsumed.
        return false;
    };
    /**
     * Shared by selection drawing and text-to-speech highlighting; setTTSData replaces the whole
     * list.
     */
    private List<ShowLine> mSelectLines = new ArrayList<>();

    /**
     * Passed to the operate window; toRegular sets it to 2 between its two picks and back to 0
     * afterwards.
     */
    public int pageOperateWindowStype = 0;
    private PageOperateWindow mOperateWindow;

    public PageView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Every constructor ends here, so the paints, default background and operate window always
     * exist.
     */
    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mBgPaint = new Paint();

        // A blank screen-sized bitmap, so onDraw has a background before setPageBg is called.
        this.mPageBg = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);

        mTextSelectPaint = new Paint();
        mTextSelectPaint.setAntiAlias(true);
        mTextSelectPaint.setTextSize(19);
        mTextSelectPaint.setColor(TextSelectColor);

        mBorderPointPaint = new Paint();
        mBorderPointPaint.setAntiAlias(true);
        mBorderPointPaint.setTextSize(19);
        mBorderPointPaint.setColor(BorderPointColor);
        // Long clicks are detected by View.onTouchEvent, which onTouchEvent calls first for each
        // event.
        setOnLongClickListener(mLongClickListener);
        mOperateWindow = new PageOperateWindow(mContext, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!ChapterActivity.isAdClick) {
            mViewWidth = w;
            mViewHeight = h;
            lfBm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_left);
            rgBm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_right);
            setPageMode(mPageMode);
            mPageLoader.setDisplaySize(w, h);
            isPrepare = true;
        }
    }

    /**
     * Creates a fresh animation on each call once the size is known, dropping any state of the
     * previous one.
     */
    public void setPageMode(int pageMode) {
        mPageMode = pageMode;

        // Before sizing only the mode is stored; onSizeChanged calls back here with it.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }

        //初始化动画
        switch (mPageMode) {
            case PAGE_MODE_SIMULATION:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case PAGE_MODE_COVER:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case PAGE_MODE_SLIDE:
                mPageAnim = new SlidePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case PAGE_MODE_NONE:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case PAGE_MODE_SCROLL:
                // Only scroll mode takes the extra 0 and 30dp arguments; DrawSelectLinesBg shifts
                // highlights down by the same 30dp.
                mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight, 0,
                        ScreenUtils.dpToPx(30), this, mPageAnimListener);
                break;
            default:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
        }
    }

    public PageAnimation getmPageAnim() {
        return mPageAnim;
    }

    public void setmPageAnim(PageAnimation mPageAnim) {
        this.mPageAnim = mPageAnim;
    }

    /**
     * 获取下一页的位图
     */
    public Bitmap getNextPage() {
        // The bitmap the loader paints into; null before the first size change.
        return mPageAnim == null ? null : mPageAnim.getNextBitmap();
    }

    /**
     * 获取背景位图
     */
    public Bitmap getBgBitmap() {
        return mPageAnim == null ? null : mPageAnim.getBgBitmap();
    }

    /**
     * 自动向前翻页，滚动模式下返回false
     */
    public boolean autoPrevPage() {
        // Scroll mode has no single-page turn, so it reports false without animating.
        if (mPageAnim instanceof ScrollPageAnim) {
            return false;
        } else {
            startPageAnim(PageAnimation.Direction.PRE);
            return true;
        }
    }

    /**
     * 自动翻向后页
     */
    public boolean autoNextPage() {
        if (mPageAnim instanceof ScrollPageAnim) {
            return false;
        } else {
            startPageAnim(PageAnimation.Direction.NEXT);
            return true;
        }
    }

    /**
     * Forward turns start at the bottom-right corner (width, height) and backward turns at the
     * bottom-left (0, height), as if a finger dragged from there.
     */
    private void startPageAnim(PageAnimation.Direction direction) {
        if (mTouchListener == null) return;
        //取消
        abortAnimation();
        if (direction == PageAnimation.Direction.NEXT) {
            int x = mViewWidth;
            int y = mViewHeight;
            //初始化动画
            mPageAnim.setStartPoint(x, y);
            //设置点击点
            mPageAnim.setTouchPoint(x, y);
            //是否下一页存在
            boolean hasNext = hasNext();
            //设置方向
            mPageAnim.setDirection(direction);
            // The direction is already set, but with no next page the animation is never started.
            if (!hasNext) {
                return;
            }
        } else {
            int x = 0;
            int y = mViewHeight;
            //初始化动画
            mPageAnim.setStartPoint(x, y);
            //设置点击点
            mPageAnim.setTouchPoint(x, y);
            //设置方向
            mPageAnim.setDirection(direction);
            boolean hasPrev = hasPrev();
            if (!hasPrev) {
                return;
            }
        }

        // Runs only when the loader has moved, so the animation shows the newly loaded page.
        mPageAnim.startAnim();
        postInvalidate();
    }

    Paint mBgPaint;
    private Bitmap mPageBg;//背景

    /**
     * Takes effect on the next onDraw.
     */
    public void setPageBg(Bitmap bg) {
        mPageBg = bg;
    }

    public void canTouchable(boolean touchable) {
        canTouch = touchable;
    }

    /**
     * Layers the background, the animation frame, the selection overlay, and last the speech
     * highlight.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(mPageBg, 0, 0, mBgPaint);

        mPageAnim.draw(canvas);

        mBgPaint.setColor(Color.parseColor("#BF7337"));
        // In the two selection modes the operate window follows the span; with either end missing,
        // the mode drops back to Normal.
        if (mCurrentMode != Mode.Normal) {
            DrawSelectText(canvas);
            if (FirstSelectShowChar != null && LastSelectShowChar != null) {
                mOperateWindow.show(this, FirstSelectShowChar, LastSelectShowChar, pageOperateWindowStype);
            } else {
                mCurrentMode = Mode.Normal;
            }
        }

        if (ChapterActivity.isRead) {
            DrawTTSSelectText(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);
        // ACTION_DOWN always passes, because it is where canTouch is decided again.
        if (canTouch || event.getAction() == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Down_X = x;
                    Down_Y = y;
                    isDown = true;

                    isLeft = 0;
                    // The listener decides whether the rest of this gesture reaches the view.
                    canTouch = mTouchListener.onTouch();
                    mPageAnim.onTouchEvent(event);

                    // Grabbing a handle makes the opposite end the anchor: the left handle anchors
                    // at the last char, the right at the first.
                    if (mPageMode != PageView.PAGE_MODE_SCROLL) {
                        if (isShowSelect) {
                            if (Down_X > lfBm_X && Down_X < (lfBm_X + lfBm.getWidth()) && Down_Y > lfBm_Y && Down_Y < (lfBm_Y + lfBm.getHeight())) {
                                isLeft = 1;
                                OldSelectShowChar = LastSelectShowChar;

                            } else if (Down_X > rgBm_X && Down_X < (rgBm_X + rgBm.getWidth()) && Down_Y > rgBm_Y && Down_Y < (rgBm_Y + rgBm.getHeight())) {
                                isLeft = 2;
                                OldSelectShowChar = FirstSelectShowChar;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cleared on every move so only moves past the threshold count as a drag.
                    isMove = false;
                    // Example: down at (200, 300), move to (320, 310); dx is 120, over 100, so
                    // with no selection shown and auto mode off it is a drag.
                    if ((Math.abs(event.getX() - Down_X) > TRIGGER_LONGPRESS_DISTANCE_THRESHOLD || Math.abs(event.getY() - Down_Y) > TRIGGER_LONGPRESS_DISTANCE_THRESHOLD) && !isShowSelect) {
                        if (!ChapterActivity.isAuto) {
                            isMove = true;
                            if (isMove) {
                                // The event reaches the animation unless the view is in scroll
                                // mode while reading aloud.
                                if (mPageMode != PageView.PAGE_MODE_SCROLL | !ChapterActivity.isRead) {
                                    mPageAnim.onTouchEvent(event);
                                }
                            }
                        }
                    } else if (mPageMode != PageView.PAGE_MODE_SCROLL) {
                        onActionMove(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isDown = false;
                    if (mCurrentMode == Mode.Normal) {
                        if (!isMove) {
                            // Center zone is the middle half on each axis; for a 1080×1920 view, x
                            // in (270, 810) and y in (480, 1440) opens the menu.
                            if (x > (mViewWidth / 2 - mViewWidth / 4) && x < (mViewWidth / 2 + mViewWidth / 4) && y > (mViewHeight / 2 - mViewHeight / 4) && y < (mViewHeight / 2 + mViewHeight / 4)) {
                                if (mTouchListener != null) {
                                    mTouchListener.center();
                                }
                                return true;
                            }
                            // In auto mode, taps outside the center are consumed without turning
                            // the page.
                            if (ChapterActivity.isAuto) {
                                return true;
                            }
                        }

                        //如果滑动了，则进行翻页。
                        mPageAnim.onTouchEvent(event);
                        if (mPageMode != PageView.PAGE_MODE_SCROLL) {
                            mPageLoader.toLoadAd();
                        }
                    } else {
                        // In selection modes, lifting the finger brings back the operate window
                        // that update dismissed.
                        mOperateWindow.show(this, FirstSelectShowChar, LastSelectShowChar, pageOperateWindowStype);
                    }

                    // A release under 100 ms after the down, with a selection shown and no handle
                    // grabbed, clears the selection.
                    if (event.getEventTime() - event.getDownTime() < TRIGGER_LONGPRESS_TIME_THRESHOLD) {
                        if (isShowSelect && isLeft == 0) {
                            Release();
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Only drags started on a handle (isLeft 1 or 2) with an anchor set change the selection.
     */
    protected void onActionMove(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (OldSelectShowChar != null) {
            Log.d(TAG, "isLeft: --->" + isLeft);
            if (isLeft == 1 || isLeft == 2) {
                mCurrentMode = Mode.SelectMove;
                update(x, y);
            }
        }
    }

    /**
     * The finger point is moved by the handle's size toward the text, since DrawPoint places the
     * left handle above-left of the first char and the right one below-right of the last.
     */
    private void update(float x, float y) {
        mOperateWindow.dismiss();
        int offset = OldSelectShowChar.Index;
        if (isLeft == 1) {
            x = x + lfBm.getWidth();
            y = y + lfBm.getHeight();
        } else {
            x = x - rgBm.getWidth();
            y = y - rgBm.getHeight();
        }

        ShowChar sc = DetectPressShowChar(x, y);
        if (sc != null) {
            // Keeps First before Last by Index. With anchor Index 10, landing on 14 gives 10..14,
            // and landing on 6 gives 6..10.
            if (sc.Index > offset) {
                LastSelectShowChar = sc;
                FirstSelectShowChar = OldSelectShowChar;
            } else {
                FirstSelectShowChar = sc;
                LastSelectShowChar = OldSelectShowChar;
            }
            invalidate();
        }
    }

    //是否有下一页
    private boolean hasNext() {
        boolean hasNext = false;
        if (mTouchListener != null) {
            hasNext = mTouchListener.nextPage();
            if (hasNext) {
                hasNext = mPageLoader.next();
            }
        }
        return hasNext;
    }

    private boolean hasPrev() {
        boolean hasPrev = false;
        if (mTouchListener != null) {
            hasPrev = mTouchListener.prePage();
            if (hasPrev) {
                hasPrev = mPageLoader.prev();
            }
        }
        return hasPrev;
    }

    /**
     * Called by the framework on each frame; the animation advances its scroller here.
     */
    @Override
    public void computeScroll() {
        //进行滑动
        mPageAnim.scrollAnim();
        super.computeScroll();
    }

    public void abortAnimation() {
        mPageAnim.abortAnim();
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public boolean isRunning() {
        return mPageAnim.isRunning();
    }

    /**
     * Given to every animation. Both page checks also refresh speech, so getContext() must be a
     * ChapterActivity.
     */
    private PageAnimation.OnPageChangeListener2 mPageAnimListener = new PageAnimation.OnPageChangeListener2() {

        @Override
        public boolean hasPrev() {
            boolean has = PageView.this.hasPrev();
            ((ChapterActivity) getContext()).refreshSpeek();
            return has;
        }

        @Override
        public boolean hasNext() {
            boolean has = PageView.this.hasNext();
            ((ChapterActivity) getContext()).refreshSpeek();
            return has;
        }

        @Override
        public void pageCancel() {
            mTouchListener.cancel();
            mPageLoader.pageCancel();
        }
    };

    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * Horizontal animations change page first, then the loader paints into the next-page bitmap.
     */
    public void drawNextPage() {
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        mPageLoader.onDraw(getNextPage(), false);
    }

    public void refreshPage() {

        drawCurPage(false);
    }

    /**
     * With isUpdate false in scroll mode, the scroll animation's bitmaps are reset before the
     * loader repaints.
     */
    public void drawCurPage(boolean isUpdate) {
        if (isPrepare) {
            if (!isUpdate) {
                if (mPageAnim instanceof ScrollPageAnim) {
                    ((ScrollPageAnim) mPageAnim).resetBitmap();
                }
            }
            mPageLoader.onDraw(getNextPage(), isUpdate);
        }
    }

    /**
     * Builds the loader once, local or network by getIsLocal; later calls return it and ignore
     * their arguments.
     */
    public PageLoader getPageLoader(Context con, BookInfo collBook) {
        if (mPageLoader == null) {
            if (collBook.getIsLocal()) {
                mPageLoader = new LocalPageLoader(con, this, collBook);

            } else {
                mPageLoader = new NetPageLoader(con, this, collBook);

            }
        }
        return mPageLoader;
    }

    public void DrawSelectText(Canvas canvas) {

        if (mCurrentMode == Mode.PressSelectText) {
            DrawPressSelectText(canvas);
        } else if (mCurrentMode == Mode.SelectMove) {
            DrawMoveSelectText(canvas);
        }
    }

    /**
     * Recomputes the span's rows and text on each frame, then draws highlights and handles.
     */
    private void DrawMoveSelectText(Canvas canvas) {

        if (FirstSelectShowChar == null || LastSelectShowChar == null) {
            return;
        }
        GetSelectData();
        DrawSelectLines(canvas);
        DrawBorderPoint(canvas);
    }

    private void DrawSelectLines(Canvas canvas) {

        DrawSelectLinesBg(canvas);
    }

    /**
     * If no character lies under the down point, nothing is drawn here and the selection fields
     * are left as they were.
     */
    private void DrawPressSelectText(Canvas canvas) {

        ShowChar p = DetectPressShowChar(Down_X, Down_Y);
        if (p != null) {
            mSelectStr = p.chardata + "";
            isShowSelect = true;
        }

        if (p != null) {

            LastSelectShowChar = p;
            FirstSelectShowChar = p;
            OldSelectShowChar = p;

            // Outlines the single pressed character from its four corners.
            mSelectTextPath.reset();
            mSelectTextPath.moveTo(p.TopLeftPosition.x, p.TopLeftPosition.y);
            mSelectTextPath.lineTo(p.TopRightPosition.x, p.TopRightPosition.y);
            mSelectTextPath.lineTo(p.BottomRightPosition.x, p.BottomRightPosition.y);
            mSelectTextPath.lineTo(p.BottomLeftPosition.x, p.BottomLeftPosition.y);
            canvas.drawPath(mSelectTextPath, mTextSelectPaint);
            DrawBorderPoint(canvas);
        }

    }

    private void DrawBorderPoint(Canvas canvas) {

        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            DrawPoint(canvas);
        }
    }

    /**
     * Draws one rounded rect per row, from the first char's top-left to the last char's right edge
     * and bottom; rows with no chars are skipped.
     */
    private void DrawSelectLinesBg(Canvas canvas) {

        for (ShowLine l : mSelectLines) {

            if (l.CharsData != null && l.CharsData.size() > 0) {
                ShowChar firstChar = l.CharsData.get(0);
                ShowChar lastchar = l.CharsData.get(l.CharsData.size() - 1);
                float top = firstChar.TopLeftPosition.y;
                float bottom = lastchar.BottomRightPosition.y;
                float fw = firstChar.charWidth;
                if (mPageMode == PAGE_MODE_SCROLL) {
                    top += ScreenUtils.dpToPx(30);
                    bottom += ScreenUtils.dpToPx(30);
                }
                RectF rect = new RectF(firstChar.TopLeftPosition.x, top, lastchar.TopRightPosition.x, bottom);
                // The corner radius is half a char width across and half the text size down.
                canvas.drawRoundRect(rect, fw / 2f, mPageLoader.mTextPaint.getTextSize() / 2, mTextSelectPaint);
            }

        }
    }

    private void DrawPoint(Canvas canvas) {
        // The left handle's bottom-right corner touches the first char's top-left; the right
        // handle's top-left touches the last char's bottom-right.
        lfBm_X = FirstSelectShowChar.TopLeftPosition.x - lfBm.getWidth();
        lfBm_Y = FirstSelectShowChar.TopLeftPosition.y - lfBm.getHeight();
        rgBm_X = LastSelectShowChar.BottomRightPosition.x;
        rgBm_Y = LastSelectShowChar.BottomRightPosition.y;
        canvas.drawBitmap(lfBm, lfBm_X, lfBm_Y, mBorderPointPaint);
        canvas.drawBitmap(rgBm, rgBm_X, rgBm_Y, mBorderPointPaint);
    }

    /**
     * Scans rows top to bottom and returns the first char whose x span holds pressX, or null if
     * none does.
     */
    private ShowChar DetectPressShowChar(float pressX, float pressY) {

        ShowChar sc = null;
        int height = 0;
        // The same 30dp as the margin passed to ScrollPageAnim.
        if (mPageMode == PAGE_MODE_SCROLL) {
            height = ScreenUtils.dpToPx(30);
        }

        for (ShowLine l : mPageLoader.getShowLineList()) {
            for (ShowChar c : l.CharsData) {
                //按下点在本行下方时跳到下一行
                if (pressY > (c.BottomLeftPosition.y - height)) break;
                if (pressX >= c.BottomLeftPosition.x && pressX <= c.BottomRightPosition.x) {
                    sc = c;
                    return sc;
                }
            }
        }

        return sc;
    }

    /**
     * Collects chars from First.Index to Last.Index, inclusive, into one ShowLine per row visited
     * and stops after the row holding the end. This relies on Index rising in page order.
     */
    private void GetSelectData() {

        boolean Started = false;
        boolean Ended = false;
        mSelectStr = "";
        mSelectLines.clear();
        for (ShowLine l : mPageLoader.getShowLineList()) {
            ShowLine selectline = new ShowLine();
            selectline.CharsData = new ArrayList<>();
            for (ShowChar c : l.CharsData) {
                if (!Started) {
                    if (c.Index == FirstSelectShowChar.Index) {
                        Started = true;
                        selectline.CharsData.add(c);
                        mSelectStr += c.chardata;
                        Log.d("ss", "c-->" + mSelectStr);
                        // A one-char selection starts and ends on the same char, for example First
                        // and Last both Index 5.
                        if (c.Index == LastSelectShowChar.Index) {
                            Ended = true;
                            break;
                        }
                        continue;
                    } else {
                        continue;
                    }
                }

                if (c.Index != LastSelectShowChar.Index) {
                    selectline.CharsData.add(c);
                    mSelectStr += c.chardata;
                    Log.d("ss", "c-->" + mSelectStr);
                } else {
                    Ended = true;
                    if (!selectline.CharsData.contains(c)) {
                        selectline.CharsData.add(c);
                        mSelectStr += c.chardata;
                        Log.d("ss", "c-->" + mSelectStr);
                    }
                    break;
                }

            }
            // Rows before the start are added empty; DrawSelectLinesBg skips them.
            mSelectLines.add(selectline);

            if (Started && Ended) {
                break;
            }
        }

    }

    private void DrawTTSSelectText(Canvas canvas) {
        if (mSelectLines == null || mSelectLines.size() <= 0) {
            return;
        }
        DrawSelectLines(canvas);
    }

    /**
     * Highlights the lines of paragraph duanOffset, which must be a valid index, then repaints the
     * current page.
     */
    public void setTTSData(int duanOffset, List<ShowDuan> duanShowList) {

        mSelectLines = duanShowList.get(duanOffset).getLineData();
        refreshPage();
    }

    /**
     * Back to Normal with no press or anchor and the window hidden.
     */
    public void Release() {
        Down_X = -1;
        Down_Y = -1;
        mCurrentMode = Mode.Normal;
        OldSelectShowChar = null;
        isShowSelect = false;
        mOperateWindow.dismiss();
        invalidate();
    }

    public void copyText() {
        PageUtils.copyText(mContext, mSelectStr);
        Release();
        ToastUtils.showToast("复制完成");
    }

    public void toSelectShare() {
        ((ChapterActivity) mContext).toSelectShare(mSelectStr);
        Release();
    }

    /**
     * Two-step pick: position 1 stores the selection as the start, position 2 stores the end and
     * opens the dialog with both, and any other value cancels.
     */
    public void toRegular(int position) {

        if (position == 1) {
            starStr = mSelectStr;
            pageOperateWindowStype = 2;
        } else if (position == 2) {
            endStr = mSelectStr;
            pageOperateWindowStype = 0;
            ((ChapterActivity) mContext).showPurifyRegularDialog(starStr, endStr);
        } else {
            pageOperateWindowStype = 0;
        }
        Release();
    }

    public void toShowReplaceDialog() {
        ((ChapterActivity) mContext).showReplaceDialog(mSelectStr);
        Release();
    }

    public void toShowpurify() {
        ((ChapterActivity) mContext).showChapterPurifyStypeDialog(mSelectStr);
        Release();
    }

    /**
     * onTouch gates each gesture, prePage/nextPage can veto a turn before the loader moves, and
     * cancel runs when an animation cancels a turn.
     */
    public interface TouchListener {
        boolean onTouch();

        void center();

        boolean prePage();

        boolean nextPage();

        void cancel();
    }

    /**
     * True between ACTION_DOWN and ACTION_UP.
     */
    public boolean isDown;

    public enum Mode {
        Normal, PressSelectText, SelectMove;
    }
}

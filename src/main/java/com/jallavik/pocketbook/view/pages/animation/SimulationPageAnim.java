package com.jallavik.pocketbook.view.pages.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Page curl: the turning page's corner (bottom or top right, by where the finger started) is
 * folded over to the touch point. The fold line is the perpendicular bisector between corner and
 * touch point; beyond it the lower page shows, and the folded flap is the page's mirror image,
 * washed out as its back side, with shadows along the fold.
 */
public class SimulationPageAnim extends HorizonPageAnim {
    private final Paint mBackPaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final GradientDrawable mUnderShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x55000000, 0x00000000});
    private final GradientDrawable mFlapShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x33000000, 0x00000000});

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener2 listener) {
        super(w, h, view, listener);
        // This colours the back side. Each of R, G and B becomes 0.3 * value + 170, and alpha is
        // kept. Black 0 becomes 170 and white 255 becomes 246.5.
        mBackPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0.3f, 0, 0, 0, 170,
                0, 0.3f, 0, 0, 170,
                0, 0, 0.3f, 0, 170,
                0, 0, 0, 1, 0})));
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float offset = getOffset();
        float cornerX = mScreenWidth;
        // The fold starts from the right corner nearer the gesture's start: the top one if the
        // finger began in the upper half.
        float cornerY = mStartY < mScreenHeight / 2f ? 0 : mScreenHeight;
        float touchX;
        float touchY = cornerY;
        if (mDirection == Direction.NEXT) {
            // flat at the start, folded off the left edge after a page's width
            touchX = cornerX + 2 * offset;
            // The vertical drag is clamped to a quarter of the screen height. It only lifts the
            // corner inward: a top corner moves down and a bottom corner moves up.
            float lift = Math.max(-mScreenHeight / 4f, Math.min(mScreenHeight / 4f, mTouchY - mStartY));
            touchY = cornerY == 0 ? Math.max(0, lift) : cornerY + Math.min(0, lift);
        } else {
            // At offset 0 the corner sits at -width, folded fully over. At offset = width it is
            // back at the corner and flat.
            touchX = -mScreenWidth + 2 * offset;
        }
        // the page that folds, and the one under it
        Bitmap turning = mDirection == Direction.NEXT ? mCurBitmap : mNextBitmap;
        Bitmap under = mDirection == Direction.NEXT ? mNextBitmap : mCurBitmap;
        float dx = touchX - cornerX;
        float dy = touchY - cornerY;
        float length = (float) Math.hypot(dx, dy);
        // When corner and touch point almost meet there is no fold, and normalising would divide
        // by nearly zero.
        if (length < 1) {
            canvas.drawBitmap(turning, 0, 0, null);
            return;
        }
        float nx = dx / length;
        float ny = dy / length;
        float mx = (cornerX + touchX) / 2;
        float my = (cornerY + touchY) / 2;
        // This is longer than the screen diagonal, so each half plane covers its whole side of the
        // screen.
        float far = 2 * (mScreenWidth + mScreenHeight);
        Path cornerSide = halfPlane(mx, my, nx, ny, -far);
        Path touchSide = halfPlane(mx, my, nx, ny, far);

        canvas.save();
        // The part of the turning page away from the corner stays flat.
        canvas.clipPath(touchSide);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();

        canvas.save();
        canvas.clipPath(cornerSide);
        canvas.drawBitmap(under, 0, 0, null);
        canvas.restore();

        // the flap: the corner side of the turning page mirrored across the fold line
        float ux = -ny;
        float uy = nx;
        // This is a reflection across the fold line through (mx, my) along (ux, uy): the linear
        // part is [[a, b], [b, -a]], and the translation keeps (mx, my) fixed. Example: u = (0, 1)
        // gives a = -1, b = 0, so x maps to 2 * mx - x.
        float a = ux * ux - uy * uy;
        float b = 2 * ux * uy;
        mMatrix.setValues(new float[]{a, b, mx - a * mx - b * my, b, -a, my - b * mx + a * my, 0, 0, 1});
        canvas.save();
        canvas.concat(mMatrix);
        // The clip is applied after the concat, so it works in page coordinates. The corner side
        // is what gets mirrored onto the touch side.
        canvas.clipPath(cornerSide);
        canvas.drawBitmap(turning, 0, 0, mBackPaint);
        canvas.restore();

        // shadows along the fold: y grows towards the corner side once the fold is the x axis
        int shadow = (int) Math.min(length / 4, 40);
        canvas.save();
        canvas.translate(mx, my);
        // Rotating by u's angle lays the fold line on the x axis.
        canvas.rotate((float) Math.toDegrees(Math.atan2(uy, ux)));
        mUnderShadow.setBounds((int) -far, 0, (int) far, shadow);
        mUnderShadow.draw(canvas);
        mFlapShadow.setBounds((int) -far, -shadow, (int) far, 0);
        mFlapShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * The half plane beyond the line through (mx, my) across (nx, ny), towards n times the sign
     * of far.
     */
    private static Path halfPlane(float mx, float my, float nx, float ny, float far) {
        float ux = -ny * Math.abs(far);
        float uy = nx * Math.abs(far);
        Path path = new Path();
        path.moveTo(mx + ux, my + uy);
        path.lineTo(mx - ux, my - uy);
        path.lineTo(mx - ux + nx * far, my - uy + ny * far);
        path.lineTo(mx + ux + nx * far, my + uy + ny * far);
        path.close();
        return path;
    }
}

/*
 * Draws a light gray full circle and over it a yellow arc from the top, clockwise, whose sweep is
 * progress over total; the setters store the value and call postInvalidate, which any thread may
 * call, to redraw.
 */
package com.jallavik.pocketbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills as a font downloads. setProgress may come from a worker thread.
 */
public class CompletedView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Defaults to 100, so progress reads as a percent until setTotalProgress is called.
     */
    private int mTotalProgress = 100;
    private int mProgress;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setTotalProgress(int totalProgress) {
        mTotalProgress = totalProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is an eighth of the width and the oval is inset by a full stroke, leaving
        // half a stroke of gap at each edge; at 80 px wide the stroke is 10 and the oval spans 10
        // to 70.
        float stroke = getWidth() / 8f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.parseColor("#fddd3d"));
        // -90 starts at twelve o'clock; progress 25 of 100 sweeps 90 degrees. A total of 0 or less
        // draws no arc instead of dividing by it.
        canvas.drawArc(mOval, -90, mTotalProgress <= 0 ? 0 : 360f * mProgress / mTotalProgress, false, mPaint);
    }
}

/*
 * mChecked is the only state; setChecked is the one place it changes, redrawing and then
 * notifying, and clicks reach it through the click listener set in the constructor. onDraw derives
 * track and knob from the view's current size.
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
 * A switch drawn as a rounded track with a round knob; a tap toggles it. The listener hears every
 * change, also those made by setChecked.
 */
public class IosLikeToggleButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IosLikeToggleButton button, boolean checked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public IosLikeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener from outside replaces this one, and taps then stop toggling.
        setOnClickListener(v -> setChecked(!mChecked));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value does nothing, with no redraw and no callback, so a listener
        // that sets the same value does not loop.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? Color.parseColor("#4cd964") : Color.LTGRAY);
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's radius is half the height less 2 px; its center sits h/2 from the left when
        // off and h/2 from the right when on, e.g. x 20 or 80 in a 100 by 40 view.
        canvas.drawCircle(mChecked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}

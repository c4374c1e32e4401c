// Replacement for UIWidget (com.aries.ui.view.radius): a plain FrameLayout whose delegate sets its background colour.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {

    private final Delegate delegate = new Delegate();

    public RadiusFrameLayout(Context context) {
        super(context);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public class Delegate {

        /**
         * Flat colour only; unlike the library, this stub draws no rounded corners.
         */
        public void setBackgroundColor(int color) {
            RadiusFrameLayout.this.setBackgroundColor(color);
        }
    }
}

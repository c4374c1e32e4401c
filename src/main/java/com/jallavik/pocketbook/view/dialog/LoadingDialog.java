/*
 * Loading overlay whose image background is a frame animation that starts when shown and stops
 * when dismissed. Touching outside does not close it.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jallavik.pocketbook.R;

public class LoadingDialog extends Dialog {
    ImageView iv_img;
    AnimationDrawable animationDrawable;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        // Inflating and setting content in the constructor means `iv_img` exists before the first
        // `show` starts the animation.
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        iv_img = view.findViewById(R.id.iv_img);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void startAnimation() {

        // Requires the image's background to be an `AnimationDrawable`, otherwise the cast throws.
        animationDrawable = (AnimationDrawable) iv_img.getBackground();
        // Repeated `show` calls on a running animation leave it running instead of restarting it.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void show() {
        startAnimation();
        super.show();
    }

    @Override
    public void dismiss() {
        // 未 show 过时动画尚未初始化
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Stopping before `super.dismiss` leaves the animation idle, ready for the next
            // `show`.
            animationDrawable.stop();
        }
        super.dismiss();
    }

}

/*
 * Extends the library's SwipeRefreshHeaderLayout as a pull-to-refresh header that swaps a text
 * label for a frame animation. onRefresh starts the animation. onComplete stops it and shows the
 * text, then one second later restores the image for the next pull. The layout must contain
 * tv_refresh and an iv_img whose background is an AnimationDrawable.
 */
package com.jallavik.pocketbook.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.jallavik.pocketbook.R;

public class RefreshTitle extends SwipeRefreshHeaderLayout {
    private int mHeaderHeight;
    /**
     * Bound to the constructing thread's Looper, normally the UI thread, so the delayed runnable
     * in onComplete updates views on that thread.
     */
    private Handler mHandler=new Handler();
   ImageView iv_img;
    TextView tv_refresh;
    public RefreshTitle(Context context) {
        super(context);
    }
    AnimationDrawable animationDrawable;

    public RefreshTitle(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Only the attribute-taking constructors read this dimension; the one-argument constructor
        // leaves mHeaderHeight at 0.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_cook);
    }
    public RefreshTitle(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_img=findViewById(R.id.iv_img);
        tv_refresh=findViewById(R.id.tv_refresh);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        startAnimation();
    }

    public void startAnimation() {
        tv_refresh.setVisibility(GONE);
        iv_img.setVisibility(VISIBLE);
        animationDrawable = (AnimationDrawable) iv_img.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (animationDrawable.isRunning()){
            animationDrawable.stop();
            tv_refresh.setVisibility(VISIBLE);
            iv_img.setVisibility(GONE);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_refresh.setVisibility(GONE);
                iv_img.setVisibility(VISIBLE);
            }
        },1000);
    }



}

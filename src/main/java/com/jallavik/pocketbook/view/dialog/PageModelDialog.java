/*
 * Shows a bottom sheet of five options for how pages turn while reading, with one option
 * highlighted. showDialog stores the current mode. onCreate then binds the views, places the
 * window and paints the highlight. Each option's click listener saves the new mode to
 * ReadSettingManager, repaints the five colours and asks the hosting ReadHabitActivity to apply
 * the change. In every matched case the chosen option gets the accent colour and the other four
 * get the plain colour, so exactly one option stands out.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.ReadHabitActivity;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.view.pages.PageView;

public class PageModelDialog extends Dialog {
    /**
     * Held as ReadHabitActivity rather than a plain Context because every option click calls its
     * setPageMode() once the choice is saved.
     */
    ReadHabitActivity context;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_five)
    TextView tv_five;
    @BindView(R.id.tv_light)
    TextView tv_light;
    @BindView(R.id.tv_no)
    TextView tv_no;
    @BindView(R.id.tv_shangxia)
    TextView tv_shangxia;
    /**
     * Mode highlighted when the dialog is first created. Only showDialog writes it, so a dialog
     * opened through show() alone is highlighted with the default 0. That lights an option only if
     * 0 equals one of the PageView mode constants.
     */
    int pageModel=0;

    public PageModelDialog(@NonNull ReadHabitActivity context) {
        // ShapreDialog supplies the dialog theme; width, height and gravity are overridden
        // afterwards in setUpWindow.
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

    /**
     * Stretches the dialog across the full width, lets its height follow the content and pins it
     * to the bottom edge.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_page);
        // Binding must come before initListener and markPageMode, since both dereference the bound
        // TextViews.
        ButterKnife.bind(this);
        setUpWindow();
        // A tap on the area outside the sheet cancels and closes it.
        this.setCanceledOnTouchOutside(true);
        initListener();
        // Applies the mode passed to showDialog. onCreate runs only on the first show, so on later
        // shows markPageMode must be called directly or the old highlight remains.
        markPageMode(pageModel);
    }

    /**
     * Repaints the five options so the one matching pageMode gets the accent colour and the rest
     * get the plain colour. A value that matches no PageView constant falls through every case and
     * leaves the colours as they were. It dereferences the bound TextViews, so it may only be
     * called once onCreate has run.
     */
    public void markPageMode(int pageMode){
        switch (pageMode){
            // Each case pairs one mode with one option: SIMULATION with tv_one, COVER with
            // tv_five, SLIDE with tv_light, NONE with tv_no and SCROLL with tv_shangxia. For
            // example, markPageMode(PAGE_MODE_COVER) turns tv_five the accent colour and the other
            // four plain.
            case PageView.PAGE_MODE_SIMULATION:
                tv_one.setTextColor(Color.parseColor("#f78b26"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                break;
            case PageView.PAGE_MODE_COVER:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#f78b26"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                break;
            case PageView.PAGE_MODE_SLIDE:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#f78b26"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                break;
            case PageView.PAGE_MODE_NONE:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#f78b26"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                break;
            case PageView.PAGE_MODE_SCROLL:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#f78b26"));
                break;
        }
    }
    /**
     * Each listener saves its mode number to ReadSettingManager first, then repaints the
     * highlight, then tells the activity to apply the change. The number saved must match the
     * mapping used in markPageMode.
     */
    private void initListener() {
        // Each listener repeats the colour assignments of the matching markPageMode case inline
        // instead of calling it. A change to the colours or to the option-to-mode pairing
        // therefore has to be made in both places.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setPageMode(PageView.PAGE_MODE_SIMULATION);
                tv_one.setTextColor(Color.parseColor("#f78b26"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                // setPageMode() takes no argument; within this listener the new mode is recorded
                // only by the ReadSettingManager call at its top.
                context.setPageMode();
            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setPageMode(PageView.PAGE_MODE_COVER);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#f78b26"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                context.setPageMode();
            }
        });
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setPageMode(PageView.PAGE_MODE_SLIDE);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#f78b26"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                context.setPageMode();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setPageMode(PageView.PAGE_MODE_NONE);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#f78b26"));
                tv_shangxia.setTextColor(Color.parseColor("#333333"));
                context.setPageMode();
            }
        });
        tv_shangxia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setPageMode(PageView.PAGE_MODE_SCROLL);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                tv_shangxia.setTextColor(Color.parseColor("#f78b26"));
                context.setPageMode();
            }
        });
    }

    /**
     * pageModel must be set before show(), because the first show() triggers onCreate, which reads
     * it. On a dialog that has already been created, show() does not run onCreate, so the stored
     * value is not applied.
     */
    public void showDialog(int pageMode) {
        this.pageModel = pageMode;
        this.show();
    }
}

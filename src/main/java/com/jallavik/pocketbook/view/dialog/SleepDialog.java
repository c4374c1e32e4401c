/*
 * Bottom sheet for choosing one of three read-time settings. Each row click stores 1, 5 or 0
 * through ReadSettingManager.setSharedReadTime, colours the chosen row with the highlight colour
 * and the others with the plain one, and calls the activity's setTime. showDialog stores a label
 * before show, and onCreate passes it to setTime to mark the starting row. A choice does not close
 * the sheet; only cancel or a touch outside does.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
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

public class SleepDialog extends Dialog {
    ReadHabitActivity context;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_five)
    TextView tv_five;
    @BindView(R.id.tv_light)
    TextView tv_light;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Default label used when show() is called without showDialog; setTime matches it by
     * substring.
     */
    String time = "1分钟";

    public SleepDialog(ReadHabitActivity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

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
        setContentView(R.layout.dialog_sleep);
        ButterKnife.bind(this);
        setUpWindow();
        setCanceledOnTouchOutside(true);
        initListener();
        // onCreate runs only on a dialog's first show, so on later showDialog calls the stored
        // label is not reapplied here.
        setTime(time);
    }

    /**
     * Needs the views bound, so it must not run before onCreate. "1" is tested first, so a label
     * such as "15" marks the first row. A label with neither digit, e.g. "off", marks the third
     * row.
     */
    public void setTime(String time) {
        if (time.contains("1")) {
            tv_one.setTextColor(Color.parseColor("#f78b26"));
            tv_five.setTextColor(Color.parseColor("#333333"));
            tv_light.setTextColor(Color.parseColor("#333333"));
        } else if (time.contains("5")) {
            tv_one.setTextColor(Color.parseColor("#333333"));
            tv_five.setTextColor(Color.parseColor("#f78b26"));
            tv_light.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_one.setTextColor(Color.parseColor("#333333"));
            tv_five.setTextColor(Color.parseColor("#333333"));
            tv_light.setTextColor(Color.parseColor("#f78b26"));
        }
    }

    private void initListener() {
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setSharedReadTime(1);
                tv_one.setTextColor(Color.parseColor("#f78b26"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                context.setTime();

            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setSharedReadTime(5);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#f78b26"));
                tv_light.setTextColor(Color.parseColor("#333333"));
                context.setTime();
            }
        });
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row stores 0, unlike the other rows, which store the minute digit of their
                // own label check.
                ReadSettingManager.getInstance().setSharedReadTime(0);
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_light.setTextColor(Color.parseColor("#f78b26"));
                context.setTime();
            }
        });
        // Cancel only dismisses; the stored setting and row colours stay as last chosen.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void showDialog(String time) {
        this.time = time;
        show();
    }
}

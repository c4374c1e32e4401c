/*
 * Bottom sheet for choosing one of three modes stored as 0, 1 or 2 through
 * ReadSettingManager.setUpdataMethod. showDialog records the current mode before show, and
 * onCreate highlights that row through markUpdataMethod. Each row click saves its mode, reads it
 * back to recolour the rows, calls the activity's initUpdataMethod and dismisses the sheet.
 * markUpdataMethod needs the views bound, so it is valid only once onCreate has run.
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

public class UpdataDialog extends Dialog {
    ReadHabitActivity context;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_five)
    TextView tv_five;
    @BindView(R.id.tv_no)
    TextView tv_no;

    public UpdataDialog(ReadHabitActivity context) {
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

    /**
     * Starts at 0, so a plain show() without showDialog highlights the first row.
     */
    int updataMethod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata_method);
        ButterKnife.bind(this);
        setUpWindow();
        setCanceledOnTouchOutside(true);
        initListener();
        // onCreate runs only on a dialog's first show, so on later showDialog calls the recorded
        // mode is not recoloured here.
        markUpdataMethod(updataMethod);
    }

    /**
     * Marks which row is chosen; values other than 0 to 2 leave the colours as they are.
     */
    public void markUpdataMethod(int updataMethod) {
        switch (updataMethod){
            case 0:
                tv_one.setTextColor(Color.parseColor("#f78b26"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#f78b26"));
                tv_no.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                tv_one.setTextColor(Color.parseColor("#333333"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                tv_no.setTextColor(Color.parseColor("#f78b26"));
                break;
        }
    }

    private void initListener() {
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setUpdataMethod(0);
                // The colours follow the value read back from ReadSettingManager rather than the
                // constant just passed in. The save happens before initUpdataMethod, so anything
                // that method reads from the manager already sees the new mode.
                markUpdataMethod(ReadSettingManager.getInstance().getUpdataMethod());
                context.initUpdataMethod();
                dismiss();
            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setUpdataMethod(1);
                markUpdataMethod(ReadSettingManager.getInstance().getUpdataMethod());
                context.initUpdataMethod();
                dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is saved the same way as modes 0 and 1, highlighting the third row before
                // the sheet closes.
                ReadSettingManager.getInstance().setUpdataMethod(2);
                markUpdataMethod(ReadSettingManager.getInstance().getUpdataMethod());
                context.initUpdataMethod();

                dismiss();
            }
        });

    }

    /**
     * The value is used only by onCreate, so it must be set before show to mark the right row on
     * first display.
     */
    public void showDialog(int updataMethod) {
        this.updataMethod = updataMethod;
        show();
    }
}

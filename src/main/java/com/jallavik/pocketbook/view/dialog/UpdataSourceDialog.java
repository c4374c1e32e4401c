/*
 * Bottom-anchored dialog that lets the user choose between two update-source options, shown in
 * tv_one and tv_five. The caller passes the current choice through showDialog, which stores it in
 * msg before show triggers onCreate. onCreate then inflates and binds the layout, sizes the
 * window, wires the clicks and highlights whichever option's text equals msg. Picking an option
 * saves its label through ReadSettingManager, calls back into the owning ReadHabitActivity and
 * dismisses the dialog; tv_msg opens a MsgDialog instead.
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
import com.jallavik.pocketbook.view.MsgDialog;

/**
 * 阅读习惯设置
 */
public class UpdataSourceDialog extends Dialog {

    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_five)
    TextView tv_five;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Typed as ReadHabitActivity rather than a plain Context because the option clicks call its
     * setUpdataSource.
     */
    ReadHabitActivity context;
    /**
     * Label of the currently chosen option; only showDialog sets it.
     */
    String msg;

    public UpdataSourceDialog(ReadHabitActivity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

    /**
     * 给对话框设置属性
     */
    private void setUpWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and content height, pinned to the bottom edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata_source);
        ButterKnife.bind(this);

        setUpWindow();
        this.setCanceledOnTouchOutside(true);
        initListener();

        // Needs ButterKnife.bind to have run so the views exist, and needs showDialog to have set
        // msg. Any msg that differs from tv_one's text highlights tv_five.
        if(msg.equals(tv_one.getText().toString())){
            tv_one.setTextColor(Color.parseColor("#f78b26"));
            tv_five.setTextColor(Color.parseColor("#333333"));
        }else {
            tv_five.setTextColor(Color.parseColor("#f78b26"));
            tv_one.setTextColor(Color.parseColor("#333333"));
        }

    }

    private void initListener() {
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the displayed label itself, so the stored value is whatever text the
                // layout shows for this option; the activity callback runs after the save.
                ReadSettingManager.getInstance().setUpdataSource(tv_one.getText().toString());
                context.setUpdataSource();
                tv_one.setTextColor(Color.parseColor("#f78b26"));
                tv_five.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });

        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadSettingManager.getInstance().setUpdataSource(tv_five.getText().toString());
                context.setUpdataSource();
                tv_five.setTextColor(Color.parseColor("#f78b26"));
                tv_one.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });

        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDialog msgDialog = new MsgDialog(context);
                msgDialog.show();
            }
        });

    }

    /**
     * Use this instead of show, because onCreate dereferences msg on first display.
     */
    public void showDialog(String msg) {
        this.msg = msg;
        this.show();
    }


}

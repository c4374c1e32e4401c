/*
 * Shows an agreement dialog whose confirm label stays disabled through a ten-second countdown that
 * restarts on every show(). The checkbox mirrors its state into the shared preference key isFirst,
 * and cancel closes the dialog. Dismissing cancels the timer and forces the enabled confirm state.
 * Callers attach the confirm action through the public tv_sure.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;

public class ServiceDialog extends Dialog {
    Context context;
    TextView tv_msg;
    String msg;
    public TextView tv_cancel,tv_sure;
    CheckBox cb;
    MyCount count;

    public ServiceDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        View view=getLayoutInflater().inflate(R.layout.dialog_service,null);
        tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_sure=view.findViewById(R.id.tv_sure);
        cb=view.findViewById(R.id.cb);
        // Runs once at construction against the layout's initial checkbox state. If the box starts
        // unchecked, nothing is written, so isFirst keeps its earlier value until the user toggles
        // it.
        if (cb.isChecked()){
            SharedPreferencesUtil.getInstance().putBoolean("isFirst",true);
        }
        tv_sure.setEnabled(false);
        tv_sure.setBackgroundColor(Color.parseColor("#dedee0"));
        setContentView(view);
        // Sets a total of 10000 ms with 1000 ms ticks. onTick divides the time left by 1000, so
        // 9400 ms left shows 9. This single timer object is restarted by each show().
        count=new MyCount(10*1000,1000);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance().putBoolean("isFirst",isChecked);
            }
        });
    }
    @Override
    public void show() {
        super.show();
        count.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer, then calls onFinish directly, which restores the enabled confirm look.
        count.cancel();
        count.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Drives tv_sure: each tick disables it and shows the whole seconds left, and onFinish
     * re-enables it with the active colors and the plain label.
     */
    class MyCount extends CountDownTimer{
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_sure.setEnabled(true);
            tv_sure.setBackgroundColor(Color.parseColor("#fdd900"));
            tv_sure.setText("同意");
            tv_sure.setTextColor(Color.parseColor("#000000"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_sure.setEnabled(false);
            tv_sure.setTextColor(Color.parseColor("#949494"));
            tv_sure.setText("同意"+millisUntilFinished/1000+"秒");
        }
    }

}

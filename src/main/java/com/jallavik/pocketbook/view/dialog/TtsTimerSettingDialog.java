/*
 * Bottom sheet of sleep-timer choices for ChapterActivity. Each button passes a fixed duration to
 * toSetTimer, and the last one calls tostopTimer instead. The dialog never dismisses itself after
 * a choice.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;

public class TtsTimerSettingDialog extends Dialog {

    @BindView(R.id.tv_15)
    TextView tv15;
    @BindView(R.id.tv_30)
    TextView tv30;
    @BindView(R.id.tv_60)
    TextView tv60;
    @BindView(R.id.tv_90)
    TextView tv90;
    @BindView(R.id.tv_closed)
    TextView tvClosed;
    private ChapterActivity context;

    public TtsTimerSettingDialog(@NonNull ChapterActivity context) {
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
        setContentView(R.layout.dialog_tts_timer_setting);
        ButterKnife.bind(this);
        // Window sizing runs after setContentView so the bottom-pinned, full-width layout applies
        // to the inflated content.
        setUpWindow();
    }

    @OnClick({R.id.tv_15, R.id.tv_30, R.id.tv_60, R.id.tv_90, R.id.tv_closed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_15:
                // 900 equals 15 × 60, the same form as the other cases, e.g. 30 × 60 = 1800 and 90
                // × 60 = 5400.
                context.toSetTimer(900);
                break;
            case R.id.tv_30:
                context.toSetTimer(30 * 60);
                break;
            case R.id.tv_60:
                context.toSetTimer(60 * 60);
                break;
            case R.id.tv_90:
                context.toSetTimer(90 * 60);
                break;
            case R.id.tv_closed:
                // Stops the timer rather than setting a zero duration.
                context.tostopTimer();
                break;
            default:
                break;
        }
    }
}

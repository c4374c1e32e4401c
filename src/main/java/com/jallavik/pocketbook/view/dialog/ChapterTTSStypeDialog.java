package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;

/**
 * Bottom sheet that picks the engine for reading aloud: the system's speech or iFlytek (讯飞).
 */
public class ChapterTTSStypeDialog extends Dialog {
    private ChapterActivity context;

    public ChapterTTSStypeDialog(ChapterActivity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the two-choice sheet of the purify dialog, with the engines as its choices
        setContentView(R.layout.dialog_chapter_purify_stype);
        TextView tvSystem = findViewById(R.id.tv_ordinary);
        TextView tvXunfei = findViewById(R.id.tv_regular);
        tvSystem.setText("系统语音");
        tvXunfei.setText("讯飞语音");
        tvSystem.setOnClickListener(v -> {
            dismiss();
            context.setIsBaiduTTS(false);
        });
        tvXunfei.setOnClickListener(v -> {
            dismiss();
            context.setIsBaiduTTS(true);
        });
        findViewById(R.id.tv_cancel).setOnClickListener((View v) -> dismiss());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}

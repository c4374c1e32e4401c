/*
 * Shows a full-width bottom sheet with system, xunfei and cancel rows. A tap dismisses it and, for
 * the first two rows, reports the choice to the ChapterActivity through setIsBaiduTTS.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;

/**
 * Bottom sheet that picks the engine for reading aloud: the system's speech or iFlytek (讯飞).
 */
public class ChapterTTSStypeDialog extends Dialog implements View.OnClickListener {
    /**
     * The activity that receives the engine choice; it is also the dialog's context.
     */
    private ChapterActivity context;

    public ChapterTTSStypeDialog(ChapterActivity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chapter_tts_stype);
        findViewById(R.id.tv_system_tts).setOnClickListener(this);
        findViewById(R.id.tv_xunfei_tts).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height and bottom gravity pin the window along the screen's bottom
        // edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so every row closes the sheet; cancel has no case and does
        // only this. tv_system_tts passes false and tv_xunfei_tts passes true.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_system_tts:
                context.setIsBaiduTTS(false);
                break;
            case R.id.tv_xunfei_tts:
                context.setIsBaiduTTS(true);
                break;
        }
    }
}

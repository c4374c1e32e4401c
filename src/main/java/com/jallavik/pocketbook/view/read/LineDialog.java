/*
 * Dialog docked to the bottom edge, whose four seek bars start from the values ReadSettingManager
 * holds when it is created. A bar's value goes to the PageLoader only when the finger lets go of
 * that bar, and closing the dialog in any way hands back to the ChapterActivity to hide its system
 * bar.
 */
package com.jallavik.pocketbook.view.read;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.view.pages.PageLoader;

/**
 * Bottom sheet with four bars: line spacing, paragraph spacing, and the extra top/bottom and
 * left/right margins. Each change goes to the PageLoader, which saves it and lays the page out again.
 */
public class LineDialog extends Dialog {
    @BindView(R.id.sb_hang)
    SeekBar sb_hang;
    @BindView(R.id.sb_duan)
    SeekBar sb_duan;
    @BindView(R.id.sb_shangxia)
    SeekBar sb_shangxia;
    @BindView(R.id.sb_zuoyou)
    SeekBar sb_zuoyou;

    private ChapterActivity mActivity;
    private PageLoader mPageLoader;

    public LineDialog(@NonNull ChapterActivity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        this.mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_line);
        // ButterKnife looks the four bars up in the content view, so binding must follow
        // setContentView; before it the bar fields are null.
        ButterKnife.bind(this);
        setUpWindow();

        ReadSettingManager manager = ReadSettingManager.getInstance();
        // Maxima go in before the stored values, so each progress is clamped to its own range:
        // line spacing 0 to 40, the other three 0 to 50, and a stored line spacing of 45 would
        // show as 40.
        sb_hang.setMax(40);
        sb_duan.setMax(50);
        sb_shangxia.setMax(50);
        sb_zuoyou.setMax(50);
        sb_hang.setProgress(manager.getHangSize());
        sb_duan.setProgress(manager.getDuan());
        sb_shangxia.setProgress(manager.getShangXiaSize());
        sb_zuoyou.setProgress(manager.getZuoYouSize());

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Acting only when tracking stops means one drag makes a single PageLoader call, not
            // one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == sb_hang) {
                    mPageLoader.setIntervalSize(seekBar.getProgress());
                } else if (seekBar == sb_duan) {
                    mPageLoader.setDuan(seekBar.getProgress());
                } else {
                    mPageLoader.setMargins(sb_shangxia.getProgress(), sb_zuoyou.getProgress());
                }
            }
        };
        sb_hang.setOnSeekBarChangeListener(listener);
        sb_duan.setOnSeekBarChangeListener(listener);
        sb_shangxia.setOnSeekBarChangeListener(listener);
        sb_zuoyou.setOnSeekBarChangeListener(listener);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener also runs after a back press or an outside tap, so every
                // way out ends with the system bar hidden.
                mActivity.hideSystemBar();
            }
        });
    }

    /**
     * Makes the window full width and only as tall as its content, and anchors it to the bottom of
     * the screen.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}

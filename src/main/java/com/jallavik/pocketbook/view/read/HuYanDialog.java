/*
 * A bottom-sheet dialog for a tint overlay, with a toggle and a seek bar whose values live in
 * ReadSettingManager. Every change is pushed to the activity through setBlue with a colour from
 * getColor. onCreate loads the stored state into the controls before any listener is attached, so
 * restoring values does not reach the activity. After that the two controls drive each other: the
 * bar sets the toggle, and turning the toggle on sets the bar. Dismissing the dialog calls
 * hideSystemBar on the activity.
 */
package com.jallavik.pocketbook.view.read;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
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
import com.jallavik.pocketbook.view.IosLikeToggleButton;
import com.jallavik.pocketbook.view.pages.PageLoader;

public class HuYanDialog extends Dialog {
    @BindView(R.id.sb_huyan)
    SeekBar sb_huyan;
    @BindView(R.id.sw_huyan)
    IosLikeToggleButton sw_huyan;

    private ChapterActivity mActivity;
    private PageLoader mPageLoader;

    public HuYanDialog(@NonNull ChapterActivity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        this.mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_huyan);
        ButterKnife.bind(this);

        setUpWindow();
        initData();
        initListener();
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.hideSystemBar();
            }
        });

        sw_huyan.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton buttonView, boolean checked) {
                if (checked) {
                    // A bar dragged up from 0 keeps its own value; otherwise the stored strength.
                    int progress = sb_huyan.getProgress() > 0 ? sb_huyan.getProgress() : ReadSettingManager.getInstance().getHuYan();
                    if (progress == 0) {
                        progress = 40;
                        sb_huyan.setProgress(progress);
                        ReadSettingManager.getInstance().setHuYan(progress);
                    } else {
                        sb_huyan.setProgress(progress);
                    }

                    int color = getColor(progress);
                    mActivity.setBlue(color, true);
                } else {
                    // getColor clamps 0 up to 10, so the "off" colour is argb(22, 176, 158, 52),
                    // sent with false; the bar keeps its position.
                    int color = getColor(0);
                    mActivity.setBlue(color, false);
                }
                ReadSettingManager.getInstance().setHuYanIsOpen(checked);
            }
        });

        sb_huyan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set by the toggle handler also lands here and
                // re-applies the tint.
                if (progress == 0) {
                    sw_huyan.setChecked(false);
                } else {
                    sw_huyan.setChecked(true);
                }
                int color = getColor(progress);
                mActivity.setBlue(color, (progress != 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The strength is saved only when a drag ends, not on every step, and programmatic
                // moves from the toggle are not saved except the 40 default.
                int progress = seekBar.getProgress();
                ReadSettingManager.getInstance().setHuYan(progress);
            }
        });

    }

    /**
     * Only the controls are updated here; the activity gets no setBlue call until a listener fires
     * later.
     */
    private void initData() {
        int huYan = ReadSettingManager.getInstance().getHuYan();
        boolean isOpen = ReadSettingManager.getInstance().getHuYanIsOpen();
        sw_huyan.setChecked(isOpen);
        sb_huyan.setProgress(huYan);
    }

    @ColorInt
    public static int getColor(int percent) {
        if (percent < 10) {
            percent = 10;
        } else if (percent > 80) {
            percent = 80;
        }
        int alpha = (int) (percent / 80f * 180);
        int red = (int) (200 - percent / 80f * 190);
        int green = (int) (180 - percent / 80f * 170);
        int blue = (int) (60 - percent / 80f * 60);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 设置Dialog 的宽高属性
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

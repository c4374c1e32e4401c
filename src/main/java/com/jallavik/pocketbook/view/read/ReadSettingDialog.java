/*
 * Builds the bottom reading-settings panel for ChapterActivity. It loads stored values from the
 * ReadSettingManager singleton into the brightness, font size, simplified/traditional, background
 * and line-spacing widgets. Its listeners then write each change back to the settings, the
 * PageLoader, or both, so the open page updates. onCreate must bind views before initData touches
 * cb_fan. Widgets are seeded before initListener attaches its listeners. Several buttons close
 * this panel and open another dialog or activity, and every dismissal ends with the activity
 * hiding its system bars.
 */
package com.jallavik.pocketbook.view.read;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.ReadHabitActivity;
import com.jallavik.pocketbook.adapter.BgAdapter;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.util.BrightnessUtils;
import com.jallavik.pocketbook.view.TextTypeDialog;
import com.jallavik.pocketbook.view.pages.PageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReadSettingDialog extends Dialog {
    /**
     * Owning reading screen: it starts the other dialogs and activities, and its hideSystemBar
     * runs on every dismissal.
     */
    private ChapterActivity mActivity;
    private PageLoader mPageLoader;

    /**
     * Shared settings singleton, fetched in initData; the listeners below also call getInstance
     * directly.
     */
    private ReadSettingManager mSettingManager;

    @BindView(R.id.read_setting_cb_brightness_auto)
    CheckBox mCbBrightnessAuto;

    @BindView(R.id.read_setting_sb_brightness)
    SeekBar mSbBrightness;

    @BindView(R.id.read_setting_tv_font)
    TextView mTvFont;

    @BindView(R.id.read_setting_tv_font_minus)
    TextView mTvFontMinus;

    @BindView(R.id.read_setting_tv_font_plus)
    TextView mTvFontPlus;
    /**
     * Values read once from the settings in initData; initWidget uses the brightness, auto flag
     * and text size to seed the widgets.
     */
    private boolean isBrightnessAuto;
    private int mBrightness;
    private int mTextSize;
    private boolean isTextDefault;
    private int mPageMode;
    private int mReadBgTheme;

    @BindView(R.id.cb_fan)
    CheckBox cb_fan;
    @BindView(R.id.read_setting_tv_more)
    TextView read_setting_tv_more;

    @BindView(R.id.textStyle)
    TextView textStyle;
    @BindView(R.id.img_duan_add)
    ImageView imgDuanAdd;
    /**
     * Created on the first tap of imgDuanAdd; the same instance is shown on later taps.
     */
    private LineDialog lineDialog;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radio3)
    RadioButton radio3;
    @BindView(R.id.radio4)
    RadioButton radio4;
    /**
     * Current line spacing, loaded from getHangSize and overwritten by the rgDuan listener;
     * toSetDuan maps it back to a radio button.
     */
    private int size;
    @BindView(R.id.rg_duan)
    RadioGroup rgDuan;


    public ReadSettingDialog(@NonNull ChapterActivity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        this.mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set);
        // Views must be bound here, before initData and initWidget touch cb_fan and the other
        // bound widgets.
        ButterKnife.bind(this);

        setUpWindow();

        initData();

        // initWidget sets the brightness checkbox and seek bar before initListener adds their
        // listeners, so seeding them does not change screen brightness or write the settings back.
        initWidget();

        initListener();

        // Every dismissal, including those triggered by the buttons below, makes the activity hide
        // its system bars again.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.hideSystemBar();
            }
        });
    }

    private void initData() {
        mSettingManager = ReadSettingManager.getInstance();

        isBrightnessAuto = mSettingManager.isBrightnessAuto();

        mBrightness = mSettingManager.getBrightness();
        mTextSize = mSettingManager.getTextSize();
        isTextDefault = mSettingManager.isDefaultTextSize();

        mPageMode = mSettingManager.getPageMode();
        mReadBgTheme = mSettingManager.getReadBgTheme();
        boolean fan = mSettingManager.getFan();
        // The label names the mode a tap switches to, not the current one: unchecked (fan false)
        // shows "繁", checked shows "简". The cb_fan listener keeps the same mapping.
        if (!fan){
            cb_fan.setText("繁");
        }else {
            cb_fan.setText("简");
        }
        cb_fan.setChecked(fan);

    }

    private void initWidget() {
        // 初始化亮度
        mSbBrightness.setProgress(mBrightness);
        mTvFont.setText("" + mTextSize);
        mSbBrightness.setProgress(mBrightness);
        mCbBrightnessAuto.setChecked(isBrightnessAuto);
        // Closes this panel before showing the line dialog.
        imgDuanAdd.setOnClickListener(view -> {
            if (lineDialog==null){
                lineDialog=new LineDialog(mActivity,mPageLoader);
            }
            this.dismiss();
            lineDialog.show();
        });
        // Besides the backgrounds, this also wires and seeds the line-spacing radio group.
        setUpAdapter();
    }

    private void initListener() {
        // 亮度调节监听
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the finger lifts, not on every progress step.
                int progress = seekBar.getProgress();
                BrightnessUtils.setBrightness(mActivity, progress);
                ReadSettingManager.getInstance().setBrightness(progress);
                // 手动调节后取消跟随系统
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false);
                }
            }
        });


        // 亮度跟随系统监听
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 亮度自动调节
                BrightnessUtils.startAutoBrightness(mActivity);
            } else {
                // 亮度恢复成默认的进度
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
            ReadSettingManager.getInstance().setAutoBrightness(isChecked);
        });

        // 字体大小调节监听
        mTvFontMinus.setOnClickListener(v -> {
            // The size is parsed from the label, which initWidget seeded from mTextSize. For
            // example, 0 becomes -1 and fails the check below, so this button never takes the size
            // below 0.
            int fontSize = Integer.valueOf(mTvFont.getText().toString()) - 1;
            if (fontSize >= 0) {
                mTvFont.setText("" + fontSize);
                mPageLoader.setTextSize(fontSize);
            }
        });
        mTvFontPlus.setOnClickListener(v -> {
            int fontSize = Integer.valueOf(mTvFont.getText().toString()) + 1;
            mTvFont.setText(fontSize + "");
            mPageLoader.setTextSize(fontSize);
        });
        // 繁简监听状态改变监听
        cb_fan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //检测buttonView发生变化之后，将这个改变的值回显到CheckBox上
                if (isChecked){
                    cb_fan.setText("简");
                }else {
                    cb_fan.setText("繁");
                }
                // Stores the choice, then redraws the current page so the conversion shows at
                // once.
                ReadSettingManager.getInstance().setFan(isChecked);
                mPageLoader.mPageView.refreshPage();
            }
        });
        // Starts the reading-habit screen, then closes this panel.
        read_setting_tv_more.setOnClickListener(v -> {
            Intent intent=new Intent(mActivity, ReadHabitActivity.class);
            mActivity.startActivity(intent);
            dismiss();
        });
        textStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new TextTypeDialog is built on each tap, and this panel closes once it is
                // shown.
                TextTypeDialog typeDialog= new TextTypeDialog(mActivity,mPageLoader);
                typeDialog.show();
                dismiss();
            }
        });
    }

    BgAdapter bgAdapter;
    @BindView(R.id.read_setting_rv_bg)
    RecyclerView mRvBg;
    private List<Integer> list;
    List<Integer> duanList=new ArrayList<>();
    private void setUpAdapter() {

        // Seven background drawables, passed to BgAdapter in this order.
        list = new ArrayList<>();
        list.add(R.mipmap.nb_read_bg_1);
        list.add(R.mipmap.nb_read_bg_2);
        list.add(R.mipmap.nb_read_bg_3);
        list.add(R.mipmap.nb_read_bg_4);
        list.add(R.mipmap.nb_read_bg_5);
        list.add(R.mipmap.nb_read_bg_6);
        list.add(R.mipmap.nb_read_bg_7);

        bgAdapter = new BgAdapter(this, mPageLoader, mActivity, list);
        // The span count equals the item count, so all seven backgrounds sit in a single row.
        mRvBg.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        mRvBg.setAdapter(bgAdapter);

         size = ReadSettingManager.getInstance().getHangSize();
        // Each radio button maps to a spacing: radio1 is 32, radio2 is 24, radio3 is 16 and radio4
        // is 8. Any other id keeps the previous size.
        rgDuan.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.radio1:
                    size=32;
                    break;
                case R.id.radio2:
                    size=24;
                    break;
                case R.id.radio3:
                    size=16;
                    break;
                case R.id.radio4:
                    size=8;
                    break;
            }

            mPageLoader.setIntervalSize(size);
            // The paragraph value is the spacing plus 7; for example, radio2 gives an interval of
            // 24 and a duan of 31.
            mPageLoader.setDuan(size+7);
        });
        // This runs after the listener is attached, so checking the stored button also reapplies
        // that spacing to the page loader.
        toSetDuan();

    }

    private void toSetDuan() {
        // A stored size other than 32, 24, 16 or 8 leaves no button checked.
        switch (size) {
            case 32:
                radio1.setChecked(true);
                break;
            case 24:
                radio2.setChecked(true);
                break;
            case 16:
                radio3.setChecked(true);
                break;
            case 8:
                radio4.setChecked(true);
                break;
        }
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The panel spans the full width, fits its content in height and sits at the bottom of the
        // screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 亮度是否跟随系统
     *
     * @return 是否勾选了亮度跟随系统
     */
    public boolean isBrightFollowSystem() {
        // Returns false before onCreate has bound the checkbox.
        return mCbBrightnessAuto == null ? false : mCbBrightnessAuto.isChecked();
    }

    public void showDialog() {
        show();
    }

    /** Page count of the open chapter, set by ChapterActivity while the panel shows. */
    public BookPage bookpage = new BookPage();

    public static class BookPage {
        /**
         * Package-private, so only classes in this package can read it directly.
         */
        int mTotalPage;

        public void setmTotalPage(int totalPage) {
            mTotalPage = totalPage;
        }
    }

    /** The chapter changed while the panel shows: the font size shown follows the settings. */
    public void refreshTypeface() {
        // Skips the update when the dialog has never been created, because the label is not bound
        // yet.
        if (mTvFont != null) {
            mTvFont.setText("" + ReadSettingManager.getInstance().getTextSize());
        }
    }

}

/*
 * Shows and edits the reader's habit settings. On start it reads each stored value from the
 * ReadSettingManager singleton into the toggles and labels, and each toggle change writes straight
 * back through the same manager. The sleep time, page mode, update source and update method rows
 * open dialogs that are created on first use and seeded with the current value, while the purify
 * row opens MyReplaceAndPurifyActivity. The public setTime, setUpdataSource and setPageMode
 * methods re-read the manager to refresh one label each. setPageMode and the battery toggle also
 * send a REFHRESH_PAGEVIEW broadcast.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.view.dialog.PageModelDialog;
import com.jallavik.pocketbook.view.dialog.SleepDialog;
import com.jallavik.pocketbook.view.dialog.UpdataDialog;
import com.jallavik.pocketbook.view.dialog.UpdataSourceDialog;
import com.jallavik.pocketbook.view.pages.PageView;

/**
 * 阅读习惯
 */
public class ReadHabitActivity extends BaseGodMvpActivity implements View.OnClickListener{


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tb_voice)
    ToggleButton tb_voice;

    @BindView(R.id.tb_system)
    ToggleButton tb_system;

    @BindView(R.id.cb_dc)
    ToggleButton cb_dc;

    @BindView(R.id.cb_any)
    ToggleButton cb_any;

    @BindView(R.id.tv_model)
    TextView tv_model;

    @BindView(R.id.ll_time)
    LinearLayout ll_time;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_page)
    LinearLayout ll_page;
    @BindView(R.id.ll_source)
    LinearLayout ll_source;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.ll_updata_method)
    LinearLayout ll_updata_method;
    @BindView(R.id.tv_updata_method)
    TextView tv_updata_method;
    @BindView(R.id.ll_purify)
    LinearLayout ll_purify;

    /**
     * onClick creates each dialog on its first click and then reuses it, so each keeps a single
     * instance for the life of the activity.
     */
    SleepDialog sleepDialog;
    PageModelDialog pageModelDialog;
    UpdataSourceDialog updataSourceDialog;
    UpdataDialog updataDialog;
    /**
     * Assigned in initData. The methods that read or write settings all go through it, so it must
     * be set before the listeners, onClick or initUpdataMethod use it.
     */
    ReadSettingManager mSettingManager;

    /**
     * Page mode as loaded in initData. Only initPageMode reads it; setPageMode reads the manager
     * afresh instead.
     */
    private int mPageMode;
    /**
     * initUpdataMethod overwrites this with the stored code. Only the codes 0, 1 and 2 get a
     * label.
     */
    private int updataMethod = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_habit;

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("阅读习惯");
        iv_back.setVisibility(View.VISIBLE);
        initData();
        initPageMode();
        initUpdataMethod();
    }

    /**
     * Maps the stored update-method code to a label: 0 gives 阅读时间, 1 gives 更新时间 and 2 gives 无. Any
     * other code leaves tv_updata_method with whatever text it already had.
     */
    public void initUpdataMethod(){
        updataMethod = mSettingManager.getUpdataMethod();
        switch (updataMethod){
            case 0:
                tv_updata_method.setText("阅读时间");
                break;
            case 1:
                tv_updata_method.setText("更新时间");
                break;
            case 2:
                tv_updata_method.setText("无");
                break;
        }
    }

    /**
     * Loads each stored reading setting from the singleton manager into its view and caches the
     * page mode for initPageMode.
     */
    private void initData() {
        mSettingManager = ReadSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();
        boolean isVolumeTurnPage = mSettingManager.isVolumeTurnPage();
        tb_voice.setChecked(isVolumeTurnPage);
        boolean isSystem = mSettingManager.isFullScreen();
        tb_system.setChecked(isSystem);
        boolean isBattery = mSettingManager.isBattery();
        cb_dc.setChecked(isBattery);
        boolean allClick = mSettingManager.getAllClick();
        cb_any.setChecked(allClick);
        int sharedReadTime = mSettingManager.getSharedReadTime();
        String updataSource = mSettingManager.getUpdataSource();
        // A null or empty source is shown as 任意网站; otherwise the stored source text is shown as
        // is. setUpdataSource repeats this rule.
        if(updataSource == null || updataSource.equals("")){
            tv_source.setText("任意网站");
        }else{
            tv_source.setText(updataSource);
        }

        // A read time of 0 shows 永亮, and any other value is shown in minutes, so 15 gives 15分钟.
        // setTime applies the same rule.
        if(sharedReadTime == 0){
            tv_time.setText("永亮");
        }else{
            tv_time.setText(sharedReadTime + "分钟");
        }
    }

    /**
     * Labels tv_model from the cached mPageMode using PageView's mode constants. An unmatched
     * value leaves the label unchanged. setPageMode keeps the same mapping.
     */
    private void initPageMode() {
        switch (mPageMode) {
            case PageView.PAGE_MODE_SIMULATION:
                tv_model.setText("仿真");
                break;
            case PageView.PAGE_MODE_COVER:
                tv_model.setText("覆盖");
                break;
            case PageView.PAGE_MODE_SLIDE:
                tv_model.setText("滑动");
                break;
            case PageView.PAGE_MODE_NONE:
                tv_model.setText("无");
                break;
            case PageView.PAGE_MODE_SCROLL:
                tv_model.setText("上下");
                break;
        }
    }

    @Override
    protected void onEvent() {
        ll_time.setOnClickListener(this);
        ll_page.setOnClickListener(this);
        ll_source.setOnClickListener(this);
        ll_updata_method.setOnClickListener(this);
        ll_purify.setOnClickListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSettingManager.setVolumeTurnPage(b);
            }
        });

        cb_dc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSettingManager.setBattery(b);
                // Only the battery toggle broadcasts REFHRESH_PAGEVIEW after saving; the other
                // toggles just store their value.
                sendBroadcast(new Intent("REFHRESH_PAGEVIEW"));
            }
        });

        tb_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSettingManager.setFullScreen(b);
            }
        });

        cb_any.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSettingManager.setAllClick(b);
            }
        });


    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_time:
                if(sleepDialog == null){
                    sleepDialog = new SleepDialog(this);
                }
                sleepDialog.showDialog(tv_time.getText().toString());

                break;
            case R.id.ll_source:
                if(updataSourceDialog == null){
                    updataSourceDialog = new UpdataSourceDialog(this);
                }
                updataSourceDialog.showDialog(tv_source.getText().toString());
                break;
            case R.id.ll_page:
                if(pageModelDialog == null){
                    pageModelDialog = new PageModelDialog(this);
                }
                pageModelDialog.showDialog(mSettingManager.getPageMode());
                break;
            case R.id.ll_updata_method:
                if(updataDialog == null){
                    updataDialog = new UpdataDialog(this);
                }
                updataDialog.showDialog(mSettingManager.getUpdataMethod());
                break;
            case R.id.ll_purify:
                // The purify row starts another screen through MyReplaceAndPurifyActivity.jumpTo
                // instead of opening a dialog.
                MyReplaceAndPurifyActivity.jumpTo(this);
        }
    }

    /**
     * Re-reads the stored read time and relabels tv_time with the same rule as initData (0 shows
     * 永亮). It takes no argument, so it shows whatever the manager last stored.
     */
    public void setTime(){
        int sharedReadTime = mSettingManager.getSharedReadTime();
        if(sharedReadTime == 0){
            tv_time.setText("永亮");
        }else{
            tv_time.setText(sharedReadTime + "分钟");
        }
    }

    /**
     * Refreshes tv_source from the manager, showing 任意网站 for a null or empty source.
     */
    public void setUpdataSource(){
        String updataSource = mSettingManager.getUpdataSource();
        if(updataSource == null || updataSource.equals("")){
            tv_source.setText("任意网站");
        }else{
            tv_source.setText(updataSource);
        }
    }

    /**
     * Re-reads the page mode from the manager, broadcasts REFHRESH_PAGEVIEW, then relabels
     * tv_model. mPageMode is not updated here, so it keeps the value loaded in initData.
     */
    public void setPageMode(){
        int pageMode = mSettingManager.getPageMode();
        sendBroadcast(new Intent("REFHRESH_PAGEVIEW"));
        switch (pageMode) {
            case PageView.PAGE_MODE_SIMULATION:
                tv_model.setText("仿真");
                break;
            case PageView.PAGE_MODE_COVER:
                tv_model.setText("覆盖");
                break;
            case PageView.PAGE_MODE_SLIDE:
                tv_model.setText("滑动");
                break;
            case PageView.PAGE_MODE_NONE:
                tv_model.setText("无");
                break;
            case PageView.PAGE_MODE_SCROLL:
                tv_model.setText("上下");
                break;
        }
    }

}

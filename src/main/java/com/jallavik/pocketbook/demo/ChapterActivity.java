/*
 * Runs the reading screen for one book, found by name and author. A PageLoader drawn by a PageView
 * shows the pages, and this activity drives the menus, brightness, eye-care tint, auto page
 * turning, bookmarks, source switching, downloads and reading aloud with either the platform
 * TextToSpeech or a SpeechSynthesizer. Chapter lists come from the local database or from a
 * background fetch that posts a code to mHandler, which then sets the list and opens or refreshes
 * the book. Reading aloud splits the page into paragraphs, highlights the spoken one and turns the
 * page after the last. The static isRead and isAuto flags tell listeners, keys and lifecycle
 * methods which mode is running.
 */
package com.jallavik.pocketbook.demo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.activity.ChapterPurifyActivity;
import com.jallavik.pocketbook.activity.SourceActivity;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.BookMarks;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.gen.DownloadTaskBeanDao;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.bean.support.Look;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.chapter.ReadContract;
import com.jallavik.pocketbook.present.chapter.ReadPresenter;
import com.jallavik.pocketbook.service.LockReceiver;
import com.jallavik.pocketbook.util.Base64Utils;
import com.jallavik.pocketbook.util.BrightnessUtils;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.RxUtils;
import com.jallavik.pocketbook.util.ScreenUtils;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.StatusBarUtil;
import com.jallavik.pocketbook.util.StringUtils;
import com.jallavik.pocketbook.util.download.DownLoaderUtils;
import com.jallavik.pocketbook.view.DownLoadDialog;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.dialog.ChapterPurifyStypeDialog;
import com.jallavik.pocketbook.view.dialog.ChapterRegularHintDialog;
import com.jallavik.pocketbook.view.dialog.ChapterReplaceDialog;
import com.jallavik.pocketbook.view.dialog.ChapterTTSOpenDialog;
import com.jallavik.pocketbook.view.dialog.ChapterTTSStypeDialog;
import com.jallavik.pocketbook.view.dialog.ErrorSourceDialog;
import com.jallavik.pocketbook.view.dialog.ErrorTTSDialog;
import com.jallavik.pocketbook.view.dialog.PurifyDialog;
import com.jallavik.pocketbook.view.dialog.PurifyRegularDialog;
import com.jallavik.pocketbook.view.dialog.ShareDialog;
import com.jallavik.pocketbook.view.dialog.TtsTimerSettingDialog;
import com.jallavik.pocketbook.view.dialog.VipOpenDialog;
import com.jallavik.pocketbook.view.pages.Line;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.pages.PageView;
import com.jallavik.pocketbook.view.pages.ShowDuan;
import com.jallavik.pocketbook.view.pages.ShowLine;
import com.jallavik.pocketbook.view.pages.TxtChapter;
import com.jallavik.pocketbook.view.pages.animation.PageAnimation;
import com.jallavik.pocketbook.view.pages.animation.ScrollPageAnim;
import com.jallavik.pocketbook.view.read.HuYanDialog;
import com.jallavik.pocketbook.view.read.ReadSettingDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as the MVP view for ReadPresenter and as the single click listener for every menu control.
 * It is also the OnInitListener of each TextToSpeech it builds, so onInit runs for every engine
 * created after a voice-data check.
 */
public class ChapterActivity extends BaseGodMvpActivity<ReadContract.View,ReadPresenter> implements ReadContract.View,View.OnClickListener,TextToSpeech.OnInitListener {

    public final static String EXTRA_COLL_BOOK = "extra_coll_book";
    /**
     * Boolean extra written by startActivity and read in onInitView; for online books addAction
     * then overwrites isCollected from the stored book.
     */
    public final static String EXTRA_IS_COLLECTED = "extra_is_collected";
    private static final String TAG = "ChapterActivity";
    /**
     * Request code for the platform voice-data check started by checkTtsData; its result either
     * builds a new TextToSpeech or offers the reinstall dialog.
     */
    private static final int REQ_CHECK_TTS_DATA = 110;

    private final Uri BRIGHTNESS_MODE_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * Key looked up by name rather than through a Settings.System constant; registerBrightObserver
     * watches it alongside the two standard brightness URIs, inside a try that logs any failure.
     */
    private final Uri BRIGHTNESS_ADJ_URI =
            Settings.System.getUriFor("screen_auto_brightness_adj");
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    @BindView(R.id.read_abl_top_menu)
    LinearLayout mAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mTvPreChapter;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mSbChapterProgress;
    @BindView(R.id.read_tv_next_chapter)
    TextView mTvNextChapter;
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    /**
     * Panel shown when a catalogue re-check (message 6) finds no chapter newer than the last one
     * loaded; the back key and the change-source button hide it again.
     */
    @BindView(R.id.main_right_drawer_layout)
    RelativeLayout main_right_drawer_layout;
    @BindView(R.id.img_tts_set)
    ImageView ImgTtsSet;
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.btn_jian)
    Button btn_jian;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(R.id.img_baidu_state)
    ImageView imgBaiduState;
    @BindView(R.id.img_baidu_tts_set)
    ImageView imgBaiduTTSSet;
    @BindView(R.id.img_baidu_tts_timer)
    TextView imgBaiduTtsTimer;
    @BindView(R.id.iv_auto)
    ImageView iv_auto;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.iv_model)
    ImageView iv_model;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_right_2)
    ImageView iv_right_2;
    @BindView(R.id.ll_baidu_tts_speek)
    LinearLayout llBaiduTtsSpeek;
    /**
     * Auto-reading control panel; opening it pauses auto reading and closing it resumes it (see
     * toggeleAuto).
     */
    @BindView(R.id.ll_auto)
    LinearLayout ll_auto;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    @BindView(R.id.ll_huyan)
    LinearLayout ll_huyan;
    @BindView(R.id.ll_play)
    LinearLayout ll_play;
    @BindView(R.id.ll_screen)
    LinearLayout ll_screen;
    @BindView(R.id.ll_set)
    LinearLayout ll_set;
    @BindView(R.id.ll_source)
    LinearLayout ll_source;
    /**
     * Panel of the platform TextToSpeech path; llBaiduTtsSpeek is the matching panel for the
     * mxfTts synthesizer path, and isBaiduTTS decides which one toggles.
     */
    @BindView(R.id.ll_speek)
    LinearLayout ll_speek;
    @BindView(R.id.img_state)
    ImageView mImgState;
    @BindView(R.id.img_tts_timer)
    TextView mImgTtsTimer;
    @BindView(R.id.tv_gg_stype)
    TextView mTvGgStype;
    @BindView(R.id.sb_baidu_read_speek)
    SeekBar sbBaiduReadSpeek;
    @BindView(R.id.sb_read_speek)
    SeekBar sb_read_speek;
    @BindView(R.id.tv_baidu_exit)
    TextView tvBaiduExit;
    @BindView(R.id.tv_exit)
    TextView tv_exit;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_source2)
    TextView tv_source2;
    @BindView(R.id.tv_speed_num)
    TextView tv_speed_num;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.v_huyan)
    View v_huyan;

    @BindView(R.id.rl_url)
    RelativeLayout rl_url;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.container2)
    RelativeLayout container2;
    @BindView(R.id.container3)
    RelativeLayout container3;
    @BindView(R.id.fl_gg)
    RelativeLayout flGG;
    /**
     * Host for the error view; showErrorView adds it only while this container is empty, and
     * hidnErrorView empties it.
     */
    @BindView(R.id.rl_container)
    FrameLayout rl_container;
    LinearLayout rl_error;
    TextView tv_refresh;
    TextView tv_change;
    TextView tv_callback;
    @BindView(R.id.snackbar)
    CoordinatorLayout snackbar;
    @BindView(R.id.v1)
    View v1;
    /**
     * Banner built lazily by doRefreshBanner; onResume destroys it and builds a new one each time
     * the screen resumes in scroll mode.
     */
    BannerView bv;
    private ReadSettingDialog mSettingDialog;
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    private AudioManager audioManager;
    /**
     * Set only once the download service connects, so it stays null until binding completes; the
     * reset-task path of the download dialog calls it.
     */
    private DownloadService.IDownloadManager mService;
    SourceReciver reciver;

    /**
     * Static, so every instance of this screen and any other class see the same values; onDestroy
     * resets all three to false.
     */
    public static boolean isAuto = false;
    public static boolean isRead = false;
    public static boolean isAdClick=false;
    BookInfo mCollBook;
    PageLoader mPageLoader;
    PopupWindow popupWindow;
    private HuYanDialog huYanDialog;
    /**
     * Working chapter list. addAction fills it from the database, parserCateList clears it, and
     * the fetch thread appends the fetched chapters before mHandler hands the list to the loader.
     */
    List<BookChapterBean> bookChapters = new ArrayList<>();
    private List<BookMarks> bookMarksList = new ArrayList<>();
    private boolean isCollected = false;
    private boolean isNightMode = false;
    /**
     * Guards the brightness observer so that onStart and onStop attach and detach it once each.
     */
    private boolean isRegistered = false;
    /**
     * Starts the screen with the name and author that onInitView uses to look the book up, plus
     * the collected flag.
     */
    public static void startActivity(Context context, String name, String author, boolean isCollected) {
        context.startActivity(new Intent(context, ChapterActivity.class)
                .putExtra(EXTRA_IS_COLLECTED, isCollected)
                .putExtra("name",name).putExtra("author",author));
    }
    /**
     * Unregisters first so the observer can never be attached twice, then watches brightness mode,
     * level and the auto-adjust key. If anything throws, the exception is logged and isRegistered
     * stays false, so the next onStart tries again.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null && !isRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_MODE_URI,
                        false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_URI,
                        false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI,
                        false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable t) {
            android.util.Log.e(TAG, "[jdoe] register mBrightObserver error! " + t);
        }
    }
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable t) {
            android.util.Log.e(TAG, "unregister BrightnessObserver error! " + t);
        }
    }
    /**
     * Built with a Handler created while the activity is constructed on the main thread, so
     * onChange runs there. On any brightness setting change it reapplies the app's own choice: the
     * stored level when auto brightness is off, the system's automatic mode when it is on.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (!ReadSettingManager.getInstance().isBrightnessAuto()) {
                BrightnessUtils.setBrightness(ChapterActivity.this,
                          ReadSettingManager.getInstance().getBrightness());
            } else {
                BrightnessUtils.startAutoBrightness(ChapterActivity.this);
            }
        }


        @Override
        public void onChange(boolean selfChange) {
            // The single-argument callback forwards here, so both callback forms take the same
            // path.
            onChange(selfChange, null);
        }
    };
    /**
     * Registered in onInitView for battery changes and the once-a-minute time tick. It passes the
     * battery level (0 when the extra is missing) and the time to the loader.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };
    /**
     * Handles the REFHRESH_PAGEVIEW action. It reapplies the stored page mode, then, for online
     * books, reloads the chapter list stored for the book id and site and sets it on both the book
     * and the loader.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPageLoader.setPageMode(ReadSettingManager.getInstance().getPageMode());
            // a local book has no site to look its chapters up by; they come from its file
            if (mCollBook.getIsLocal()) return;
            List<BookChapterBean> bookChaptersInRxs = BookRepository.getInstance()
                    .getBookChaptersInRxs(mCollBook.bookId, mCollBook.getSite());
            mCollBook.setBookChapters(bookChaptersInRxs);
            mPageLoader.setChapterList(bookChaptersInRxs);
        }
    };
    Handler handlerLoadAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Volume keys turn pages only when the setting is on and nothing is read aloud; the loader's
     * return value decides whether the key is consumed. Back is handled in this priority order:
     * close the end-of-book panel, reopen the panel of the engine reading aloud, toggle the auto
     * panel, offer to shelve an uncollected book, or close a visible top menu. Anything left
     * unhandled falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                if(!isRead&&isVolumeTurnPage){
                    return mPageLoader.autoPrevPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(!isRead&&isVolumeTurnPage){
                    return mPageLoader.autoNextPage();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if(main_right_drawer_layout.getVisibility()==View.VISIBLE){
                    main_right_drawer_layout.setVisibility(View.GONE);
                    return true;
                }else{
                    if(isRead){
                        if(isBaiduTTS){
                           llBaiduTtsSpeek.setVisibility(View.VISIBLE);
                        }else{
                            ll_speek.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }else {
                        if (isAuto) {
                            toggeleAuto();
                            return true;
                        } else {
                            // Once the add-to-shelf dialog exists, a further back press on an
                            // uncollected book is not consumed here.
                            if(!mCollBook.getIsCollected()){
                                if(dialog==null){
                                    showAddBookDialog();
                                    return true;
                                }
                            }else{
                                if(mAblTopMenu.getVisibility()==View.VISIBLE){
                                    toggleMenu(true);
                                    return true;
                                }
                            }
                        }
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Swallows key-up for both volume keys, whether or not key-down turned a page.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    TipDialog dialog;
    /**
     * Asks whether to add the book to the shelf, with a checkbox ticked by default. Both buttons
     * end by finishing the screen, so this dialog is the last step when leaving an uncollected
     * book.
     */
    private void showAddBookDialog() {
       dialog = new TipDialog(this,"是否添加《"+mCollBook.getName()+"》到书架?");
        dialog.cb.setVisibility(View.VISIBLE);
        dialog.cb.setChecked(true);
        dialog.tv_cancel.setText("不需要");
        dialog.tv_sure.setText("确定");
        dialog.show();
        dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state goes into setIsZhuigeng, and the current chapter list is
                // saved only when that is true.
                mCollBook.setIsZhuigeng(dialog.cb.isChecked());
                mCollBook.setIsCollected(true);
                if(mCollBook.getIsZhuigeng()){
                    BookRepository.getInstance().saveBookChaptersWithAsync(bookChapters);
                }
                BookRepository.getInstance().saveBookInfo(mCollBook,true);
                ToastUtils.show("加入成功");
                // The refresh_book_list broadcast lets any receiver registered for that action
                // reload its list before this screen closes.
                Intent intent = new Intent();
                intent.setAction("refresh_book_list");
                ChapterActivity.this.sendBroadcast(intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        setBlack(false);
        return R.layout.activity_chapter;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (!ReadSettingManager.getInstance().isFullScreen()) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);

                StatusBarUtil.setStatusBarColor(this, R.color.read_status_color);
            }

            initTopMenu();
            initBottomMenu();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        }
    }

    /**
     * Builds the banner on first use, then asks it to load an ad.
     */
    private void doRefreshBanner() {
        if(bv==null){
            initBanner();
        }
        bv.loadAD();
    }

    private void initBanner() {
        bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_ID");
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
                // In night mode the banner's container is set to 0.3 alpha; otherwise it is fully
                // opaque.
                if (ReadSettingManager.getInstance().isNightMode()){
                    container2.setAlpha(0.3f);
                }else{
                    container2.setAlpha(1f);
                }
            }
        });
        container2.addView(bv);
    }

    /**
     * Everything after the book lookup depends on mCollBook. A missing book leaves mPageLoader
     * null, so onEvent, onResume, onPause and onDestroy each check the book or the loader and
     * return early.
     */
    @Override
    protected void onInitView(Bundle bundle) {

        // Settings file that setParam reads for the synthesizer's speed, volume, pitch and stream.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        String name = getIntent().getStringExtra("name");
        String author = getIntent().getStringExtra("author");
        // speed and scrollSpeed are the auto-reading intervals in milliseconds; the plus and minus
        // buttons change them by 1000 per press.
        speed = ReadSettingManager.getInstance().getReadSpeed();
        scrollSpeed = ReadSettingManager.getInstance().getReadSpeedScroll();
        mCollBook  = BookRepository.getInstance().getBookInfo(name,author);
        if(mCollBook==null){
            // no page loader without a book: the page view is not laid out
            mPvPage.setVisibility(View.GONE);
            TipDialog tipDialog = new TipDialog(this,"未找到该书籍请重新尝试");
            tipDialog.tv_cancel.setVisibility(View.GONE);
            tipDialog.tv_sure.setText("返回");
            tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    finish();
                }
            });
            tipDialog.show();
        }else{
            mConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mService = (DownloadService.IDownloadManager)service;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            // BIND_AUTO_CREATE starts the download service if needed; mConn stores its binder as
            // mService once connected.
            bindService(new Intent(this, DownloadService.class), mConn, BIND_AUTO_CREATE);
            isNightMode = ReadSettingManager.getInstance().isNightMode();
            tv_title.setText(mCollBook.getName());
            isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
            // The loader comes from the page view and is handed to the settings dialog and, later,
            // to the eye-care dialog.
            mPageLoader = mPvPage.getPageLoader(this,mCollBook);
            mSettingDialog = new ReadSettingDialog(this, mPageLoader);
            mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggleNightMode();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(mReceiver, intentFilter);
            reciver = new SourceReciver();
            // Source lists arrive on the "source" action, and SourceReciver flattens them into
            // mCollBook.source.
            registerReceiver(reciver,new IntentFilter("source"));
            IntentFilter filter = new IntentFilter("REFHRESH_PAGEVIEW");
            registerReceiver(refreshReceiver,filter);
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            componentName = new ComponentName(this, LockReceiver.class);
            mPvPage.post(() -> hideSystemBar());
            // When eye-care tint is enabled, the overlay v_huyan is shown in the color HuYanDialog
            // gives for the stored level.
            boolean isOpenHuyan = ReadSettingManager.getInstance().getHuYanIsOpen();
            if(isOpenHuyan){
                setBlue(HuYanDialog.getColor(ReadSettingManager.getInstance().getHuYan()),true);
            }
            // A stored rate of 0 means nothing has been saved yet, so the rate defaults to 1.0.
            // The seek bar holds the rate times ten over 0 to 30: 1.0 shows as 10, and a later
            // drag to 15 stores 1.5.
            mSpeechRate = SharedPreferencesUtil.getInstance().getFloat("SpeechRate");
            if(mSpeechRate==0){
                mSpeechRate = 1.0f;
            }
            sb_read_speek.setMax(30);
            float pro =  mSpeechRate*10;
            sb_read_speek.setProgress((int) pro);
            addAction();
            // The utility created here is what SpeechUtility.getUtility() returns later in
            // toXFSpeek, onResume and the engine-settings button.
            SpeechUtility.createUtility(this, "appid=YOUR_XF_APP_ID");
        }
    }
    /**
     * Shows or hides the eye-care overlay. The color is applied either way, so a hidden overlay
     * keeps it for the next time it is shown.
     */
    public void setBlue(int color, boolean isShow) {
        if (isShow) {
            v_huyan.setVisibility(View.VISIBLE);
        } else {
            v_huyan.setVisibility(View.GONE);
        }
        v_huyan.setBackgroundColor(color);
    }

    /**
     * Local books open straight from their file and lose every online control: source, download,
     * chapter link and overflow menu. Online books first try the chapter list stored for this book
     * id and site. A non-empty list opens the book at once, followed by a network fetch when
     * getIsUpdate() is set; an empty list goes straight to the network.
     */
    private void addAction() {
        if(mCollBook.getIsLocal()){
            ll_source.setVisibility(View.GONE);
            iv_download.setVisibility(View.GONE);
            rl_url.setVisibility(View.GONE);
            iv_right_2.setVisibility(View.GONE);
            mPageLoader.openBook(mCollBook);
        }else{
            isCollected = mCollBook.isCollected();

            Disposable disposable = BookRepository
                    .getInstance()
                    .getBookChaptersInRx(mCollBook.getBookId(),mCollBook.getSite())
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((bookChapterBeen, throwable) -> {
                        if (bookChapterBeen.size() != 0){
                             MyLog.e("=======本地数据库获取目录----》再更新目录"+mCollBook.getIsUpdate());
                            // Cleared before adding, so a repeated load cannot double the list.
                            if(bookChapters.size()>0){
                                bookChapters.clear();
                            }
                            bookChapters.addAll(bookChapterBeen);
                            mCollBook.setBookChapters(bookChapterBeen);
                            mPageLoader.openBook(mCollBook);
                            if(mCollBook.getIsUpdate()){
                                parserCateList(mCollBook.getBookId(),0);
                            }
                        }else{
                            MyLog.e("=======网络获取目录");
                            parserCateList(mCollBook.getBookId(),0);
                        }
                    });
            addDisposable(disposable);
        }
    }

    private void initTopMenu(){
            mAblTopMenu.setPadding(0,0,0,0);
    }

    /**
     * Runs on each focus gain and puts the bottom menu's bottom margin back to 0.
     */
    private void initBottomMenu() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
        mLlBottomMenu.setLayoutParams(params);
    }

    /**
     * Refetches the whole catalogue from mCollBook.getCateUrl() on a new thread. Type 0 reports
     * success as message 5 (set the list and open or refresh the book), any other type as 6
     * (compare with the loaded list), and a null or empty result as 3. The worker appends to
     * bookChapters itself before posting. It checks mHandler because onDestroy sets it to null,
     * which turns a late result into a no-op.
     */
    final void parserCateList(String bookId,int type){
        if(bookChapters.size()>0){
            bookChapters.clear();
        }
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        for (RuleInfo ruleInfo : rules) {
            if (ruleInfo.getSite().equals(mCollBook.getSite())){
                break;
            }
        }
        String urlStr = mCollBook.getCateUrl();
        new Thread(){
            @Override
            public void run(){
                ArrayList<BookChapterBean> bookChapterBeanList = HttpClientUtil.execute(urlStr,false,false,2,mCollBook.getName(),mCollBook.getSite(),mCollBook.getAuthor());
                if(bookChapterBeanList!=null&&bookChapterBeanList.size()>0){
                    if(mHandler!=null){
                        bookChapters.addAll(bookChapterBeanList);
                        Message msg = new Message();
                        msg.obj = bookChapterBeanList;
                        if(type==0){
                            msg.what = 5;
                        }else{
                            msg.what = 6;
                        }
                        if(mHandler!=null){
                            mHandler.sendMessage(msg);
                        }
                    }
                }else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        }.start();
    }

    /**
     * Wires all listeners, but returns at once when the book was not found, because mPageLoader
     * was never created.
     */
    @Override
    protected void onEvent() {
        if (mCollBook == null) {
            return;
        }
        iv_download.setOnClickListener(this);
        iv_right_2.setOnClickListener(this);
        rl_url.setOnClickListener(this);
        tv_source2.setOnClickListener(this);
        iv_auto.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_jian.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        // Each override calls super first, then keeps an open settings dialog in step with the new
        // chapter or page count.
        mPageLoader.setOnPageChangeListener(new ChapterActivityPageListener(this) {

            @Override
            public void onChapterChange(int pos) {
                super.onChapterChange(pos);
                if (mSettingDialog!=null&&mSettingDialog.isShowing()){
                    mSettingDialog.refreshTypeface();
                }
            }

            @Override
            public void onLoadChapter(List<TxtChapter> chapters, int pos) {
                super.onLoadChapter(chapters, pos);
                Log.e("加载中","onLoadChapter");
                if (mSettingDialog!=null&&mSettingDialog.isShowing()){
                    mSettingDialog.refreshTypeface();
                }
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                super.onCategoryFinish(chapters);
            }

            // The seek bar spans the pages of the current chapter: 12 pages give 0 to 11, and 0
            // pages clamp the maximum to 0. While the chapter is loading or has failed, the bar is
            // disabled but the chapter buttons are re-enabled.
            @Override
            public void onPageCountChange(int count) {
                mSbChapterProgress.setMax(Math.max(0,count - 1));
                mSbChapterProgress.setProgress(0);
                if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING
                        || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR){
                    mSbChapterProgress.setEnabled(false);
                    mTvPreChapter.setEnabled(true);
                    mTvNextChapter.setEnabled(true);
                }
                else {
                    mSbChapterProgress.setEnabled(true);
                }
                if(mSettingDialog!=null&&mSettingDialog.isShowing()){
                    mSettingDialog.bookpage.setmTotalPage(mPageLoader.getPageCount());
                }
            }

            @Override
            public void onPageChange(int pos,List<Line> lines) {
                if (mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH
                    ) {
                    mSbChapterProgress.setProgress(pos);
                }

                if(isRead&&!isTtsStateFlag){
                    mPvPage.Release();
                    if(isBaiduTTS){
                        toggeleBaiduTTS();
                    }else{
                        toggeleRead();
                    }
                    isRead = false;
                    if(mTts!=null){
                        ttsStop();
                    }
                }
            }
        });
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE)
                {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Jumps only when the thumb is released, and only if the chosen page differs from the
            // current one.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pagePos = mSbChapterProgress.getProgress();
                if (pagePos != mPageLoader.getPagePos()){
                    mPageLoader.skipToPage(pagePos);
                }
            }
        });

        // Reacts only while the platform-engine panel is shown. progress/10 becomes the rate (12
        // gives 1.2), which is stored at once and marked changed.
        sb_read_speek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(ll_speek.getVisibility() == View.VISIBLE){
                    isRateChanged = true;
                    mSpeechRate = progress/10f;
                    SharedPreferencesUtil.getInstance().putFloat("SpeechRate",mSpeechRate);
                    // while the thumb is dragged the engine is started again once, when it is let go
                    if(!seekBar.isPressed()){
                        checkTtsData();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Releasing the thumb applies the rate by running the voice-data check again; the
            // check's result builds a fresh TextToSpeech that uses mSpeechRate.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(ll_speek.getVisibility() == View.VISIBLE){
                    checkTtsData();
                }
            }
        });
        // Synthesizer speed on a 0 to 100 scale, defaulting to 50, kept under speed_preference.
        sbBaiduReadSpeek.setMax(100);
        voice = SharedPreferencesUtil.getInstance().getInt("speed_preference",voice);
        sbBaiduReadSpeek.setProgress(voice);
        // While its panel is open, every change stops the synthesizer, stores the value, reapplies
        // the parameters and restarts from the page's first paragraph.
        sbBaiduReadSpeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(llBaiduTtsSpeek.getVisibility() == View.VISIBLE){
                    voice = progress;
                    mxfTts.stopSpeaking();
                    SharedPreferencesUtil.getInstance().putInt("speed_preference",voice);
                    setParam(voice,voicer);
                    startSpeek(0);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // onTouch returns false when this touch closed the menus or the settings dialog, and true
        // when nothing was open to close.
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return  !hideReadMenu();
            }

            // A centre tap toggles the panel of whichever mode is active: reading aloud first,
            // then auto reading, otherwise the menus.
            @Override
            public void center() {
              if(isRead){
                 if(isBaiduTTS){
                     toggeleBaiduTTS();
                 }else{
                     toggeleRead();
                 }
                }else{
                  if (isAuto){
                      toggeleAuto();
                  }else{
                      toggleMenu(true);
                  }
                }
            }

            @Override
            public boolean prePage() {
                return true;
            }

            @Override
            public boolean nextPage() {
                return true;
            }

            @Override
            public void cancel() {

            }
        });

        mTvPreChapter.setOnClickListener(v -> mPageLoader.skipPreChapter());
        mTvNextChapter.setOnClickListener(v ->  mPageLoader.skipNextChapter());
        iv_back.setOnClickListener(this);
        ll_category.setOnClickListener(this);
        ll_screen.setOnClickListener(this);
        iv_model.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_huyan.setOnClickListener(this);
        ll_source.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        ImgTtsSet.setOnClickListener(this);
        mImgState.setOnClickListener(this);
        mImgTtsTimer.setOnClickListener(this);
        mTvGgStype.setOnClickListener(this);
        imgBaiduState.setOnClickListener(this);
        tvBaiduExit.setOnClickListener(this);
        imgBaiduTTSSet.setOnClickListener(this);
        imgBaiduTtsTimer.setOnClickListener(this);
    }

    private ServiceConnection mConn;
    /**
     * Raises isStopped before stopping, so utterance onStart callbacks already on their way leave
     * the highlight alone. Returns -1 when there is no engine, otherwise the engine's own result
     * code.
     */
    private int ttsStop() {
        isStopped = true;
        return mTts == null ? -1 : mTts.stop();
    }

    /**
     * Slides the platform-engine panel in or out; initMenuAnim makes sure the animations exist
     * first.
     */
    public void toggeleRead(){
        initMenuAnim();
        if (ll_speek.getVisibility() == View.VISIBLE) {
            ll_speek.startAnimation(mBottomOutAnim);
            ll_speek.setVisibility(View.GONE);
        } else {
            ll_speek.startAnimation(mBottomInAnim);
            ll_speek.setVisibility(View.VISIBLE);
        }
    }
    public void toggeleBaiduTTS(){
        initMenuAnim();
        if (llBaiduTtsSpeek.getVisibility() == View.VISIBLE) {
            llBaiduTtsSpeek.startAnimation(mBottomOutAnim);
            llBaiduTtsSpeek.setVisibility(View.GONE);
        } else {
            llBaiduTtsSpeek.startAnimation(mBottomInAnim);
            llBaiduTtsSpeek.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opening the auto panel pauses auto reading; closing it resumes. In scroll mode it resumes by
     * zeroing the countdown and restarting the scroll animation; otherwise it starts a fresh
     * countdown of speed. isAuto itself is not changed here.
     */
    public void toggeleAuto(){
        initMenuAnim();
        if (ll_auto.getVisibility() == View.VISIBLE) {
            ll_auto.startAnimation(mBottomOutAnim);
            ll_auto.setVisibility(View.GONE);
            if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                mPageLoader.setAutoTime(0);
                PageAnimation pageAnimation = mPvPage.getmPageAnim();
                ((ScrollPageAnim)pageAnimation).scrollAnim();
            }else{
                startAuto(speed);
            }
        } else {
            ll_auto.startAnimation(mBottomInAnim);
            ll_auto.setVisibility(View.VISIBLE);
            stopAuto();
        }
    }

    @Override
    protected ReadPresenter createPresenter() {
        return new ReadPresenter(this);
    }

    public void hideSystemBar() {
    }
    private void showSystemBar() {

    }

    /**
     * Closes at most one thing, the menus before the settings dialog, and reports whether it
     * closed anything.
     */
    private boolean hideReadMenu() {
        boolean bSet = true;
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            bSet = true;
        }
        else if (mSettingDialog!=null&&mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            bSet = true;
        }
        else {
            bSet = false;
        }
        return bSet;
    }
    /**
     * Synthesizer for the isBaiduTTS path. toStarXF creates it on first use, and startSpeek
     * recreates it when a start fails.
     */
    private SpeechSynthesizer mxfTts;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isAdClick=false;
        if(mCollBook!=null){
            Look look = new Look(mCollBook.getId()+"",mCollBook.getName(),System.currentTimeMillis(),mCollBook.getImg(),mCollBook.getAuthor());
            BookRepository.getInstance().saveLookBooks(look);
        }
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
        mHandler = null;
        if (mPageLoader == null) {
            return;
        }

        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
        }
        if(refreshReceiver!=null){
            unregisterReceiver(refreshReceiver);
        }
        if(reciver!=null){
            unregisterReceiver(reciver);
        }
        if(nativeExpressADView!=null){
            nativeExpressADView.destroy();
        }
        mPageLoader.closeBook();
        isRead = false;
        isAuto = false;
        mReceiver = null;
        mPageLoader = null;
        mCollBook = null;
        if(mTts!=null){
            mTts.shutdown();
        }
        if(mxfTts!=null){
            mxfTts.stopSpeaking();
            mxfTts.destroy();
        }
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerBrightObserver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCollBook == null) {
            return;
        }
        if(SpeechUtility.getUtility()!=null){
            SpeechUtility.getUtility();
        }
        // In scroll mode every ad container is emptied and hidden and the banner destroyed.
        // container2 is then shown again, 14dp from each side with its top 70dp above the screen
        // bottom, and a new banner loads. If dpToPx(70) is 210 px, a 1920 px screen gets a top
        // margin of 1710 px.
        if(mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
            if(container.getChildCount()>0){
                container.removeAllViews();
            }
            if(container2.getChildCount()>0){
                container2.removeAllViews();
            }
            if(flGG.getChildCount()>0){
                flGG.removeAllViews();
            }
            container3.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            if(bv!=null){
                bv.destroy();
                bv=null;
            }
            if(container2.getVisibility() == View.GONE){
                container2.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)container2.getLayoutParams();
            if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                layoutParams2.setMargins(ScreenUtils.dpToPx(14),ScreenUtils.getScreenHeight()-ScreenUtils.dpToPx(70),ScreenUtils.dpToPx(14),0);
            }
            doRefreshBanner();
        }
        // Auto reading paused in onPause restarts here, because isAuto stays true across the
        // pause; its panel is hidden.
        if(isAuto){
            ll_auto.setVisibility(View.GONE);
            if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                mPageLoader.setAutoTime(0);
                PageAnimation pageAnimation = mPvPage.getmPageAnim();
                ((ScrollPageAnim)pageAnimation).scrollAnim();
            }else{
                startAuto(speed);
            }
        }
        // A new full wake lock is made on each resume. With a keep-on time of N minutes it is
        // released after N*60*1000 ms (5 minutes gives 300000 ms); with 0 it is held until
        // onPause.
        if (ReadSettingManager.getInstance().getSharedReadTime() != 0) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "keep bright");
            if (!mWakeLock.isHeld()) {

                mWakeLock.acquire();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (mWakeLock.isHeld()) {
                            mWakeLock.release();                        }
                    }

                },ReadSettingManager.getInstance().getSharedReadTime() * 60 * 1000);
            }
        } else {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "keep bright");
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
        // When isSetting is set, a resume re-runs the voice-data check, which rebuilds the
        // platform engine; the flag is cleared after one use.
        if(isSetting){
            checkTtsData();
            isSetting = false;
        }
        // After any resume while reading with the synthesizer, speech restarts from the page's
        // first paragraph with the current parameters.
        if(isRead&&isBaiduTTS){
            mxfTts.stopSpeaking();
            setParam(voice,voicer);
            startSpeek(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCollBook == null) {
            return;
        }
        if(mWakeLock.isHeld()){
            mWakeLock.release();
        }
        if (mCollBook.getIsCollected()){
            mPageLoader.saveRecord();
        }
        if (isAuto){
            stopAuto();
        }
    }

    @Override
    public void finishChapter() {
        // The error view is removed first, so a chapter that now loads shows its text.
        hidnErrorView();
        // Acts only while the loader still shows the loading state; opening the chapter is queued
        // on the page view.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPvPage.post(() -> {
                // a chapter coming in is no turn of the user's: reading aloud, if on, goes on into it,
                // or after a pause resumes at the new page's first paragraph
                boolean read = isRead;
                isRead = false;
                mPageLoader.openChapter();
                isRead = read;
                curParagraph = 0;
                if (isRead && !isTtsStateFlag) {
                    startSpeek(0);
                }
            });
        }
    }

    @Override
    public void errorChapter() {
        mPageLoader.setPageStatus(PageLoader.STATUS_ERROR);
        mPageLoader.dialog.dismiss();
        showErrorView();
        Log.e("error","加载失败errorChapter");
    }

    @Override
    public void showError() {
        mPageLoader.setPageStatus(PageLoader.STATUS_ERROR);
        mPageLoader.dialog.dismiss();
        Log.e("error","加载失败showError");
        showErrorView();
    }

    @Override
    public void complete() {

    }

    /**
     * Shows or hides the top menu, bottom menu and play bar together, always hiding the auto panel
     * first; hideStatusBar only matters when hiding.
     */
    private void toggleMenu(boolean hideStatusBar){
        initMenuAnim();
        if(ll_auto.getVisibility() == View.VISIBLE){
            ll_auto.setVisibility(View.GONE);
        }
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            ll_play.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideSystemBar();
            }

        }
        else{
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            ll_play.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.startAnimation(mBottomInAnim);
            showSystemBar();
        }

    }

    /**
     * Loads the four slide animations once, with mTopInAnim standing for all of them. Only the two
     * out animations are shortened to 200 ms.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * Single dispatcher for every control on this screen, including the error view's buttons wired
     * in showErrorView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry from the error view: shows the loading dialog, marks the page as loading and
            // refetches the catalogue as a first load, so success arrives as message 5.
            case R.id.tv_refresh:
                Log.e("刷新了","");
                mPageLoader.dialog.show();
                mPageLoader.setPageStatus(PageLoader.STATUS_LOADING);
                parserCateList(mCollBook.getBookId(),0);
                break;
            case R.id.tv_gg_stype:
                if(vipOpenDialog==null){
                    vipOpenDialog = new VipOpenDialog(this);
                }
                vipOpenDialog.show();
                break;
            // Auto reading cannot start while reading aloud. The speed label shows whole seconds
            // of the current mode's interval, so 8000 ms shows as 8.
            case R.id.iv_auto:
                if(isRead){
                    com.jallavik.pocketbook.util.ToastUtils.showSingleToast("正在语音阅读,无法自动阅读");
                }else{
                    if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                        tv_speed_num.setText(""+(scrollSpeed/1000));
                    }else{
                        tv_speed_num.setText(""+(speed/1000));
                    }
                    toggleMenu(true);
                    ll_auto.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_play:
                toOpenTTs();
                break;
            // Dropping mSettingDialog makes the settings button build a new dialog after the mode
            // switch.
            case R.id.iv_model:
                mSettingDialog = null;
                if (isNightMode) {
                    isNightMode = false;
                } else {
                    isNightMode = true;
                }
                mPageLoader.setNightMode(isNightMode);
                toggleNightMode();
                break;
            // Takes one second off per press. Page mode goes down to 5000 ms and scroll mode to
            // 1000 ms; at the limit only a toast appears. From 6000, one press gives 5000 and the
            // next is refused.
            case R.id.btn_add:
                if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                    if(scrollSpeed<=1000){
                        com.jallavik.pocketbook.util.ToastUtils.showSingleToast("已达到最快速度了");
                    }else{
                        scrollSpeed = scrollSpeed-1000;
                        tv_speed_num.setText(""+(scrollSpeed/1000));
                        ReadSettingManager.getInstance().setReadSpeedScroll(scrollSpeed);
                    }
                }else{
                    if(speed<=5000){
                        com.jallavik.pocketbook.util.ToastUtils.showSingleToast("已达到最快速度了");
                    }else{
                        speed = speed-1000;
                        tv_speed_num.setText(""+(speed/1000));
                        ReadSettingManager.getInstance().setReadSpeed(speed);
                    }
                }
                break;
            // Adds one second per press, up to 30000 ms in page mode and 5000 ms in scroll mode;
            // 29000 becomes 30000, and the next press is refused.
            case R.id.btn_jian:
                if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                    if(scrollSpeed>=5000){
                        com.jallavik.pocketbook.util.ToastUtils.showSingleToast("已达到最慢速度了");
                    }else{
                        scrollSpeed = scrollSpeed+1000;
                        tv_speed_num.setText(""+(scrollSpeed/1000));
                        ReadSettingManager.getInstance().setReadSpeedScroll(scrollSpeed);
                    }
                }else{
                    if(speed>=30000){
                        com.jallavik.pocketbook.util.ToastUtils.showSingleToast("已达到最慢速度了");
                    }else{
                        speed = speed+1000;
                        tv_speed_num.setText(""+(speed/1000));
                        ReadSettingManager.getInstance().setReadSpeed(speed);
                    }
                }
                break;
            // Starts or stops auto reading and updates the button text. Scroll mode runs the
            // scroll animation with a zeroed countdown, page mode a countdown of speed ms. The
            // panel closes either way.
            case R.id.btn_start:
                if(!isAuto){
                    isAuto = true;
                    btn_start.setText("停止自动阅读");
                    if (mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
                        mPageLoader.setAutoTime(0);
                        PageAnimation pageAnimation = mPvPage.getmPageAnim();
                        ((ScrollPageAnim)pageAnimation).scrollAnim();
                    }else{
                        startAuto(speed);
                    }
                }
                else {
                    isAuto = false;
                    btn_start.setText("开始自动阅读");
                    stopAuto();
                }
                ll_auto.setVisibility(View.GONE);
                break;
            case R.id.img_tts_timer:
                if(ttsTimerSettingDialog==null){
                    ttsTimerSettingDialog = new TtsTimerSettingDialog(ChapterActivity.this);
                }
                ttsTimerSettingDialog.show();
                break;
            // Pause and resume for the platform engine. Resuming requeues from curParagraph, the
            // paragraph whose onStart fired last, so speech restarts at the beginning of that
            // paragraph.
            case R.id.img_state:
                if (isTtsStateFlag) {
                    isTtsStateFlag = false;
                    mImgState.setImageResource(R.mipmap.stop);
                    startSpeek(curParagraph);
                } else {
                    isTtsStateFlag = true;
                    mImgState.setImageResource(R.mipmap.play);
                    ttsStop();
                }
                break;
            // Leaving reading aloud clears isRead first, then closes the panel, stops and shuts
            // down the engine, clears the highlight and cancels any sleep timer.
            case R.id.tv_exit:
                isRead = false;
                toggeleRead();
                if(mTts!=null){
                    ttsStop();
                    ttsShutDown();
                }
                mPvPage.Release();
                if (timer != null) {
                    tostopTimer();
                }
                break;
            case R.id.img_tts_set:
                toTtsSettings();
                break;
            case R.id.img_baidu_tts_timer:
                if(ttsTimerSettingDialog==null){
                    ttsTimerSettingDialog = new TtsTimerSettingDialog(ChapterActivity.this);
                }
                ttsTimerSettingDialog.show();
                break;
            // Pause and resume for the synthesizer; the parameters are reapplied before resuming.
            case R.id.img_baidu_state:
                if (isTtsStateFlag) {
                    isTtsStateFlag = false;
                    imgBaiduState.setImageResource(R.mipmap.stop);
                    setParam(voice, voicer);
                    mxfTts.resumeSpeaking();
                } else {
                    isTtsStateFlag = true;
                    imgBaiduState.setImageResource(R.mipmap.play);
                    mxfTts.pauseSpeaking();
                }
                break;
            case R.id.tv_baidu_exit:
                isRead = false;
                toggeleBaiduTTS();
                mxfTts.stopSpeaking();
                mxfTts.destroy();
                mPvPage.Release();
                if (timer != null) {
                    tostopTimer();
                }
                break;
            // Stops speech before opening the speech service's own engine settings; onResume
            // restarts speaking afterwards if isRead is still set.
            case R.id.img_baidu_tts_set:
                mxfTts.stopSpeaking();
                SpeechUtility.getUtility().openEngineSettings("tts");
                break;
            // The chapter list is cleared from the book before the book goes into the intent; the
            // picker answers as request 1.
            case R.id.ll_source:
                Intent sourceIntent = new Intent(this, SourceActivity.class);
                mCollBook.setBookChapters(null);
                sourceIntent.putExtra("book", mCollBook);
                startActivityForResult(sourceIntent,1);
                break;
            case R.id.tv_source2:
                Intent nochapter = new  Intent(this, SourceActivity.class);
                nochapter.putExtra("book", mCollBook);
                startActivityForResult(nochapter,1);
                main_right_drawer_layout.setVisibility(View.GONE);
                break;
            case R.id.ll_set:
                toggleMenu(false);
                if(mSettingDialog == null){
                    mSettingDialog = new ReadSettingDialog(this, mPageLoader);
                }
                mSettingDialog.showDialog();
                break;
            case R.id.tv_change:
                Intent sourceIntent2 = new Intent(this, SourceActivity.class);
                sourceIntent2.putExtra("book", mCollBook);
                startActivityForResult(sourceIntent2,1);
                break;
            case R.id.tv_callback:
                callBack();
                break;
            // The catalogue screen gets the book's id, site, catalogue url, author, bookmarks JSON
            // and the current page title. It answers as request 0, with result 100 (a title) or
            // 200 (chapter and page).
            case R.id.ll_category:
                Intent categoryIntent = new Intent(this, CategoryActivity.class);
                categoryIntent.putExtra("bookId", mCollBook.getBookId());
                categoryIntent.putExtra("sistid", mCollBook.getSite());
                if(mPageLoader.getmCurPage()!=null){
                    categoryIntent.putExtra("title", mPageLoader.getmCurPage().title);
                }else{
                    categoryIntent.putExtra("title", "");
                }
                categoryIntent.putExtra("isChapter", 1);
                categoryIntent.putExtra("name", mCollBook.getName());
                categoryIntent.putExtra("url", mCollBook.getCateUrl());
                categoryIntent.putExtra("autrol", mCollBook.getAuthor());
                categoryIntent.putExtra("marks", mCollBook.getBookMarksList());
                startActivityForResult(categoryIntent,0);
                break;
            case R.id.ll_huyan:
                toggleMenu(false);
                if(huYanDialog==null){
                    huYanDialog = new HuYanDialog(this,mPageLoader);
                }
                huYanDialog.show();
                break;
            // Flips between portrait and landscape; the label then names the orientation the next
            // press will pick.
            case R.id.ll_screen:
                isAdClick = false;
                toggleMenu(true);
                if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    tv_screen.setText("横屏");
                } else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    tv_screen.setText("竖屏");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // Three download choices: the whole book (0, 0), the 50 chapters from the current one
            // (pos, pos + 50), or from the current chapter on (pos, 0); at chapter 20 the second
            // gives (20, 70). Tasks are keyed by the book's id as TaskName. If one exists, the
            // user may reset it: status 3 is set on the service, the task is removed, its row
            // deleted, and the same choice starts again.
            case R.id.iv_download:
                toggleMenu(true);
                DownLoadDialog downLoadDialog = new DownLoadDialog(this);
                downLoadDialog.show();
                downLoadDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadDialog.dismiss();
                        DownloadTaskBean unique = BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().queryBuilder().where(DownloadTaskBeanDao.Properties.TaskName.eq(""+mCollBook.getId())).unique();
                        if(unique==null){
                            if(downLoadDialog.rg.getCheckedRadioButtonId()==downLoadDialog.rb_all.getId()){
                                DownLoaderUtils.downLoad(mCollBook,0,0);
                            }else  if(downLoadDialog.rg.getCheckedRadioButtonId()==downLoadDialog.rb_five.getId()){
                                DownLoaderUtils.downLoad(mCollBook,mPageLoader.getChapterPos(),mPageLoader.getChapterPos()+50);
                            }else{
                                DownLoaderUtils.downLoad(mCollBook,mPageLoader.getChapterPos(),0);
                            }
                        }else{
                            TipDialog dialog = new TipDialog(ChapterActivity.this,"该小说下载任务已存在,是否重置任务?");
                            dialog.show();
                            dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    mService.setDownloadStatus(unique.getTaskName(), 3);
                                    mService.removeTask(unique);
                                    BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().delete(unique);
                                    if(downLoadDialog.rg.getCheckedRadioButtonId()==downLoadDialog.rb_all.getId()){
                                        DownLoaderUtils.downLoad(mCollBook,0,0);
                                    }else  if(downLoadDialog.rg.getCheckedRadioButtonId()==downLoadDialog.rb_five.getId()){
                                        DownLoaderUtils.downLoad(mCollBook,mPageLoader.getChapterPos(),mPageLoader.getChapterPos()+50);
                                    }else{
                                        DownLoaderUtils.downLoad(mCollBook,mPageLoader.getChapterPos(),0);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            // The overflow popup is built once and toggled on each press.
            case R.id.iv_right_2:
                if (popupWindow == null) {
                    popupWindow=new PopupWindow(this);
                    initPopuwindow();
                }
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                showPopupWindow(v);
                break;
            // Opens the current chapter's source page in a browser.
            case R.id.rl_url:
                TxtChapter txtChapter = mPageLoader.getmChapterList().get(mPageLoader.getChapterPos());
                Uri uri = Uri.parse(txtChapter.getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Sends the current chapter's link to /system/addurl; a response containing "success" counts
     * as accepted. Without a link, only a toast is shown.
     */
    public void callBack() {
        TxtChapter txtChapter = mPageLoader.getmChapterList().get(mPageLoader.getChapterPos());
        if(txtChapter!=null&&txtChapter.getLink()!=null)
            HttpUtil.buildStringRequest("/system/addurl").addParam("url", txtChapter.getLink()).callback(new MyNetListener<String>() {
                @Override
                public void onSuccess(String response, String responseStr, boolean isFromCache) {
                    if (response.contains("success")){
                         ToastUtils.show("反馈成功");
                    }else{
                        ToastUtils.show("反馈失败");
                    }
                }
            }).getAsync();
        else ToastUtils.show("反馈网址未加载出来");
    }

    /**
     * Toggles the popup below the anchor, raised by 5 px.
     */
    private void showPopupWindow(View view) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view,0,-5);
        } else {
            popupWindow.dismiss();
        }
    }

    private void initPopuwindow() {
        View view = getLayoutInflater().inflate(R.layout.chapter_menu, null);
        TextView tv_detail = view.findViewById(R.id.tv_juhe);
        TextView tv_share = view.findViewById(R.id.tv_quwang);
        TextView tv_purify = view.findViewById(R.id.tv_purify);
        TextView tv_replace = view.findViewById(R.id.tv_replace);
        TextView tvAddMark = view.findViewById(R.id.tv_add_mark);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A bookmark records chapter, page, site, page title, the page's lines joined without
        // separators, and a formatted time. Stored marks are parsed from the book's JSON, and any
        // mark on the same chapter and page is removed first, so each page keeps only its newest
        // mark. Gson returns null for a null or empty string, in which case the field's existing
        // list is kept.
        tvAddMark.setOnClickListener(v -> {
            if(mPageLoader.getmCurPage().lines.size()>=0){
                BookMarks marks = new BookMarks();
                marks.setChapterName(mPageLoader.getmCurPage().title);
                marks.setBookId(mCollBook.getBookId());
                marks.setChapter(mPageLoader.getChapterPos());
                marks.setId(mCollBook.getId());
                marks.setPagePos(mPageLoader.getPagePos());
                marks.setSistid(mCollBook.getSite());
                String txt = "";
                for (int i=0;i<mPageLoader.getmCurPage().lines.size();i++){
                    txt += mPageLoader.getmCurPage().lines.get(i);
                }
                marks.setText(txt);
                String time = StringUtils.dateConvert(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss");
                marks.setTime(time);
                Gson gson = new Gson();
                if (gson.fromJson(mCollBook.getBookMarksList(), new TypeToken<List<BookMarks>>() {}.getType())!=null){
                    bookMarksList  =   gson.fromJson(mCollBook.getBookMarksList(), new TypeToken<List<BookMarks>>() {}.getType());
                    Iterator<BookMarks> iterator = bookMarksList.iterator();
                    while (iterator.hasNext()) {
                        BookMarks mark = iterator.next();
                        if (mark.getChapter()==mPageLoader.getChapterPos()
                                && mark.getPagePos()==mPageLoader.getPagePos()) {
                            iterator.remove();
                        }
                    }
                }
                bookMarksList.add(marks);
                mCollBook.setBookMarksList(gson.toJson(bookMarksList));
                BookRepository.getInstance().saveBookMarks(mCollBook);
                ToastUtils.show("已加入书签");
                popupWindow.dismiss();
            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Book details open only for online books.
                if(!mCollBook.getIsLocal()){
                    Intent intent=new Intent(ChapterActivity.this, BookInfoActivity.class);
                    intent.putExtra("book",mCollBook);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog share = new ShareDialog(ChapterActivity.this);
                share.show();
                popupWindow.dismiss();
            }
        });
        // Purify and replace both open ChapterPurifyActivity with the book id, differing only in
        // the title passed.
        tv_purify.setOnClickListener(v -> {
            ChapterPurifyActivity.jumpTo(this,"净化",true, mCollBook.bookId  );
        });
        tv_replace.setOnClickListener(v -> {
            ChapterPurifyActivity.jumpTo(this,"替换",true,mCollBook.bookId );
        });
    }
    /**
     * The icon follows ReadSettingManager.isNightMode(): the sun icon in night mode, the night
     * icon otherwise.
     */
    private void toggleNightMode() {
        if (ReadSettingManager.getInstance().isNightMode()){
            iv_model.setImageResource(R.mipmap.reading_btn_reading_sun);
        }else{
            iv_model.setImageResource(R.mipmap.reading_btn_reading_night);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
      if(data!=null){
          if(mAblTopMenu.getVisibility() == View.VISIBLE){
              toggleMenu(true);
          }
          switch (requestCode){
              case 0:

                  // Result 100 carries a chapter title. The stored list is reloaded and the first
                  // chapter whose title matches exactly is opened; with no match the position is
                  // unchanged.
                  if(resultCode==100){
                      String title = data.getStringExtra("title");
                      if(mCollBook!=null&&mCollBook.site!=null&&title!=null){
                          List<BookChapterBean> bookChapters = BookRepository.getInstance().getBookChaptersInRxs(mCollBook.bookId, mCollBook.site);
                          this.bookChapters.clear();
                          this.bookChapters.addAll(bookChapters);
                          mPageLoader.setChapterList(bookChapters);
                          List<TxtChapter> txtChapters = mPageLoader.getmChapterList();
                          for(int i = 0;i<txtChapters.size();i++){
                              if(title.equals(txtChapters.get(i).getTitle())){
                                  mPageLoader.skipToChapter(i);
                                  break;
                              }
                          }
                      }
                  }else if(resultCode==200){
                      int chapter = data.getIntExtra("chapter", 0);
                      int pagePos = data.getIntExtra("pagePos", 0);
                      String title = data.getStringExtra("title");
                      if(mCollBook!=null&&mCollBook.site!=null){
                          List<BookChapterBean> bookChapters = BookRepository.getInstance().getBookChaptersInRxs(mCollBook.bookId, mCollBook.site);
                          this.bookChapters.clear();
                          this.bookChapters.addAll(bookChapters);
                          mPageLoader.setChapterList(bookChapters);
                          mPageLoader.skipToChapter(chapter,pagePos);
                      }
                  }
                  break;
              case 1:
                  // A usable source has a SourceInfo with a non-zero size and a non-empty chapter.
                  // The book switches to its id and site, takes the catalogue url from its stored
                  // source entries (falling back to the SourceInfo url), is saved with isUpdate
                  // off, and the catalogue is refetched. Other result codes reopen the picker.
                  if(resultCode== 100){
                      mPageLoader.refresh();
                      SourceInfo sourceInfo = data.getParcelableExtra("source");
                      if(sourceInfo!=null&&sourceInfo.size!=0&&!"".equals(sourceInfo.chapter)){
                          Log.e("source======",""+sourceInfo.name+"===="+sourceInfo.bookId+"=="+sourceInfo.url);
                          mPageLoader.dialog.show();
                          mPageLoader.setPageStatus(PageLoader.STATUS_LOADING);
                          mCollBook.setBookId(sourceInfo.bookId);
                          mCollBook.setSite(sourceInfo.name);
                          String url = "";
                          // source holds "name-JallaVik-url" entries separated by commas
                          if(mCollBook.source.contains(",")){
                              // With source "A-JallaVik-u1,B-JallaVik-u2" and name B, the loop
                              // picks u2; a name matching no entry leaves url empty, so
                              // sourceInfo.url is used.
                              String[] split = mCollBook.source.split(",");
                              for (String s : split) {
                                  if(s.split("-JallaVik-")[0].equals(sourceInfo.name)){
                                      url = s.split("-JallaVik-")[1];
                                      break;
                                  }
                              }
                          }else{
                              // With a single entry, its url is taken whatever its name is.
                              url = mCollBook.source.split("-JallaVik-")[1];
                          }
                          if(url.equals("")){
                              url =sourceInfo.url;
                          }
                          mCollBook.setCateUrl(url);
                          mCollBook.setIsUpdate(false);
                          BookRepository.getInstance().saveBookInfo(mCollBook,true);
                          parserCateList(mCollBook.getBookId(), 0);
                      }else{
                          if(mErrorDialog==null){
                              mErrorDialog = new ErrorSourceDialog(this);
                          }
                          mErrorDialog.show();
                      }
                  }else{
                      Intent sourceIntent = new Intent(this, SourceActivity.class);
                      sourceIntent.putExtra("book", mCollBook);
                      startActivityForResult(sourceIntent,1);
                  }
                  break;
              case 2:
                  // Request 2 returns picked image paths. The first is decoded, Base64-encoded and
                  // set as background style 5; an empty encoding shows an error toast instead.
                  List<String> pathList = data.getStringArrayListExtra("result");
                  Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                  String base64 =  Base64Utils.bitmapToBase64(bitmap);
                  if(base64.equals("")){
                      ToastUtils.show("选择图片错误");
                  }else{
                      mPageLoader.setBgColor2(5,base64);
                  }
                  break;
              case 3:
                  mPageLoader.setTextStyle();
                  break;
              // When the voice-data check passes, any old engine is stopped and shut down and a
              // new TextToSpeech is built, whose onInit starts speaking. Bad or missing data
              // offers the reinstall dialog; any other result is ignored.
              case REQ_CHECK_TTS_DATA:
                  switch (resultCode) {
                      case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                          if (mTts != null){
                              ttsStop();
                              ttsShutDown();
                          }
                          mTts = new TextToSpeech(this, this);
                          break;
                      case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
                      case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
                      case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
                          notifyReinstallDialog();
                          break;
                  }
                  break;
          }
      }

    }

    View mErrorView;
    /**
     * Inflates the error panel once and wires its buttons to onClick. It is attached only while
     * the container is empty, from mHandler's queue, which also closes the menus and tells the
     * loader the chapter failed.
     */
    public void showErrorView() {
        if(mErrorView==null){
            mErrorView = getLayoutInflater().inflate(R.layout.read_error2, null);
            tv_change = mErrorView.findViewById(R.id.tv_change);
            tv_refresh = mErrorView.findViewById(R.id.tv_refresh);
            rl_error = mErrorView.findViewById(R.id.rl_error);
            tv_callback = mErrorView.findViewById(R.id.tv_callback);
            tv_refresh.setOnClickListener(this);
            tv_change.setOnClickListener(this);
            rl_error.setOnClickListener(this);
            tv_callback.setOnClickListener(this);
        }
        if(rl_container.getChildCount()==0){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mAblTopMenu.getVisibility()==View.VISIBLE){
                        toggleMenu(true);
                    }
                    if(rl_container.getChildCount()!=0){
                         rl_container.removeAllViews();
                    }
                    mPageLoader.chapterError();
                    rl_container.addView(mErrorView);
                }
            });
        }
    }
    /**
     * Queued on mHandler like showErrorView, so a removal runs after any show posted before it.
     */
    public void hidnErrorView(){
        if(mErrorView!=null&&rl_container.getChildCount()>0){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    rl_container.removeAllViews();
                }
            });
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int isSettingTTS = SharedPreferencesUtil.getInstance().getInt("isSettingTTS", 0);
            if (isSettingTTS == 0) {
                if (errorTTSDialog == null) {
                    errorTTSDialog = new ErrorTTSDialog(this);
                }
                errorTTSDialog.show();
                SharedPreferencesUtil.getInstance().putInt("isSettingTTS", 1);
            } else {
                mTts.setSpeechRate(mSpeechRate);
                startSpeek(0);
            }
            mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // the engine calls from its own thread; the page is drawn on the main one
                    runOnUiThread(() -> {
                        // The highlight moves to the starting paragraph only when speech is
                        // neither paused nor stopped.
                        if (!isTtsStateFlag && !isStopped) {
                            curParagraph = Integer.parseInt(utteranceId);
                            mPvPage.setTTSData(curParagraph, paragraphs);
                        }
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    runOnUiThread(() -> {
                        int index = Integer.parseInt(utteranceId);
                        // Only the page's last paragraph ends the page: with 4 paragraphs, id "3"
                        // finishing turns the page, and if next() succeeds the new page is spoken
                        // from paragraph 0.
                        if (index == paragraphs.size() - 1) {
                            mPvPage.Release();
                            // the engine's own turn, not the user's; reading goes on, also into a chapter being fetched
                            isRead = false;
                            if (mPageLoader.next()) {
                                startSpeek(0);
                            }
                            isRead = true;
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    private TextToSpeech mTts;
    /**
     * isTtsStateFlag is true while reading aloud is paused by the user or the sleep timer;
     * isStopped is raised by ttsStop and cleared by startSpeek.
     */
    private boolean isTtsStateFlag;
    private boolean isStopped;
    /**
     * Restarts the page from paragraph 0, but only on the synthesizer path; while paused it only
     * clears the highlight.
     */
    public void refreshSpeek(){
        curParagraph = 0;
        if(isRead&&!isTtsStateFlag&&mxfTts!=null){
            mxfTts.stopSpeaking();
            startSpeek(curParagraph);
        }
        if (isTtsStateFlag){
            mPvPage.Release();
        }

    }

    /**
     * Blocks the calling thread for ms milliseconds; an interrupt only prints the stack trace.
     */
    private void delay(int ms){
        try {
            Thread.currentThread();
            Thread.sleep(ms);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }
    private float mSpeechRate = 1.0f;
    private boolean isSetting = false;
    private boolean isRateChanged = false;
    /**
     * Clears the stop flags first. Then it does nothing without a current page or an engine, and
     * shows a toast and returns when the page has no lines.
     */
    @SuppressLint("NewApi")
    public void startSpeek(int num){
        isZhanting = false;
        isStopped = false;
        fillDown = 0;
        if(mPageLoader.getmCurPage()!=null&&(mTts!=null||mxfTts!=null)){
            if(mPageLoader.getmCurPage().lines==null){
                showTip("该章节内容为空,无法合成");
                return;
            }
            List<String> lines = mPageLoader.getmCurPage().lines;
            // A page holding a single blank line sets isZhanting; isTitle below records whether
            // the page has exactly one title line.
            if(lines.size()==1&&"".equals(lines.get(0).trim())){
                isZhanting= true;
            }
            if(isTtsStateFlag){
                isTtsStateFlag = false;
            }
            if(mPageLoader.getmCurPage().titleLines==1){
                isTitle = true;
            }else{
                isTitle = false;
            }
            // group the page's lines into paragraphs, each ending at a line break
            paragraphs = new ArrayList<>();
            List<ShowLine> showLines = new ArrayList<>();
            ShowDuan showDuan = new ShowDuan();
            String duanStr = "";
            for (int i=0;i<mPageLoader.getShowLineList().size();i++){
                ShowLine showLine = mPageLoader.getShowLineList().get(i);
                showLines.add(showLine);
                String lineStr = showLine.getLineData();
                duanStr+=lineStr;
                // The last line closes the final paragraph even without a break. Lines "ab",
                // "c\n", "de" give two paragraphs, "abc\n" and "de", and each keeps its ShowLine
                // list for highlighting.
                if(lineStr.contains("\n")||i==mPageLoader.getShowLineList().size()-1){
                    showDuan.setLineData(showLines);
                    showDuan.setDuanStr(duanStr);
                    paragraphs.add(showDuan);
                    showDuan = new ShowDuan();
                    duanStr = "";
                    showLines = new ArrayList<>();
                }
            }
            // The highlight is placed on paragraph num before any audio starts.
            mPvPage.setTTSData(num,paragraphs);
            if(paragraphs.size()>0){
                // The synthesizer speaks one paragraph at a time, starting at paragraph 0 whatever
                // num is, and mTtsListener chains the rest. A failed start destroys and recreates
                // it; its init listener then calls toXFSpeek to start over.
                if(isBaiduTTS){
                    nextParagraph = 0;
                    int code =  mxfTts.startSpeaking(paragraphs.get(nextParagraph).getDuanStr(), mTtsListener);
                    if(code!=ErrorCode.SUCCESS){
                        mxfTts.stopSpeaking();
                        mxfTts.destroy();
                        mxfTts = SpeechSynthesizer.createSynthesizer(this,mTtsInitListener);
                    }
                }else{
                    // The platform engine gets every paragraph from num on in one go, queued with
                    // QUEUE_ADD and each given its index as the utterance id; older platforms pass
                    // the id through the params map.
                    for(int i = num;i<paragraphs.size();i++){
                        isRead = true;
                        String line = paragraphs.get(i).getDuanStr();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTts.speak(line, TextToSpeech.QUEUE_ADD, null,""+i);
                        } else {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,""+i);
                            mTts.speak(line, TextToSpeech.QUEUE_ADD, params);
                        }
                    }
                }
            }
        }
    }
    MyCount myCount;
    /**
     * Counts down speedTime plus one second, ticking every second. With speed 8000 the timer runs
     * 9000 ms, so the shown seconds go from 9 down; onFinish then turns the page and starts the
     * next countdown.
     */
    public void startAuto(long speedTime){
        myCount = new MyCount(speedTime+1000, 1000);
        myCount.start();

    }
    /**
     * In page mode the countdown is cancelled; in either mode the loader's auto time goes back to
     * 0. A null loader or page view is tolerated.
     */
    public void stopAuto(){
        if(mPageLoader!=null&&mPageLoader.getmPageMode() == PageView.PAGE_MODE_SCROLL){
            if(mPvPage!=null){
                PageAnimation pageAnimation = mPvPage.getmPageAnim();
                ScrollPageAnim anim = (ScrollPageAnim) pageAnimation;
            }
        }else{
            if (myCount!=null){
                myCount.cancel();
            }
        }
        if (mPageLoader!=null){
            mPageLoader.setAutoTime(0);
        }

    }

    /**
     * Opens the same source picker as the menu, answered as request 1.
     */
    public  void toSource() {
        Intent sourceIntent = new Intent(this, SourceActivity.class);
        sourceIntent.putExtra("book", mCollBook);
        startActivityForResult(sourceIntent,1);
    }

    private void ttsShutDown(){
        if (mTts != null) {
            mTts.shutdown();
        }
    }
    /**
     * Offers to open the platform's install-voice-data screen; declining just closes the dialog.
     */
    private void notifyReinstallDialog() {
        final Intent intent = new Intent();
        new AlertDialog
                .Builder(this)
                .setTitle("TTS引擎数据错误")
                .setMessage("是否尝试重装TTS引擎数据到设备上？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }

    /**
     * Opens the system text-to-speech settings and reports whether an activity handled it.
     */
    public boolean toTtsSettings(){
        boolean opened = false;
        try{
            Intent i = new Intent("com.android.settings.TTS_SETTINGS");
            startActivity(i);
            opened = true;
        }catch(ActivityNotFoundException ex){
        }
        return opened;
    }
    /**
     * Second half of the first-run path in onInit, which is what creates errorTTSDialog and mTts:
     * dismisses the dialog and starts speaking at the stored rate.
     */
    public void toStartSpeek(){
        errorTTSDialog.dismiss();
        mTts.setSpeechRate(mSpeechRate);
        startSpeek(0);
    }
    /**
     * Starts the platform voice-data check. Its answer in onActivityResult builds a new engine, so
     * this is also how a rate change takes effect. Returns false when no activity handles the
     * check.
     */
    private boolean checkTtsData(){
        boolean started = false;
        try{
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, REQ_CHECK_TTS_DATA);
            started = true;
        }catch(ActivityNotFoundException ex){
        }
        return started;
    }
    /**
     * Seconds left on the sleep timer, set by toSetTimer.
     */
    private int count = 90;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Receives -1001 once a second from the timer thread and counts down on the main thread. Below
     * zero it stops the engine in use, marks speech paused, cancels the timer and resets the label
     * to 00:00. Otherwise both labels show minutes and seconds, so 90 shows as 1:30.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1001) {
                count--;
                if (count < 0) {
                    mImgState.setImageResource(R.mipmap.play);
                    if (isBaiduTTS){
                        mxfTts.stopSpeaking();
                    }else{
                        ttsStop();
                    }
                    isTtsStateFlag = true;
                    timer.cancel();
                    Drawable top = getResources().getDrawable(R.mipmap.time_default);
                    if (isBaiduTTS){
                        imgBaiduTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        imgBaiduTtsTimer.setTextColor(ContextCompat.getColor(ChapterActivity.this, R.color.tts_time_tx_cl_no));
                        imgBaiduTtsTimer.setText("00:00");
                    }else{
                        mImgTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        mImgTtsTimer.setTextColor(ContextCompat.getColor(ChapterActivity.this, R.color.tts_time_tx_cl_no));
                        mImgTtsTimer.setText("00:00");
                    }
                } else if (mImgTtsTimer != null) {
                    mImgTtsTimer.setText((count / 60) + ":" + count % 60);
                    imgBaiduTtsTimer.setText((count / 60) + ":" + count % 60);
                }
            }
        }
    };
    private boolean isTtsTimerFlag;

    /**
     * Replaces any running timer with a daemon Timer that posts -1001 after one second and then
     * every second.
     */
    private void setTimer() {
        if (timer != null)
            timer.cancel();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(-1001);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private TtsTimerSettingDialog ttsTimerSettingDialog;

    /**
     * Starts a sleep timer of time seconds and highlights the timer label of the engine in use;
     * isTtsTimerFlag is flipped rather than set.
     */
    public void toSetTimer(int time) {
        Drawable top = getResources().getDrawable(R.mipmap.time_selected);
        if (isBaiduTTS){
            imgBaiduTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            imgBaiduTtsTimer.setTextColor(ContextCompat.getColor(this, R.color.tts_time_tx_sel_cl));
        }else{
            mImgTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            mImgTtsTimer.setTextColor(ContextCompat.getColor(this, R.color.tts_time_tx_sel_cl));
        }
        isTtsTimerFlag = !isTtsTimerFlag;
        ttsTimerSettingDialog.dismiss();
        count = time;
        setTimer();
    }

    /**
     * Cancels any running sleep timer and resets the active engine's label to its default look and
     * 00:00.
     */
    public void tostopTimer() {
        if(ttsTimerSettingDialog!=null){
            ttsTimerSettingDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            isTtsTimerFlag = !isTtsTimerFlag;
        }
        Drawable top = getResources().getDrawable(R.mipmap.time_default);
        if (isBaiduTTS){
            imgBaiduTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            imgBaiduTtsTimer.setTextColor(ContextCompat.getColor(this, R.color.tts_time_tx_cl_no));
            imgBaiduTtsTimer.setText("00:00");
        }else{
            mImgTtsTimer.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            mImgTtsTimer.setTextColor(ContextCompat.getColor(this, R.color.tts_time_tx_cl_no));
            mImgTtsTimer.setText("00:00");
        }
    }

    private boolean isZhanting;
    int nextParagraph = 0;
    /**
     * Closes the menus and shows the engine chooser dialog, which is created once.
     */
    private void toOpenTTs() {
        toggleMenu(true);
        int isShare = SharedPreferencesUtil.getInstance().getInt("isShareChapter",0);
        if(chapterTTSStypeDialog==null){
            chapterTTSStypeDialog = new ChapterTTSStypeDialog(ChapterActivity.this);
        }
        chapterTTSStypeDialog.show();
    }

    private ErrorTTSDialog  errorTTSDialog;
    private ChapterTTSStypeDialog chapterTTSStypeDialog;
    private SharedPreferences mSharedPreferences;
    private boolean isBaiduTTS;

    /**
     * Chooses the engine: true starts the synthesizer path, false runs the platform voice-data
     * check that leads to onInit.
     */
    public void setIsBaiduTTS(boolean isBaiduTTS) {
        this.isBaiduTTS = isBaiduTTS;
        if(isBaiduTTS){
            toStarXF();
        }else{
            checkTtsData();
        }
    }

    /**
     * Refuses while auto reading and reading aloud are both on. The first call creates the
     * synthesizer and continues in mTtsInitListener; later calls go straight to toXFSpeek.
     */
    public void toStarXF() {
        if(isAuto&&isRead){
            ToastUtils.show("正在自动阅读,无法语音阅读");
            return;
        }
        if(mxfTts==null){
            mxfTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        }else{
            toXFSpeek();
        }
    }
    /**
     * Without the speech service installed, opens its download url in a browser; otherwise applies
     * the parameters and speaks the page from paragraph 0.
     */
    private void toXFSpeek(){
        if (!SpeechUtility.getUtility().checkServiceInstalled()){
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("本地朗读需要讯飞语记,跳转下载中...");
            String url = SpeechUtility.getUtility().getComponentUrl();
            Uri uri = Uri.parse( url );
            Intent it = new  Intent( Intent.ACTION_VIEW,uri);
            startActivity(it);
        }else{
            setParam(voice, voicer);
            startSpeek(0);
        }
    }
    /**
     * Fixed at local, so setParam always takes its local branch; voicer is read only by the cloud
     * branch.
     */
    private String mEngineType = "local";
    /**
     * Synthesizer speed from 0 to 100, 50 by default; setParam also uses it as the fallback speed.
     */
    public int voice = 50;
    private String voicer="";

    /**
     * Shares the app link to two targets; on success shareListener stores isShareChapter = 1 and
     * shows the engine chooser.
     */
    public void toShare(){
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setShareboardBackgroundColor(Color.WHITE);
            UMImage umImage = new UMImage(this,R.mipmap.logo);
            UMWeb   web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.jallavik.pocketbook");
            web.setThumb(umImage);
            web.setTitle("全网搜书-可以换源的小说搜索神器");
            web.setDescription("发现一款可以换源的小说搜索神器，强烈推荐！");
            new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open(config);
    }
    /**
     * Shares the same link as toShare, but vipShareListener handles the outcome.
     */
    public void toVipShare(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        UMImage umImage = new UMImage(this,R.mipmap.logo);
        UMWeb   web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.jallavik.pocketbook");
        web.setThumb(umImage);
        web.setTitle("全网搜书-可以换源的小说搜索神器");
        web.setDescription("发现一款可以换源的小说搜索神器，强烈推荐！");
        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(vipShareListener).open(config);
    }
    /**
     * Shares the given text as the link's description, to four targets, with
     * pageSelectShareListener reporting the outcome.
     */
    public void toSelectShare(String text){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        UMImage umImage = new UMImage(this,R.mipmap.logo);
        UMWeb   web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.jallavik.pocketbook");
        web.setThumb(umImage);
        web.setTitle("全网搜书-可以换源的小说搜索神器");
        web.setDescription(text);
        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(pageSelectShareListener).open(config);
    }
    private UMShareListener pageSelectShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("操作取消");
        }
    };
    private UMShareListener vipShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Success sets MyApplication.isVip, stores the share time under dateShar, hides container3
        // and turns the page.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享成功了,重启APP即可生效");
            MyApplication.isVip = true;
            Date date = new Date(System.currentTimeMillis());
            SharedPreferencesUtil.getInstance().putLong("dateShar",date.getTime());
            container3.setVisibility(View.GONE);
            mPageLoader.next();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("操作取消");
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享成功了");
            SharedPreferencesUtil.getInstance().putInt("isShareChapter",1);
            if(chapterTTSStypeDialog==null){
                chapterTTSStypeDialog = new ChapterTTSStypeDialog(ChapterActivity.this);
            }
            chapterTTSStypeDialog.show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            com.jallavik.pocketbook.util.ToastUtils.showSingleToast("操作取消");
        }
    };
    private ErrorSourceDialog mErrorDialog;
    private int fillDown = 0;

    /**
     * Main-thread dispatcher for worker results. The codes are: 2 parse failure, 3 catalogue
     * failure, 4 one chapter to append, 5 first catalogue load, 6 re-check for new chapters, and 7
     * a chapter position whose link and source name go into tv_url and tv_source.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    String html = (String) msg.obj;
                    String text = html.replaceAll("<p>", "\n")
                            .replaceAll("<[.[^<]]*>", "")
                            .replaceAll("&#\\d*;", "\n");
                    break;
                case 2:
                    if (mPageLoader!=null&&mPageLoader.dialog.isShowing()) {
                        mPageLoader.dialog.dismiss();
                    }
                    Toast.makeText(ChapterActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
                    break;
                // Marks the chapter failed only while the loading dialog is up, so a failed
                // background refresh of an open book shows nothing.
                case 3:
                    if (mPageLoader!=null&&mPageLoader.dialog.isShowing()) {
                        mPageLoader.dialog.dismiss();
                        mPageLoader.chapterError();
                    }
                    break;
                case 4:
                    BookChapterBean cate = (BookChapterBean) msg.obj;
                    cate.setBookId(mCollBook.bookId);
                    bookChapters.add(cate);
                    break;
                // An empty list here means nothing usable came back. Otherwise the list goes to
                // the book, the loader and the database. An open, shelved book with updates on is
                // just redrawn; anything else is opened afresh.
                case 5:
                    Log.e("==============打开书籍:",""+mCollBook.getBookId() +"--"+mCollBook.getSite() +"---"+mCollBook.getName());
                    if(bookChapters.size()==0){
                        ToastUtils.show("目录加载失败");
                        showErrorView();
                        return;
                    }
                    mCollBook.setBookChapters(bookChapters);
                    mPageLoader.setChapterList(bookChapters);
                    BookRepository.getInstance().saveBookChaptersWithAsync(bookChapters);
                    if(mPageLoader.isBookOpen()&&mCollBook.getIsUpdate()&&mCollBook.getIsCollected()){
                        mPvPage.refreshPage();
                    }else{
                        mPageLoader.openBook(mCollBook);
                    }
                    break;
                case 6:
                    mPageLoader.dialog.dismiss();
                    if(bookChapters.size()==0){
                        ToastUtils.show("目录加载失败");
                        if(isAuto){
                            if (ll_auto.getVisibility()==View.VISIBLE){
                                ll_auto.setVisibility(View.GONE);
                            }
                            isAuto=false;
                            btn_start.setText("开始自动阅读");
                            stopAuto();
                        }
                       return;
                    }
                    // A re-check compares the last chapter name fetched with the last title the
                    // loader holds. Equal means there is no new chapter, so the end panel shows
                    // and auto reading stops; different means the list has grown and is applied as
                    // in case 5.
                    BookChapterBean chapterBean = bookChapters.get(bookChapters.size() - 1);
                    TxtChapter txtChapter = mPageLoader.getmChapterList().get(mPageLoader.getmChapterList().size() - 1);
                    if(chapterBean.getName().equals(txtChapter.getTitle())){
                            main_right_drawer_layout.setVisibility(View.VISIBLE);
                            if(isAuto){
                                if (ll_auto.getVisibility()==View.VISIBLE){
                                    ll_auto.setVisibility(View.GONE);
                                }
                                isAuto=false;
                                btn_start.setText("开始自动阅读");
                                stopAuto();
                            }
                    }else{
                        mCollBook.setBookChapters(bookChapters);
                        mPageLoader.setChapterList(bookChapters);
                        BookRepository.getInstance().saveBookChaptersWithAsync(bookChapters);
                        if(mPageLoader.isBookOpen()&&mCollBook.getIsUpdate()&&mCollBook.getIsCollected()){
                            mPvPage.refreshPage();
                        }else{
                            mPageLoader.openBook(mCollBook);
                        }
                    }
                    break;
                case 7:
                    // The position arrives as a decimal string. A rule found for the chapter's
                    // site gives its display name; otherwise the raw site id is shown.
                    int pos = Integer.parseInt((String) msg.obj);
                    TxtChapter chapter = mPageLoader.getmChapterList().get(pos);
                    if (chapter!=null&&chapter.getLink()!=null){
                        tv_url.setText(""+chapter.getLink());
                        RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(chapter.getSiteId());
                        if(ruleInfo!=null){
                            tv_source.setText(ruleInfo.getName());
                        }else{
                            tv_source.setText(chapter.getSiteId());
                        }
                    }
            }
        }
    };
    int time = 0;
    /**
     * Turns a page and reposts itself every speed ms; in page mode it also sets the countdown to
     * speed in seconds, so 8000 gives 8. onDestroy removes it from mHandler.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPageLoader.autoNextPage();
            if (mPageLoader.getmPageMode() != PageView.PAGE_MODE_SCROLL){
                time = (int) (speed/1000);
            }
            Log.e("time:",""+time);
            mPageLoader.setAutoTime(time);
            mHandler.postDelayed(this, speed);
        }
    };
    PowerManager pm;
    DevicePolicyManager policyManager;
    private ComponentName componentName;
    private PowerManager.WakeLock mWakeLock;
    private ChapterPurifyStypeDialog mDialog;
    private ChapterReplaceDialog mReplaceDialog;
    private PurifyDialog mPurifyDialog;
    private ChapterRegularHintDialog mChapterRegularHintDialog;
    private PurifyRegularDialog mPurifyRegularDialog;

    /**
     * This and the next two dialogs are each built once per screen with the book id and the first
     * selection, then shown with the latest selection set.
     */
    public void showChapterPurifyStypeDialog(String mSelectStr) {
        if (mDialog==null){
            mDialog = new ChapterPurifyStypeDialog(this, mCollBook.bookId,true,mSelectStr);
        }
        mDialog.show();
        mDialog.setSelect(mSelectStr);
    }
    public void showReplaceDialog(String mSelectStr) {
        if (mReplaceDialog==null){
            mReplaceDialog = new ChapterReplaceDialog(this, mCollBook.bookId,mSelectStr);
        }
        mReplaceDialog.show();
        mReplaceDialog.setSelect(mSelectStr);
    }

    public void showPurifyDialog(long id ,String mSelectStr) {
        if (mPurifyDialog == null) {
            mPurifyDialog = new PurifyDialog(this, mCollBook.bookId,mSelectStr);
        }
        mPurifyDialog.show();
        mPurifyDialog.setSelect(mSelectStr);
    }

    /**
     * Sets the page view's operate-window type to 1 before the hint shows.
     */
    public void showHint() {
        mPvPage.pageOperateWindowStype=1;
        if (mChapterRegularHintDialog==null){
            mChapterRegularHintDialog = new ChapterRegularHintDialog(this);
        }
        mChapterRegularHintDialog.show();
    }

    public void showPurifyRegularDialog(String stratStr,String endStr) {
        if (mPurifyRegularDialog==null){
            mPurifyRegularDialog = new PurifyRegularDialog(this,mCollBook.bookId,stratStr,endStr);
        }
        mPurifyRegularDialog.show();
        mPurifyRegularDialog.setContent(stratStr,endStr);
    }

    /**
     * Posts on the purify tag, which this screen's refresh subscriber receives in order to redraw
     * the page.
     */
    public void toAddReplace() {
        EventBus.getDefault().post("","purify");
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "purify")
    public void refresh(String content) {
        mPageLoader.refreshPage();
    }

    /**
     * Replaces the book's bookmarks with the JSON string posted on the marks tag, then saves the
     * book.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "marks")
    public void delectRefresh(String bookMarks) {
        mCollBook.setBookMarksList(bookMarks);
        BookRepository.getInstance().saveBookMarks(mCollBook);
        com.jallavik.pocketbook.util.ToastUtils.showToast("已移除书签");
    }

    /**
     * Called once the synthesizer is ready; success continues to toXFSpeek, failure shows the
     * error code.
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码："+code);
            } else {
                toXFSpeek();
            }
        }
    };

    /**
     * Paragraphs of the current page, rebuilt by each startSpeek and read by the callbacks of both
     * engines.
     */
    private List<ShowDuan> paragraphs ;

    /**
     * Clears every synthesizer parameter, then sets the engine, voice, speed and volume from the
     * settings file, with num as the default speed. The stream type defaults to 3, audio focus is
     * requested, and the output is saved as wav under msc/tts.wav on external storage.
     */
    private void setParam(int num, String voicer) {
        mxfTts.setParameter("params", null);
        if (mEngineType.equals("cloud")) {
            mxfTts.setParameter("engine_type", "cloud");
            mxfTts.setParameter("voice_name", voicer);
            mxfTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
            mxfTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
            mxfTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        } else {
            mxfTts.setParameter("engine_type", "local");
            mxfTts.setParameter("voice_name", "");
            mxfTts.setParameter("speed", mSharedPreferences.getString("speed_preference", num+""));
            mxfTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        }
        mxfTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
        mxfTts.setParameter("request_audio_focus", "true");

        mxfTts.setParameter("audio_format", "wav");
        mxfTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }
    private ChapterTTSOpenDialog chapterTTSOpenDialog;
    private VipOpenDialog vipOpenDialog;

    private void showTip(String str) {
            ToastUtils.show(str);
    }
    private boolean isTitle;
    int curParagraph = 0;
    /**
     * Only initial values; onInitView overwrites both from the stored settings.
     */
    long speed = 1000;
    long scrollSpeed = 500;
    /**
     * Walks the page one paragraph at a time: onSpeakBegin promotes nextParagraph to curParagraph
     * and highlights it, and onCompleted speaks the next paragraph or, after the last, turns the
     * page. With 3 paragraphs the begins are 0 (next 1), 1 (next 2) and 2 (next 3, equal to the
     * size), so the third completion turns the page.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            isRead = true;
            if(!isTtsStateFlag){
                if(!isStopped){
                    curParagraph = nextParagraph;
                    mPvPage.setTTSData(curParagraph,paragraphs);
                    nextParagraph ++;
                }
            }
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            MyLog.e("============onSpeakProgress:"+percent+"========beginPos:"+beginPos +",endPos:"+endPos );
        }

        @Override
        public void onCompleted(SpeechError error) {
            // isRead is cleared around the page turn so the page listener does not treat it as the
            // user's turn and stop reading; when next() fails it stays false.
            if (error == null) {
                isRead = false;
                if(nextParagraph==paragraphs.size()){
                    mPvPage.Release();
                    if(mPageLoader.next()){
                        isRead = true;
                        nextParagraph = 0;
                        startSpeek(0);
                    }
                }else{
                    mxfTts.startSpeaking(paragraphs.get(nextParagraph).getDuanStr(), mTtsListener);
                }
            } else if (error != null) {
                // An error only shows its description; speech does not go on.
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // counts down the auto-read interval, then turns the page and restarts
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("time", "" + millisUntilFinished / 1000);
            mPageLoader.setAutoTime((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mPageLoader.setAutoTime((int) speed / 1000);
            startAuto(speed);
            mPageLoader.autoNextPage();
        }
    }

    /**
     * Flattens the broadcast's SourceInfo list into "name-JallaVik-url" entries joined by commas
     * and stores the result as mCollBook.source, which the source result in onActivityResult later
     * searches. A missing or empty list leaves the source unchanged.
     */
    public class SourceReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String sourceStr = "";
                ArrayList<SourceInfo> list = intent.getParcelableArrayListExtra("source");
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (SourceInfo sourceInfo : list) {
                    sourceStr = sourceStr + sourceInfo.name + "-JallaVik-" + sourceInfo.url + ",";
                }
                // Cuts off the trailing comma: sources A/u1 and B/u2 give
                // "A-JallaVik-u1,B-JallaVik-u2".
                String source = sourceStr.substring(0, sourceStr.lastIndexOf(","));
                mCollBook.setSource(source);
                Log.e("chapter广播Source:", source);
            }
        }
    }

}

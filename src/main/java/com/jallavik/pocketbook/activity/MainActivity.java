/*
 * Runs the app's main screen: a bottom bar of up to four tabs that swap fragments inside one
 * container, and a side drawer whose items open other screens, toggle day/night skins, sync the
 * cloud bookshelf and check for updates. onInitView does the startup work. It starts the services,
 * resets saved download tasks, adds the fragments, checks for updates, runs a timed
 * BookUtils.updataByLocal, fetches keywords and shows the avatar. Every tab switch follows the
 * same order: hideAllFragment, hidnAll, showTab, then add or show the target fragment in one
 * transaction. The "theme" preference and ReadSettingManager's night flag are shared by showTab,
 * setTabs and the night-mode toggle.
 */
package com.jallavik.pocketbook.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.util.PhoneInfo;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.bean.News;
import com.jallavik.pocketbook.bean.Site;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.GloData;
import com.jallavik.pocketbook.fragment.BookClassifyFragment;
import com.jallavik.pocketbook.fragment.FindFragment;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.fragment.SearchFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.splash.SplashPresenter2;
import com.jallavik.pocketbook.present.splash.SplashView;
import com.jallavik.pocketbook.service.DownloadBookService;
import com.jallavik.pocketbook.util.BookUtils;
import com.jallavik.pocketbook.util.BrightnessUtils;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.ThemeUtil;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.SearchDialog;
import com.jallavik.pocketbook.view.ShareMainDialog;
import com.jallavik.pocketbook.view.UpDataDialog;
import com.jallavik.pocketbook.view.dialog.LoadingDialog;
import com.jallavik.pocketbook.view.file.LFilePicker;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * Main screen activity; it is also the SplashView for its presenter, so source and rule lists the
 * presenter delivers land in getSource and getRule below.
 */
public class MainActivity extends BaseGodMvpActivity<SplashView, SplashPresenter2> implements SplashView, View.OnClickListener {

    /**
     * Drawer rows and labels looked up with findViewById in initView rather than bound by
     * annotation, so they stay null until initView has run.
     */
    LinearLayout ll_local, ll_callback;
    LinearLayout ll_help;
    LinearLayout ll_mz;
    LinearLayout ll_model;
    LinearLayout ll_theme;
    LinearLayout ll_wifi;
    LinearLayout ll_download, ll_book, ll_set;
    ImageView    iv_model;
    TextView     tv_model;
    LinearLayout ll_updata, ll_bookList, ll_login;

    SimpleDraweeView iv_icon;
    LinearLayout ll_bg;

    /**
     * Bottom-bar tab rows, icons and labels bound by ButterKnife; hidnAll and showTab repaint
     * these four icon/label pairs.
     */
    @BindView(R.id.activity_main)
    LinearLayout activity_main;
    @BindView(R.id.ll_my)
    LinearLayout ll_my;
    @BindView(R.id.iv_my)
    ImageView    iv_my;
    @BindView(R.id.tv_my)
    TextView     tv_my;
    @BindView(R.id.ll_find)
    LinearLayout ll_find;
    @BindView(R.id.iv_find)
    ImageView    iv_find;
    @BindView(R.id.tv_find)
    TextView     tv_find;
    @BindView(R.id.ll_book_list)
    LinearLayout ll_book_list;
    @BindView(R.id.iv_book)
    ImageView    iv_book;
    @BindView(R.id.tv_book)
    TextView     tv_book;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search)
    ImageView    iv_search;
    @BindView(R.id.tv_search)
    TextView     tv_search;

    /**
     * Tab fragments; a non-null field means the fragment was already added to main_container,
     * which is what lets the tab handlers call show instead of add.
     */
    BookClassifyFragment bookFragment;
    FindFragment         findFragment;
    SearchFragment       searchFragment;
    MyFragment           myFragment;

    @BindView(R.id.dl_left)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_container)
    FrameLayout  main_container;
    private ShareMainDialog shareMainDialog;

    /**
     * Static handle to the current instance, set in getLayoutId so it is assigned as soon as the
     * base class asks for the layout.
     */
    public static MainActivity mainActivity;
    /**
     * Update dialog kept by the startup check in checkUpdata; the manual check uses a local dialog
     * instead.
     */
    UpDataDialog               dialog;

    /**
     * Public so other code can show it; onResume closes it whenever the activity returns to the
     * front.
     */
    public LoadingDialog loadingDialog;

    /**
     * Same sequence as the search branch of onClick, callable from outside so other screens can
     * jump straight to the search tab.
     */
    public void selectSeacrch() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        hidnAll();
        showTab(iv_search, tv_search);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            transaction.add(R.id.main_container, searchFragment);
        } else {
            transaction.show(searchFragment);
        }
        transaction.commit();
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is consumed, so the back key never finishes this activity
        // directly; exit decides instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Double-press-to-exit: a press at t stores t and shows the hint; a second press at t+1500
        // gives 1500, not above 2000, so exitApp runs; one at t+2500 just shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    @Override
    protected int getLayoutId() {
        // Sets the static instance here because this is the earliest hook of the activity shown in
        // this class.
        mainActivity = this;
        return R.layout.fragment_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a loading dialog that may have been left open while another screen was in front.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Startup order matters: the download task rows are reset and the loading dialog and
        // drawer views exist before the fragments are added.
        ThemeUtil.saveAssets(this);
        startService(new Intent(this, DownloadBookService.class));
        resetDownLoad();
        loadingDialog = new LoadingDialog(this);
        initView();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 第一次
        bookFragment = new BookClassifyFragment();
        myFragment = new MyFragment();
        // Type 0 gets all four tabs; any other type gets only bookshelf and "my", and the find and
        // search bars are hidden so their fragments are never created here.
        if (MyApplication.type == 0) {
            // 发现
            findFragment = new FindFragment();
            transaction.add(R.id.main_container, findFragment);
            // 搜索
            searchFragment = new SearchFragment();
            transaction.add(R.id.main_container, searchFragment);
        } else {
            ll_find.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
        }
        // 书架
        transaction.add(R.id.main_container, bookFragment);
        transaction.add(R.id.main_container, myFragment);
        // All fragments are added then hidden in the same transaction, so only the bookshelf is
        // visible after the single commit.
        hideAllFragment(transaction);
        transaction.show(bookFragment);
        transaction.commit();
        hidnAll();
        showTab(iv_book, tv_book);
        // Automatic update check at startup only when the read setting allows it; unlike the
        // drawer item it stays silent when already current.
        if (ReadSettingManager.getInstance().getUpdata()) {
            checkUpdata();
        }

        // Timed sync: "time" defaults to 0, so on first launch the gap is huge and the sync always
        // runs; otherwise it runs when more than 6*60*60*1000 = 21,600,000 ms (six hours) have
        // passed.
        long lastime = SharedPreferencesUtil.getInstance().getLong("time", 0);
        Log.e("time:",""+(System.currentTimeMillis() - lastime));
        if (System.currentTimeMillis() - lastime > 6 * 60 * 60 * 1000) {
            BookUtils.updataByLocal(this);
        }
        int isShare = SharedPreferencesUtil.getInstance().getInt("isSharesBook", 0) + 1;
        getSourceName();
        // Loads the avatar only for a logged-in user that has one; with no user an empty URI is
        // set so the view shows no remote image.
        User mUser = BookRepository.getInstance().getUser();
        if (mUser != null) {
            if (mUser.getAvatar() != null) {
                iv_icon.setImageURI(Uri.parse(mUser.getAvatar()));
            }
        } else {
            iv_icon.setImageURI(Uri.parse(""));
        }
        startService(new Intent(this, DownloadService.class));

    }

    /**
     * Every saved download task whose status is anything but 5 is set to 3 and written back, so
     * tasks that were mid-state when the app last stopped are persisted in that one status; status
     * 5 rows are left untouched.
     */
    private void resetDownLoad() {
        List<DownloadTaskBean> mDownloadTaskList = BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().loadAll();
        for (DownloadTaskBean downloadTaskBean : mDownloadTaskList) {
            if (downloadTaskBean.getStatus() != 5) {
                downloadTaskBean.setStatus(3);
                // 重置状态
                BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().update(downloadTaskBean);
            }
        }
    }

    /**
     * Highlights one tab by matching the icon's id; only theme 0 has a branch, so for theme 2 for
     * example nothing changes and the tab keeps the unselected look hidnAll gave it.
     */
    public void showTab(ImageView iv, TextView tv) {
        int theme = SharedPreferencesUtil.getInstance().getInt("theme", 0);
        switch (iv.getId()) {
            case R.id.iv_book:
                switch (theme) {
                    case 0:
                        iv.setImageResource(R.mipmap.common_tab_bookshelf_s);
                        tv.setTextColor(ContextCompat.getColor(this, R.color.menu_txt_cl));
                        break;
                }
                break;
            case R.id.iv_find:
                switch (theme) {
                    case 0:
                        iv.setImageResource(R.mipmap.sy_clicked_red);
                        tv.setTextColor(ContextCompat.getColor(this, R.color.menu_txt_cl));
                        break;
                }
                break;
            case R.id.iv_search:
                switch (theme) {
                    case 0:
                        iv.setImageResource(R.mipmap.common_tab_search_s);
                        tv.setTextColor(ContextCompat.getColor(this, R.color.menu_txt_cl));
                        break;
                }
                break;
            case R.id.iv_my:
                switch (theme) {
                    case 0:
                        iv.setImageResource(R.mipmap.common_tab_my_s);
                        tv.setTextColor(ContextCompat.getColor(this, R.color.menu_txt_cl));
                        break;
                }
                break;
        }
    }

    private void getSourceName() {
        // Fetches the keyword list asynchronously; only the list callback acts, handing the list
        // to BookRepository.updataKeyWord, while single-object, empty and error results change
        // nothing.
        HttpUtil.buildJsonRequest("/keywords.php", String.class).setCacheMode(1).callback(new MyNetListener<String>() {
            @Override
            public void onSuccess(String response, String responseStr, boolean isFromCache) {

            }

            @Override
            public void onSuccessArr(List<String> response, String resonseStr, boolean isFromCache) {
                // 更改词库
                BookRepository.getInstance().updataKeyWord(response);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();

            }

            @Override
            public void onError(String msgCanShow) {
                super.onError(msgCanShow);
            }
        }).getAsync();
    }

    private void initView() {
        ll_local = findViewById(R.id.ll_local);
        ll_callback = findViewById(R.id.ll_callback);
        // Type 1 hides the drawer row that opens SourceMangerActivity, matching the reduced tab
        // set chosen in onInitView.
        if (MyApplication.type == 1) {
            ll_callback.setVisibility(View.GONE);
        }
        ll_help = findViewById(R.id.ll_help);
        ll_mz = findViewById(R.id.ll_mz);
        ll_model = findViewById(R.id.ll_model);
        ll_theme = findViewById(R.id.ll_theme);
        ll_wifi = findViewById(R.id.ll_wifi);
        ll_book = findViewById(R.id.ll_book);
        ll_set = findViewById(R.id.ll_set);
        iv_model = findViewById(R.id.iv_model);
        tv_model = findViewById(R.id.tv_model);
        ll_updata = findViewById(R.id.ll_updata);
        ll_download = findViewById(R.id.ll_download);
        iv_icon = findViewById(R.id.iv_icon);
        ll_bg = findViewById(R.id.ll_bg);
        ll_bookList = findViewById(R.id.ll_bookList);
        ll_login = findViewById(R.id.ll_login);
        ll_bg.setOnClickListener(this);
        // Starts the presenter's source loading right after the drawer views exist.
        mPresenter.getSource();
    }

    /**
     * Each null check lets this run before every fragment exists, e.g. when only bookshelf and
     * "my" were created for type 1.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (bookFragment != null) {
            transaction.hide(bookFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }

        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    protected void onEvent() {
        // Wires the drawer rows looked up in initView and the bound tab rows; a row still null at
        // this point would throw here.
        ll_local.setOnClickListener(this);
        ll_callback.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_mz.setOnClickListener(this);
        ll_model.setOnClickListener(this);
        ll_theme.setOnClickListener(this);
        ll_wifi.setOnClickListener(this);
        ll_book.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_updata.setOnClickListener(this);
        ll_bookList.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        ll_book_list.setOnClickListener(this);
        ll_find.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each opening of the drawer re-reads night mode and labels the toggle with the
                // mode it would switch to, so the label stays right after changes made elsewhere.
                boolean isNight = ReadSettingManager.getInstance().isNightMode();
                if (isNight) {
                    iv_model.setImageResource(R.mipmap.menu_day);
                    tv_model.setText("日间模式");
                } else {
                    iv_model.setImageResource(R.mipmap.menu_night);
                    tv_model.setText("夜间模式");
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }


    @Override
    protected void processLogic() {

    }


    @Override
    protected SplashPresenter2 createPresenter() {
        return new SplashPresenter2(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the sharing SDK so it can finish share or login flows started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void openMenu() {
        // Lets fragments or other callers open the side drawer from code.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_download:
                intent = new Intent(this, DownLoadActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_updata:
                // 更新
                checkUpdata2();
                break;

            case R.id.ll_book_list:
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                hidnAll();
                showTab(iv_book, tv_book);
                // Lazy fallback: the bookshelf fragment is normally created in onInitView, so this
                // branch usually just shows it.
                if (bookFragment == null) {
                    bookFragment = new BookClassifyFragment();
                    transaction.add(R.id.main_container, bookFragment);
                } else {
                    transaction.show(bookFragment);
                }
                transaction.commit();
                // Static refresh on the bookshelf fragment after switching to it, with false as
                // its argument.
                BookClassifyFragment.onRefresh(false);
                break;
            case R.id.ll_find:
                transaction = getFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                hidnAll();
                showTab(iv_find, tv_find);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.main_container, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                transaction.commit();
                break;
            case R.id.ll_search:
                transaction = getFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                hidnAll();
                showTab(iv_search, tv_search);
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.main_container, searchFragment);
                } else {
                    transaction.show(searchFragment);
                }
                transaction.commit();
                break;
            case R.id.ll_my:
                transaction = getFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                hidnAll();
                showTab(iv_my, tv_my);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_container, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                transaction.commit();
                break;
            case R.id.ll_login:
                // Opens the login screen only when nobody is logged in; with a user present the
                // tap does nothing.
                User mUser = BookRepository.getInstance().getUser();
                if (mUser == null) {
                    LoginActivity.jumpTo(this);
                }
                break;
            case R.id.ll_book:
                User mUser2 = BookRepository.getInstance().getUser();
                if (mUser2 == null) {
                    ToastUtils.showSingleToast("请先登录");
                } else {
                    // Sync direction picker: the upper option runs BookUtils.updataByLocal and the
                    // lower runs BookUtils.updataByNet, matching their labels, and each closes the
                    // dialog afterwards.
                    SearchDialog dialog = new SearchDialog(this);
                    dialog.tv_title.setText("同步方式");
                    dialog.tv_zdy.setText("本地同步到云书架");
                    dialog.tv_search.setText("云书架同步到本地");
                    dialog.tv_zdy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookUtils.updataByLocal(MainActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.tv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookUtils.updataByNet(MainActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_wifi:
                intent = new Intent(this, WifiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_local:
                // File picker limited to txt files; request code 1000 is the code the picked files
                // come back with.
                new LFilePicker().withActivity(this).withRequestCode(1000).withTitle("文件选择").withNotFoundBooks("至少选择一个文件").withIconStyle(1).withFileFilter(new String[]{"txt"}).start();
                break;
            case R.id.ll_callback:
                intent = new Intent(this, SourceMangerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bookList:
                // When the "isSm" preference is on, this row is gated by a lock: with no Lock
                // saved the user sets one first, otherwise must unlock; both screens get type 0.
                boolean isSm = SharedPreferencesUtil.getInstance().getBoolean("isSm", false);
                if (isSm) {
                    Lock mLock = BookRepository.getInstance().getLock();
                    intent = new Intent();
                    intent.putExtra("type", 0);
                    if (mLock == null) {
                        intent.setClass(this, SetLockActivity.class);
                    } else {
                        intent.setClass(this, LockActivity.class);
                    }
                    startActivity(intent);
                } else {
                    intent = new Intent(this, SmBookActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_help:
                intent = new Intent(this, H5Activity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", "http://m.novelhub.example/help.html");
                startActivity(intent);
                break;
            case R.id.ll_mz:
                intent = new Intent(this, H5Activity.class);
                intent.putExtra("title", "免责申明");
                intent.putExtra("url", "http://m.novelhub.example/shengming.html");
                startActivity(intent);
                break;
            case R.id.ll_theme:
                intent = new Intent(this, ThemeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_model:
                // Toggles skins: in night mode the day skin matching the saved theme (0 to 4) is
                // loaded with its status bar colour; any other theme value loads no skin but still
                // leaves night mode.
                boolean isNight = ReadSettingManager.getInstance().isNightMode();
                if (isNight) {
                    int theme = SharedPreferencesUtil.getInstance().getInt("theme", 0);
                    switch (theme) {
                        case 0:
                            SkinCompatManager.getInstance().loadSkin("skin-day.skin");
                            mImmersionBar.statusBarColor(R.color.theme_1)
                                    .statusBarDarkFont(true)
                                    .flymeOSStatusBarFontColor(R.color.black_text_color)//修改flyme OS状态栏字体颜色
                                    .init();
                            break;
                        case 1:
                            SkinCompatManager.getInstance().loadSkin("skin-red.skin");
                            mImmersionBar.statusBarColor(R.color.theme_2)
                                    .statusBarDarkFont(true)
                                    .flymeOSStatusBarFontColor(R.color.black_text_color)//修改flyme OS状态栏字体颜色
                                    .init();
                            break;
                        case 2:
                            SkinCompatManager.getInstance().loadSkin("skin-yellow.skin");
                            mImmersionBar.statusBarColor(R.color.theme_3)
                                    .statusBarDarkFont(true)
                                    .flymeOSStatusBarFontColor(R.color.black_text_color)//修改flyme OS状态栏字体颜色
                                    .init();
                            break;
                        case 3:
                            SkinCompatManager.getInstance().loadSkin("skin-blue.skin");
                            mImmersionBar.statusBarColor(R.color.theme_4)
                                    .statusBarDarkFont(true)
                                    .flymeOSStatusBarFontColor(R.color.black_text_color)//修改flyme OS状态栏字体颜色
                                    .init();
                            break;
                        case 4:
                            SkinCompatManager.getInstance().loadSkin("skin-green.skin");
                            mImmersionBar.statusBarColor(R.color.theme_5)
                                    .statusBarDarkFont(true)
                                    .flymeOSStatusBarFontColor(R.color.black_text_color)//修改flyme OS状态栏字体颜色
                                    .init();
                            break;
                    }
                    // After either branch the label offers the opposite mode, the new mode is
                    // saved, and brightness is reapplied, either the stored manual level or
                    // automatic.
                    iv_model.setImageResource(R.mipmap.menu_night);
                    tv_model.setText("夜间模式");
                    ReadSettingManager.getInstance().setNightMode(this, false);
                    boolean brightAuto = ReadSettingManager.getInstance().isBrightnessAuto();
                    if (!brightAuto) {
                        BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
                    } else {
                        BrightnessUtils.startAutoBrightness(this);
                    }
                } else {
                    SkinCompatManager.getInstance().loadSkin("skin-night.skin");
                    iv_model.setImageResource(R.mipmap.menu_day);
                    tv_model.setText("日间模式");
                    mImmersionBar.statusBarColor(R.color.title_black)
                            .statusBarDarkFont(false)
                            .flymeOSStatusBarFontColor(R.color.wheat)//修改flyme OS状态栏字体颜色
                            .init();
                    ReadSettingManager.getInstance().setNightMode(this, true);
                    boolean brightAuto = ReadSettingManager.getInstance().isBrightnessAuto();
                    if (!brightAuto) {
                        BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
                    } else {
                        BrightnessUtils.startAutoBrightness(this);
                    }
                }
                // Repaints the bar after the skin change and highlights the bookshelf tab.
                hidnAll();
                showTab(iv_book, tv_book);
                break;
            case R.id.ll_set:
                intent = new Intent(this, ReadHabitActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Resets all four tabs to the unselected icon and gray text; find and search are repainted
     * even when hidden, since their views always exist.
     */
    public void hidnAll() {
        iv_book.setImageResource(R.mipmap.common_tab_bookshelf_n);
        iv_find.setImageResource(R.mipmap.sy);
        iv_search.setImageResource(R.mipmap.common_tab_search_n);
        iv_my.setImageResource(R.mipmap.common_tab_my_n);
        tv_book.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
        tv_find.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
        tv_search.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
        tv_my.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
    }

    /**
     * Compares dotted versions part by part, so 1.10 is newer than 1.9; a missing part counts as 0.
     */
    static int compareVersion(String a, String b) {
        // Each part goes through Integer.parseInt, so a part like "1a" throws
        // NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops to the longer length; "2.0" against "2": part 0 gives 2-2=0, part 1 gives 0-0=0,
        // so the result is 0.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // "1.10" against "1.9": part 0 gives 0, part 1 gives 10-9=1, so 1 is returned and the
            // first counts as newer.
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Manual check from the drawer: reads the android entry of the update file and either shows
     * the update dialog or a toast saying the app is current.
     */
    public void checkUpdata2() {
        HttpUtil.buildStringRequest("/cloud/quanwangandroid/update.json").setCacheMode(1).callback(new MyNetListener<String>() {
            @Override
            public void onSuccess(String response, String responseStr, boolean isFromCache) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject android = json.getJSONObject("android");
                    // All four keys are read with getString, so a missing one throws
                    // JSONException, which is only printed, and no dialog or toast appears.
                    String num = android.getString("new");
                    String url = android.getString("file");
                    String info = android.getString("info");
                    String isForce = android.getString("isForce");

                    // Shows the dialog only when the server version is strictly newer than the
                    // installed versionName, e.g. "1.10" against "1.9".
                    if (compareVersion(num, PhoneInfo.getInstance(MainActivity.this).getVersionName()) > 0) {
                        UpDataDialog dialog = new UpDataDialog(MainActivity.this, info, num, url, isForce);
                        dialog.show();
                    } else {
                        ToastUtils.showSingleToast("您已是最新版");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msgCanShow) {
                super.onError(msgCanShow);
            }
        }).getAsync();

    }

    /**
     * Startup variant of checkUpdata2: same request and parsing, but it keeps the dialog in the
     * field and says nothing when already current.
     */
    public void checkUpdata() {
        HttpUtil.buildStringRequest("/cloud/quanwangandroid/update.json").setCacheMode(1).callback(new MyNetListener<String>() {
            @Override
            public void onSuccess(String response, String responseStr, boolean isFromCache) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject android = json.getJSONObject("android");
                    String num = android.getString("new");
                    String url = android.getString("file");
                    String info = android.getString("info");
                    String isForce = android.getString("isForce");
                    if (compareVersion(num, PhoneInfo.getInstance(MainActivity.this).getVersionName()) > 0) {
                        MainActivity.this.dialog = new UpDataDialog(MainActivity.this, info, num, url, isForce);
                        MainActivity.this.dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msgCanShow) {
                super.onError(msgCanShow);
            }
        }).getAsync();
    }

    /**
     * Reapplies theme-dependent looks: resets the toggle label to the night option, colours the
     * drawer header for themes 0 to 4 and highlights the bookshelf tab before the base class runs.
     */
    @Override
    public void setTabs() {

        iv_model.setImageResource(R.mipmap.menu_night);
        tv_model.setText("夜间模式");
        // A theme outside 0 to 4 matches no case, so the header keeps its previous background.
        int theme = SharedPreferencesUtil.getInstance().getInt("theme", 0);
        switch (theme) {
            case 0:
                ll_bg.setBackgroundResource(R.color.theme_1);
                break;
            case 1:
                ll_bg.setBackgroundResource(R.color.theme_2);
                break;
            case 2:
                ll_bg.setBackgroundResource(R.color.theme_3);
                break;
            case 3:
                ll_bg.setBackgroundResource(R.color.theme_4);
                break;
            case 4:
                ll_bg.setBackgroundResource(R.color.theme_5);
                break;
        }
        showTab(iv_book, tv_book);
        super.setTabs();
    }

    /**
     * Updates the avatar for the current user and then syncs the cloud shelf; with no user it only
     * clears the avatar.
     */
    public void onRefreshUser() {
        User mUser2 = BookRepository.getInstance().getUser();
        if (mUser2 != null) {
            if (mUser2.getAvatar() != null) {
                iv_icon.setImageURI(Uri.parse(mUser2.getAvatar()));
            } else {
                iv_icon.setImageURI(Uri.parse(""));
            }
            try {
                // Checks for the user's bookdata.zip under their id in the "datacloud" bucket: if
                // present the shelf is pulled with updataByNet, otherwise the book list request in
                // getBookList is used.
                if (MyApplication.oss.doesObjectExist("datacloud", "userdata/" + BookRepository.getInstance().getUser().getUserid() + "/bookdata.zip")) {
                    //exist
                    BookUtils.updataByNet(this);
                } else {
                    //not exist
                    Log.d("doesObjectExist", "object does not exist.");
                    getBookList();
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                // Service exception
                Log.e("ErrorCode", e.getErrorCode());
                Log.e("RequestId", e.getRequestId());
                Log.e("HostId", e.getHostId());
                Log.e("RawMessage", e.getRawMessage());
            }
        } else {
            iv_icon.setImageURI(Uri.parse(""));
        }
    }

    /**
     * Needs a logged-in user, since getUserid is called on the result without a null check;
     * onRefreshUser only calls it after checking the user exists.
     */
    public void getBookList() {
        User mUser = BookRepository.getInstance().getUser();
        Log.e("userId", mUser.getUserid());
        // Posts key "updataBooks" and the user id to the cloud list endpoint; only the success
        // callback is handled here.
        HttpUtil.buildStringRequest("https://app.novelhub.example/cloud/list").addParam("key", "updataBooks").addParam("user_id", mUser.getUserid()).setCacheMode(1).callback(new MyNetListener<String>() {
            @Override
            public void onSuccess(String response, String responseStr, boolean isFromCache) {
                Log.e("获取书籍数据返回值", response);
                try {
                    JSONObject json = new JSONObject(response);
                    Gson gson = new Gson();
                    TypeToken<List<BookInfo>> token = new TypeToken<List<BookInfo>>() {
                    };
                    // The "data" field is itself a JSON string parsed by Gson into BookInfo
                    // objects; a missing "data" throws JSONException, which is printed and skips
                    // the rest.
                    List<BookInfo> collBooks = gson.fromJson(json.getString("data"), token.getType());
                    if (collBooks != null) {
                        List<BookInfo> shelfBooks = new ArrayList<>();
                        // 过滤掉本地的书
                        for (BookInfo collBook : collBooks) {
                            // Keeps only books that are collected and neither local nor flagged by
                            // getIsSm.
                            if (!collBook.getIsLocal() && !collBook.getIsSm() && !collBook.getIsLocal() && collBook.getIsCollected()) {
                                shelfBooks.add(collBook);
                            }
                        }
                        // 遍历所有
                        for (BookInfo book : shelfBooks) {
                            // Books are matched by name and author; a book already stored locally
                            // is left as is, so local progress is not overwritten by the cloud
                            // copy.
                            BookInfo localBook = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                            if (localBook == null) {
                                BookRepository.getInstance().saveBookInfo(book, false);
                            }
                        }
                        // Refreshes the BookZhuigengActivity screen through its static instance
                        // when one exists, then runs BookUtils.updataByLocal.
                        if (BookZhuigengActivity.bookZhuigengActivity != null) {
                            BookZhuigengActivity.bookZhuigengActivity.onRefresh(true);
                        }
                        BookUtils.updataByLocal(MainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).postAsync();

    }

    @Override
    public void getSource(List<Site> list) {
        // Stores the delivered site list in GloData with no null check, unlike getRule.
        GloData.setSources(list);
    }

    @Override
    public void getRule(List<RuleInfo> rules) {
        // 获取规则数据
        if (rules != null) {
            // A null list is ignored, so previously stored rules stay in place.
            GloData.setRules(rules);
        }
    }

    /**
     * News delivered by the presenter is not used on this screen.
     */
    @Override
    public void getNews(List<News> list) {

    }


}

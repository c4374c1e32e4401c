/*
 * Drives several app screens under Robolectric and checks what a user would see: share sheet
 * toasts, the VIP offer in the reader, the settings cache and update rows, the help WebView, the
 * Wi-Fi screen and the theme choice. Each test builds its activity with
 * Robolectric.buildActivity(...).setup() and clicks views directly. Before reading a toast or
 * dialog, it runs queued main-thread work with ShadowLooper.idleMainLooper. A server is started
 * once for the class through AccountTest's start and stop hooks. The VIP and theme tests put back
 * the process-wide state they change (MyApplication.isVip and the "dateShar" and "theme"
 * preferences), so later tests start from the defaults.
 */
package com.jallavik.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.api.NetWorkApi;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.DataCleanManager;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.UpDataDialog;
import com.jallavik.pocketbook.view.dialog.ShareDialog;
import com.jallavik.pocketbook.view.dialog.VipOpenDialog;
import com.umeng.socialize.ShareAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import skin.support.SkinCompatManager;

/** Share, VIP gate, settings, info pages, Wi-Fi and themes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs once before any test, because the VIP test reads its rules from NetWorkApi.baseUrl and
     * needs the server up first.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        AccountTest.startStandIn();
    }

    /**
     * Mirrors the start hook so the server does not outlive this class.
     */
    @AfterClass
    public static void stopStandIn() throws Exception {
        AccountTest.stopStandIn();
    }

    @Test
    public void shareAnsweredAsNotSharedKeepsTheSheetOpen() {
        // WifiActivity is used here only as a live host window for the dialog.
        Activity host = Robolectric.buildActivity(WifiActivity.class).setup().get();
        ShareDialog dialog = new ShareDialog(host);
        dialog.show();
        dialog.findViewById(R.id.tv_wx).performClick();
        // The toast is only read after queued main-thread work has run, so the click's outcome has
        // been delivered.
        ShadowLooper.idleMainLooper();
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
        // An unconfirmed share must leave the sheet showing, so the user can pick another target.
        assertTrue(dialog.isShowing());
        // The WeChat tap above ran before this call and was reported as cancelled; the QQ tap
        // after it is reported as a success and closes the sheet.
        ShareAction.confirmNextShareForTest();
        dialog.findViewById(R.id.tv_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A plain share from this sheet must not grant VIP; only the VIP offer's share does, as
        // the next test checks.
        assertFalse(MyApplication.isVip);
    }

    @Test
    public void theVipShareSetsVipOnlyWhenTheShareIsConfirmed() throws Exception {
        // Fetches the body of /system/rule, reads its "rule" array as a list of RuleInfo and
        // passes it to BookRepository.updataRule before any screen opens.
        try (InputStream in = new URL(NetWorkApi.baseUrl + "/system/rule").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            List<RuleInfo> rules = new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get("rule"),
                    new TypeToken<List<RuleInfo>>() {}.getType());
            BookRepository.getInstance().updataRule(rules);
        }
        // A collected book whose catalogue URL points at the server, saved so ChapterActivity can
        // open it by name and author.
        BookInfo book = new BookInfo();
        book.setName("青灯夜话");
        book.setAuthor("林雨");
        book.setBookId("1001");
        book.setSite("standin");
        book.setCateUrl("http://book.standin.example/book/1001/list.html");
        book.setIsCollected(true);
        BookRepository.getInstance().saveBookInfo(book, false);
        Activity shelf = Robolectric.buildActivity(WifiActivity.class).setup().get();
        // startActivity only records an Intent on the shelf activity; the reader is then built
        // from that recorded Intent so it gets the same extras.
        ChapterActivity.startActivity(shelf, "青灯夜话", "林雨", true);
        ActivityController<ChapterActivity> opened = Robolectric.buildActivity(ChapterActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
        ChapterActivity reader = opened.get();
        reader.findViewById(R.id.tv_gg_stype).performClick();
        // Tapping tv_gg_stype is expected to raise the VIP offer as the most recent dialog.
        VipOpenDialog offer = (VipOpenDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Without a confirmed share, the offer's confirm ends in a cancel toast, no VIP and no
        // "dateShar" value (still 0).
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isVip);
        assertEquals(0, SharedPreferencesUtil.getInstance().getLong("dateShar", 0));
        ShareAction.confirmNextShareForTest();
        // The second attempt reopens the offer with a confirmed share armed; the same offer object
        // from the first attempt is clicked again.
        reader.findViewById(R.id.tv_gg_stype).performClick();
        ShadowLooper.idleMainLooper();
        offer.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MyApplication.isVip);
        // isVip is a static and the preference persists, so both are reset here to keep later
        // tests from starting as VIP.
        MyApplication.isVip = false;
        SharedPreferencesUtil.getInstance().putLong("dateShar", 0);
        // Takes the reader through pause, stop and destroy so its teardown code runs within this
        // test.
        opened.pause().stop().destroy();
    }

    @Test
    public void clearingTheCacheMakesItsSizeFall() throws Exception {
        // Writes a 20 KiB file (20 * 1024 = 20480 zero bytes) under PATH_DATA, so the cache size
        // shown on the settings screen cannot be "0K".
        File chapter = new File(Constant.PATH_DATA, "1/第一章.txt");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[20 * 1024]);
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView cache = set.findViewById(R.id.tv_cache);
        assertFalse("0K".equals(cache.getText().toString()));
        // Clearing takes two taps: the cache row opens a TipDialog, and only its sure button
        // clears.
        set.findViewById(R.id.ll_cache).performClick();
        ((TipDialog) ShadowDialog.getLatestDialog()).tv_sure.performClick();
        assertEquals("0K", cache.getText().toString());
        // Checks the folder itself and not just the label: getFolderSize over PATH_DATA must come
        // to zero bytes.
        assertEquals(0, DataCleanManager.getFolderSize(new File(Constant.PATH_DATA)));
    }

    @Test
    public void aNewerVersionWithFewerDigitsIsOfferedAsAnUpdate() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Sets the running package's versionName to "0.10", the local side of the version
        // comparison; per the test name, the offered version is newer but has fewer digits.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "0.10";
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_updata).performClick();
        // The dialog appears only after the check replies, so the test polls with
        // AccountTest.waitFor instead of asserting at once.
        AccountTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDataDialog);
    }

    @Test
    public void helpPageOpensInTheWebViewAndBackGoesThroughItsHistory() {
        // H5Activity takes its title and page address from the "title" and "url" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("title", "帮助中心").putExtra("url", "http://m.novelhub.example/help.html");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("帮助中心", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.webiew);
        assertEquals("http://m.novelhub.example/help.html", shadowOf(web).getLastLoadedUrl());
        // Marks the WebView as having history, so back should step within the page instead of
        // closing the screen.
        shadowOf(web).setCanGoBack(true);
        // onKeyDown returning true means the back key was consumed; exactly one goBack call shows
        // it went to the WebView.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void wifiScreenShowsItsTitleAndBackCloses() {
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        assertEquals("WIFI传书", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        // Back on the title bar only marks the activity as finishing; Robolectric does not destroy
        // it, so isFinishing is what can be observed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenThemeIsAppliedAndKeptAfterARestart() {
        // Turns night mode off first, so the skin check below starts from the day setting.
        ReadSettingManager.getInstance().setNightMode(null, false);
        ActivityController<ThemeActivity> first = Robolectric.buildActivity(ThemeActivity.class).setup();
        GridView grid = first.get().findViewById(R.id.gv_theme);
        // Builds the third tile (index 2) straight from the adapter and taps its select label; the
        // tile does not need to be laid out for this.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_select).performClick();
        ShadowLooper.idleMainLooper();
        // In this grid, index 2 is the yellow skin file.
        assertEquals("skin-yellow.skin", SkinCompatManager.getInstance().getCurSkinName());
        // The first screen is destroyed and a new one built, so the "使用中" mark must come from
        // stored state and not from the old view.
        first.pause().stop().destroy();
        ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        GridView grid2 = again.findViewById(R.id.gv_theme);
        View row = grid2.getAdapter().getView(2, null, grid2);
        assertEquals("使用中", ((TextView) row.findViewById(R.id.tv_select)).getText().toString());
        // Resets the stored theme to 0 so later tests start on the first theme.
        SharedPreferencesUtil.getInstance().putInt("theme", 0);
    }
}

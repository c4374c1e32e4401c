/*
 * Starts MainActivity from the launcher intent and checks its start-up work, its tabs and pages,
 * night mode, update offers, a malformed rule answer and leaving with back. Before the class runs,
 * StandInServer's data folder is copied to a temporary directory, and the server reads from it
 * through the standin.data property, so a test can rewrite update.json. Before each test, that
 * file is restored, automatic update checks are turned on, and the stored rules, rule infos,
 * keywords and download tasks are deleted. Answers arrive on the main looper, so tests poll with
 * the private waitFor, which idles it.
 */
package com.jallavik.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hss01248.net.config.GlobalConfig;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.FindSite;
import com.jallavik.pocketbook.bean.KeyWord;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.gen.DaoSession;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.Rule;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.GloData;
import com.jallavik.pocketbook.demo.SearchActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.splash.SplashPresenter2;
import com.jallavik.pocketbook.view.UpDataDialog;
import com.jallavik.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import skin.support.SkinCompatManager;

/**
 * The main screen's jobs, with MainActivity started from the launcher intent and the stand-in
 * server (on a copy of its data, so a test can change an answer) answering its requests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Path data;
    private static String update;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.stop();
        // A new temporary directory for each class run, so rewriting update.json never touches the
        // files under stubs/standin-data.
        data = Files.createTempDirectory("standin-data");
        Path from = Paths.get("stubs/standin-data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields the root first and parents before children, so each folder exists
            // before its files are copied. The root maps onto the existing empty temporary
            // directory, and REPLACE_EXISTING lets that copy through.
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Keeps the original update.json text, so each test can restore it and build variants from
        // it.
        update = new String(Files.readAllBytes(data.resolve("update.json")), StandardCharsets.UTF_8);
        // Set before startAndRoute, so the server answers from the copy.
        System.setProperty("standin.data", data.toString());
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
        // Clearing the property keeps the copy's path out of later test classes that start the
        // server.
        System.clearProperty("standin.data");
    }

    @Before
    public void clearStartUpData() throws Exception {
        // Restores the unmodified update answer that the update tests overwrite.
        Files.write(data.resolve("update.json"), update.getBytes(StandardCharsets.UTF_8));
        // Automatic update checks are on for every test; only
        // withAutomaticUpdateChecksOffTheStartOffersNone turns them off.
        ReadSettingManager.getInstance().setUpData(true);
        DaoSession session = BookRepository.getInstance().getmSession();
        // Empty rule, rule-info, keyword and download tables give each start a known state before
        // it stores what the server answers.
        session.getRuleDao().deleteAll();
        session.getRuleInfoDao().deleteAll();
        session.getKeyWordDao().deleteAll();
        session.getDownloadTaskBeanDao().deleteAll();
    }

    private static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Runs the main looper (answers arrive on it) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each idling 50 ms of looper time and then sleeping 25 ms, so about 5
        // seconds of real waiting pass before the AssertionError.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The condition is checked after each idle, so one that is already met returns in the
            // first round without sleeping.
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static boolean keywordsStored() {
        // Keywords count as stored only when there are exactly five, the number the server's data
        // provides.
        return BookRepository.getInstance().getKeyWords().size() == 5;
    }

    static View findText(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches as well as plain
        // strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first through children in order, and the first match wins; null means no
        // TextView in the tree shows exactly that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DownloadTaskBean task(String name, int status) {
        DownloadTaskBean bean = new DownloadTaskBean();
        bean.setTaskName(name);
        bean.setStatus(status);
        return bean;
    }

    @Test
    public void startsOnTheShelfWithTheStandInsRulesAndKeywordsStored() throws Exception {
        // Tasks "1" and "2" start with statuses 1 and 5; after start-up the first must read 3 and
        // the second must still read 5.
        BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().insert(task("1", 1));
        BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().insert(task("2", 5));
        MainActivity activity = start();
        // MainActivity starts on the shelf tab, with the other three fragments hidden.
        assertTrue(activity.bookFragment.isVisible());
        assertTrue(activity.findFragment.isHidden() && activity.searchFragment.isHidden() && activity.myFragment.isHidden());
        // Rules and keywords arrive from the server after start, so the test waits for both before
        // reading them.
        waitFor(() -> keywordsStored() && !BookRepository.getInstance().getRules().isEmpty());

        DaoSession session = BookRepository.getInstance().getmSession();
        // The stored Rule row carries version 3; unique() would also fail if more than one row had
        // been stored.
        assertEquals(3, session.getRuleDao().queryBuilder().unique().getVersion());
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        assertEquals(1, rules.size());
        assertEquals("备用书屋", rules.get(0).getName());
        // The single rule received is stored and checked, and GloData.getRules also holds exactly
        // one rule.
        assertTrue(rules.get(0).isCheck());
        assertEquals(1, GloData.getRules().size());
        List<String> keys = new ArrayList<>();
        for (KeyWord keyWord : BookRepository.getInstance().getKeyWords()) {
            keys.add(keyWord.getKey());
        }
        assertTrue(keys.contains("青灯夜话") && keys.contains("春雨"));
        // resetDownLoad: an unfinished download is paused, a finished one stays finished
        assertEquals(3, session.getDownloadTaskBeanDao().load("1").getStatus());
        assertEquals(5, session.getDownloadTaskBeanDao().load("2").getStatus());
    }

    @Test
    public void noRuleUpdateKeepsTheStoredRules() throws Exception {
        DaoSession session = BookRepository.getInstance().getmSession();
        // A stored version-3 rule makes start-up find no rule update, so the locally added
        // RuleInfo "mine" must survive.
        session.getRuleDao().insert(new Rule(3, "2024-06-15", "", ""));
        RuleInfo mine = new RuleInfo();
        mine.setSite("mine");
        mine.setName("我的书源");
        session.getRuleInfoDao().insert(mine);
        start();
        waitFor(MainActivityTest::keywordsStored);
        // Extra looper time after the keywords arrive gives a late rule answer the chance to
        // replace the stored rules before they are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        assertEquals(1, rules.size());
        assertEquals("mine", rules.get(0).getSite());
        assertEquals(3, session.getRuleDao().queryBuilder().unique().getVersion());
    }

    /** Clicks a view and runs the fragment transaction it commits. */
    private static void click(View view) {
        view.performClick();
        // Fragment transactions committed by the click run on the main looper, so they take effect
        // only after idling.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachBottomTabShowsItsPage() {
        MainActivity activity = start();
        // Each tab click shows its page and hides the one shown before; the cycle ends back on the
        // shelf.
        click(activity.ll_find);
        assertTrue(activity.findFragment.isVisible() && activity.bookFragment.isHidden());
        click(activity.ll_search);
        assertTrue(activity.searchFragment.isVisible() && activity.findFragment.isHidden());
        click(activity.ll_my);
        assertTrue(activity.myFragment.isVisible() && activity.searchFragment.isHidden());
        click(activity.ll_book_list);
        assertTrue(activity.bookFragment.isVisible() && activity.myFragment.isHidden());
        // only the shown tab's word stays in the selected colour
        assertEquals(activity.getColor(R.color.menu_txt_cl), activity.tv_book.getCurrentTextColor());
        for (TextView tab : new TextView[]{activity.tv_find, activity.tv_search, activity.tv_my}) {
            assertEquals(activity.getColor(R.color.gray_text_color), tab.getCurrentTextColor());
        }
    }

    @Test
    public void discoverListsTheStandInsSitesAndASiteOpensInTheBrowser() throws Exception {
        MainActivity activity = start();
        click(activity.ll_find);
        // The site list is loaded from the server, so the test waits until a view with the site's
        // name appears.
        waitFor(() -> findText(activity.findFragment.getView(), "备用书屋") != null);

        ((View) findText(activity.findFragment.getView(), "备用书屋").getParent()).performClick();
        // Clicking the name's parent row starts WebViewBookActivity with a serializable FindSite
        // extra whose url is the site's address.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://book.standin.example/", ((FindSite) next.getSerializableExtra("findSite")).url);
    }

    @Test
    public void searchTabShowsTheHotKeywordsAndATypedKeywordOpensTheResults() throws Exception {
        MainActivity activity = start();
        waitFor(MainActivityTest::keywordsStored);
        click(activity.ll_search);
        View page = activity.searchFragment.getView();
        // fl_hot has one child per stored keyword, which makes five here.
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.fl_hot)).getChildCount());
        assertNotNull(findText(page, "海边的邮差"));

        ((TextView) page.findViewById(R.id.et_keyword)).setText("灯塔");
        // Searching starts SearchActivity with the typed text in the "keyword" extra.
        page.findViewById(R.id.tv_search_1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("灯塔", next.getStringExtra("keyword"));
    }

    @Test
    public void theDrawerSwitchesNightModeOnAndOffAndKeepsIt() {
        MainActivity activity = start();
        activity.openMenu();
        activity.ll_model.performClick();
        // Each toggle changes both the stored setting and the loaded skin, and the row's label
        // then offers the opposite mode.
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        assertEquals("skin-night.skin", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("日间模式", activity.tv_model.getText().toString());

        activity.ll_model.performClick();
        assertFalse(ReadSettingManager.getInstance().isNightMode());
        assertEquals("skin-day.skin", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("夜间模式", activity.tv_model.getText().toString());
    }

    @Test
    public void aNewerVersionOnTheStandInIsOfferedAtStart() throws Exception {
        // Changing the served version from 1.0 to 2.3 makes start-up show an UpDataDialog, whose
        // text carries the new version.
        Files.write(data.resolve("update.json"), update.replace("\"1.0\"", "\"2.3\"").getBytes(StandardCharsets.UTF_8));
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDataDialog);
        assertEquals("版本号:2.3", ((UpDataDialog) ShadowDialog.getLatestDialog()).tv_version.getText().toString());
    }

    @Test
    public void withAutomaticUpdateChecksOffTheStartOffersNone() throws Exception {
        Files.write(data.resolve("update.json"), update.replace("\"1.0\"", "\"2.3\"").getBytes(StandardCharsets.UTF_8));
        ReadSettingManager.getInstance().setUpData(false);
        start();
        waitFor(MainActivityTest::keywordsStored);
        // Extra looper time after the keywords arrive gives any update answer the chance to raise
        // a dialog before the test checks that none did.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpDataDialog);
    }

    @Test
    public void theDrawersUpdateCheckSaysWhenThereIsNone() throws Exception {
        MainActivity activity = start();
        activity.ll_updata.performClick();
        // With the unmodified answer, the drawer's manual check reports by toast that the app is
        // already up to date, and no UpDataDialog is the latest dialog.
        waitFor(() -> "您已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof UpDataDialog);
    }

    @Test
    public void aMalformedRuleAnswerIsTakenAsNoUpdate() throws Exception {
        MainActivity activity = start();
        boolean[] asked = {false};
        // A one-off local HTTP server on a free port answers every path with an 11-byte body,
        // which is JSON cut off after its first key.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", ex -> {
            asked[0] = true;
            ex.sendResponseHeaders(200, 11);
            ex.getResponseBody().write("{\"version\":".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        api.start();
        // The base URL points to this server only for this call; finally restores it, so later
        // tests reach StandInServer again.
        String base = GlobalConfig.getBaseUrl();
        GlobalConfig.setBaseUrl("http://127.0.0.1:" + api.getAddress().getPort());
        try {
            // Calls getRule directly, on a new SplashPresenter2 bound to the started activity.
            new SplashPresenter2(activity).getRule();
            waitFor(() -> asked[0]);
            // The request has been seen but its answer may still be in flight on another thread;
            // the pause lets it reach the main looper before idling.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();   // delivers the answer: getRule(null), no crash
        } finally {
            GlobalConfig.setBaseUrl(base);
            api.stop(0);
        }
    }

    @Test
    public void backOnceAsksToPressAgainTwiceLeaves() {
        MainActivity activity = start();
        // The first back press only shows the toast, and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press soon after the first finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

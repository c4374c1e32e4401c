/*
 * Drives ChapterActivity end to end under Robolectric against the book site that StandInServer
 * serves for the whole class. Each test first stores a book through BookRepository, either a web
 * book whose catalogue is fetched at once or a local txt file. It then opens the book from a plain
 * host Activity the way ChapterActivity.startActivity does and waits for PageLoader to reach
 * STATUS_FINISH with a current page. From there it acts with synthetic touches, clicks, broadcasts
 * and seek bar calls, and checks chapter and page positions, the chapter cache, settings, dialogs
 * and the clipboard. rules() resets stored data and read settings and wires DownloadService's
 * binder into bindService before every test; close() idles the main looper and tears down each
 * started activity, then the service.
 */
package com.jallavik.pocketbook.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.FileUtils;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.pages.ShowChar;
import com.jallavik.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The reader's jobs, each run through ChapterActivity as the shelf opens it, against the stand-in's novel site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterActivityTest {
    /**
     * Default book's name and author; BookRepository.getBookInfo and ChapterActivity.startActivity
     * both look the book up by this pair.
     */
    private static final String NAME = "青灯夜话", AUTHOR = "林雨";

    /**
     * Every controller start() built, in start order. close() pauses, stops and destroys each one.
     * Tests that reopen a book remove the reader's controller and destroy it themselves, so it is
     * not torn down a second time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the shelf's books are opened from. */
    private Activity shelf;
    /**
     * Created fresh in rules() for each test and destroyed in close() after the activities bound
     * to it.
     */
    private ServiceController<DownloadService> download;

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        // Tests that stop the server restart it before they end, so this stop always finds it
        // running.
        StandInServer.stop();
    }

    /** The site rules as the app fetches them at start; no book, rule or cached chapter left from before. */
    @Before
    public void rules() throws Exception {
        SearchTest.storeRules();
        // Clearing book records, purify/replace rules and the chapter cache keeps one test's saved
        // position, text rules or cached chapters out of the next. The not-yet-cached assertion in
        // the first-chapter test depends on it, and so do the reopen tests.
        BookRepository.getInstance().getmSession().getBookRecordBeanDao().deleteAll();
        BookRepository.getInstance().getmSession().getPurifyAndReplaceDao().deleteAll();
        FileUtils.deleteFile(Constant.BOOK_CACHE_PATH);
        // Fixed page mode as the baseline; tests that need another mode set it themselves before
        // or after opening.
        ReadSettingManager.getInstance().setPageMode(3);
        ReadSettingManager.getInstance().setAllClick(false);
        ReadSettingManager.getInstance().setNightMode(null, false);
        // A keep-screen time of 0 is the default; only the keep-screen test raises it, to 1.
        ReadSettingManager.getInstance().setSharedReadTime(0);
        // the download service the reader and the catalogue bind to
        download = Robolectric.buildService(DownloadService.class).create();
        // Robolectric's bindService then hands the real service's binder to anything binding to
        // DownloadService. onBind receives a null intent here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), download.get().onBind(null));
    }

    @After
    public void close() {
        // what the screen still has to do comes before the user leaves it
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        download.destroy();
    }

    private BookInfo shelve() {
        // Book id "1001" on the site, stored under the default name and author.
        return shelve("1001", NAME, AUTHOR);
    }

    /** A web book of the stand-in's site on the shelf with its catalogue, as the book details screen stores it. */
    public static BookInfo shelve(String id, String name, String author) {
        // Catalogue address built from the id, e.g. "1001" gives .../book/1001/list.html.
        String catalogue = "http://book.standin.example/book/" + id + "/list.html";
        BookInfo book = new BookInfo();
        book.setName(name);
        book.setAuthor(author);
        book.setBookId(id);
        book.setSite("standin");
        book.setCateUrl(catalogue);
        book.setIsCollected(true);
        BookRepository repository = BookRepository.getInstance();
        repository.saveBookInfo(book, false);
        // The chapter list is fetched synchronously from StandInServer and stored before any
        // reader opens. Opening therefore only has to download chapter text.
        repository.getmSession().getBookChapterBeanDao().insertOrReplaceInTx(
                HttpClientUtil.execute(catalogue, false, false, 2, name, "standin", author));
        // Returns the record read back from the repository, the same one the reader will load,
        // rather than the local object.
        return repository.getBookInfo(name, author);
    }

    /** Opens the book as the shelf does and waits for its page. */
    private ChapterActivity open(String name, String author) {
        ChapterActivity activity = launch(name, author);
        // Both conditions are needed: a finished status alone can come before the current page has
        // been set.
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && activity.mPageLoader.getmCurPage() != null);
        return activity;
    }

    private ChapterActivity launch(String name, String author) {
        // JUnit builds a new test instance per test, so the host is created once per test and
        // reused for each reopen within it.
        if (shelf == null) {
            shelf = start(new Intent(), Activity.class);
        }
        ChapterActivity.startActivity(shelf, name, author, false);
        // Robolectric only records the started intent; building a controller from it is what
        // actually creates the reader.
        return start(shadowOf(shelf).getNextStartedActivity(), ChapterActivity.class);
    }

    private <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup() runs create, start, resume and makes the window visible, so views have a size
        // before taps.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls at most 500 times. Each round advances the main looper 20 ms and also sleeps 20 ms
        // of real time, so network and file threads can progress. That gives about 10 s of real
        // time before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String pageText(ChapterActivity activity) {
        // Lines are joined with no separator, so checks use contains on phrases within one line.
        return String.join("", activity.mPageLoader.getmCurPage().lines);
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // Single-pointer event with the given down time and the current time as event time;
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap at the page's right (forward) or left (back) edge, and the frames of the turn. */
    private static void tap(ChapterActivity activity, boolean forward) {
        View page = activity.mPvPage;
        // Forward taps land at 90% of width and height, backward ones at 10%. For example, a 1080
        // px wide page gives x = 972 forward and x = 108 back.
        float x = forward ? page.getWidth() * 0.9f : page.getWidth() * 0.1f;
        float y = page.getHeight() * (forward ? 0.9f : 0.1f);
        long down = SystemClock.uptimeMillis();
        touch(page, MotionEvent.ACTION_DOWN, x, y, down);
        // Same point and down time as the DOWN, so the view sees a tap, not a drag.
        touch(page, MotionEvent.ACTION_UP, x, y, down);
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms, about 640 ms of virtual time. Each frame lets the view advance any
        // scroll animation in computeScroll and draw it to an offscreen canvas, so a page turn can
        // run to its end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            page.computeScroll();
            page.draw(canvas);
        }
    }

    /** A book gone from the shelf: the tip, whose button goes back; the screen then closes as usual (in close()). */
    @Test
    public void aBookNotOnTheShelfShowsATipThatGoesBack() {
        // No book with this name and author is stored, so launch is used instead of open; no page
        // will ever finish loading.
        ChapterActivity activity = launch("不存在的书", "无名");
        ((TipDialog) ShadowDialog.getLatestDialog()).tv_sure.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A keep-screen time of one minute: the screen, not only the processor, is kept on, for that minute. */
    @Test
    public void theKeepScreenTimeKeepsTheScreenOnForItsMinutes() {
        shelve();
        ReadSettingManager.getInstance().setSharedReadTime(1);
        open(NAME, AUTHOR);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The wake lock's level is read from its private mFlags field by reflection.
        assertEquals(PowerManager.FULL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
        // Checks at 50 s (still held) and at 65 s (released) bracket the one-minute time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(lock.isHeld());
    }

    @Test
    public void opensAWebBookFromTheShelfAndShowsItsFirstChapterDownloadedAndCached() throws Exception {
        BookInfo book = shelve();
        // Checked before opening so the later cached check proves the reader itself downloaded and
        // stored the chapter.
        assertFalse(BookManager.isChapterCached(book, "第一章 灯匠"));
        ChapterActivity activity = open(NAME, AUTHOR);

        assertEquals(0, activity.mPageLoader.getChapterPos());
        assertTrue(pageText(activity).contains("镇子的最东头有一间矮屋"));
        assertTrue(BookManager.isChapterCached(book, "第一章 灯匠"));

        // Renders the whole window to target/screens/reading-page.png as an image of the reading
        // page; nothing is asserted on it.
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "reading-page.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void turnsPagesForwardAndBackInEveryPageModeAndAcrossAChapterEnd() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        PageLoader loader = activity.mPageLoader;
        // Each of the page modes 0 through 4 is set in turn on the same open reader.
        for (int mode = 0; mode <= 4; mode++) {
            ReadSettingManager.getInstance().setPageMode(mode);
            // The action string is used exactly as spelled; the reader applies the new mode on
            // this broadcast, and idling delivers it before the mode is checked.
            app.sendBroadcast(new Intent("REFHRESH_PAGEVIEW"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(mode, loader.getmPageMode());

            // Every mode starts again from chapter 0, page 0, so the first forward tap must give
            // page 1.
            loader.skipToChapter(0);
            tap(activity, true);
            assertEquals("mode " + mode, 1, loader.getPagePos());
            // to the chapter's last page, then over its end and back
            loader.skipToPage(loader.getPageCount() - 1);
            tap(activity, true);
            // Crossing a chapter end may load or fetch the next chapter, so the test waits for
            // STATUS_FINISH before checking the position.
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertEquals("mode " + mode, 1, loader.getChapterPos());
            tap(activity, false);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertEquals("mode " + mode, 0, loader.getChapterPos());
        }
    }

    @Test
    public void scrollModeReportsJumpsFromAndReopensAtThePageTheScreenShows() {
        ReadSettingManager.getInstance().setPageMode(4);
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        PageLoader loader = activity.mPageLoader;
        tap(activity, true);
        tap(activity, false);
        assertEquals(0, loader.getPagePos());
        // The seek bar follows the page position, back to 0 after a forward and a back tap.
        assertEquals(0, activity.mSbChapterProgress.getProgress());

        // The bar's maximum equals the last page index; seeking to it must land on that page.
        int last = activity.mSbChapterProgress.getMax();
        activity.mSbChapterProgress.setProgress(last);
        // setProgress alone does not jump; the jump happens in the listener's onStopTrackingTouch,
        // so that method is called directly, as a released drag would.
        shadowOf(activity.mSbChapterProgress).getOnSeekBarChangeListener().onStopTrackingTouch(activity.mSbChapterProgress);
        assertEquals(last, loader.getPagePos());
        tap(activity, false);
        assertEquals(last - 1, loader.getPagePos());
        // Idling lets pending work finish before the reader is destroyed; it is the last
        // controller added and is removed so close() skips it.
        shadowOf(Looper.getMainLooper()).idle();
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        // The reopened reader must show the page the screen showed at close, one before the last.
        assertEquals(last - 1, open(NAME, AUTHOR).mPageLoader.getPagePos());
    }

    @Test
    public void jumpsToAChapterByNextAndPreviousAndToAPageByTheSeekBar() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        activity.mTvNextChapter.performClick();
        // Waiting for a phrase of the second chapter, not only for STATUS_FINISH, makes sure the
        // new chapter's text has replaced the first.
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH
                && pageText(activity).contains("从那以后"));
        assertEquals(1, activity.mPageLoader.getChapterPos());
        activity.mTvPreChapter.performClick();
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(0, activity.mPageLoader.getChapterPos());

        int last = activity.mSbChapterProgress.getMax();
        // A maximum above 0 means the chapter has several pages, so seeking to it is a real jump.
        assertTrue(last > 0);
        activity.mSbChapterProgress.setProgress(last);
        shadowOf(activity.mSbChapterProgress).getOnSeekBarChangeListener().onStopTrackingTouch(activity.mSbChapterProgress);
        assertEquals(last, activity.mPageLoader.getPagePos());
    }

    @Test
    public void reopensTheBookAtThePageItWasClosedOn() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        activity.mTvNextChapter.performClick();
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        tap(activity, true);
        // Text of chapter 1, page 1, kept to compare with what the reopened reader draws.
        String text = pageText(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the reader is what stores the position being tested.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();

        ChapterActivity again = open(NAME, AUTHOR);
        assertEquals(1, again.mPageLoader.getChapterPos());
        assertEquals(1, again.mPageLoader.getPagePos());
        assertEquals(text, pageText(again));
    }

    @Test
    public void opensALocalTxtFileAndListsBothChaptersInTheCatalogue() throws Exception {
        // A two-chapter UTF-8 text file in the app's files directory.
        File file = new File(app.getFilesDir(), "两章.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第一章 出门\n清晨，他背起行囊出了门。\n第二章 回家\n傍晚，他又回到了家。\n".getBytes(StandardCharsets.UTF_8));
        }
        // as the local import stores it
        BookInfo book = new BookInfo();
        book.setIsLocal(true);
        // For a local book the id is the file's absolute path.
        book.setBookId(file.getAbsolutePath());
        book.setName("两章");
        book.setAuthor("两章");
        book.setIsCollected(true);
        BookRepository.getInstance().saveBookInfo(book, false);

        ChapterActivity activity = open("两章", "两章");
        assertTrue(pageText(activity).contains("清晨，他背起行囊出了门。"));

        activity.ll_category.performClick();
        // The catalogue button starts CategoryActivity; it is built from that recorded intent.
        CategoryActivity catalogue = start(shadowOf(activity).getNextStartedActivity(), CategoryActivity.class);
        ListView list = catalogue.findViewById(R.id.read_iv_category);
        // Both chapter headings in the file must have become catalogue entries, the second by its
        // heading text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第二章 回家", ((BookChapterBean) list.getAdapter().getItem(1)).getName());
    }

    @Test
    public void nightModeTurnsOnAndOff() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        activity.iv_model.performClick();
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        // The button's icon is identified by the resource it was created from.
        assertEquals(R.mipmap.reading_btn_reading_sun, shadowOf(activity.iv_model.getDrawable()).getCreatedFromResId());
        // the reader goes on after the switch
        activity.mTvNextChapter.performClick();
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);

        activity.iv_model.performClick();
        assertFalse(ReadSettingManager.getInstance().isNightMode());
        assertEquals(R.mipmap.reading_btn_reading_night, shadowOf(activity.iv_model.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void autoReadTurnsAPageByItself() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        activity.iv_auto.performClick();
        // The auto-read button only opens its panel; reading starts with btn_start.
        assertEquals(View.VISIBLE, activity.ll_auto.getVisibility());
        activity.btn_start.performClick();
        // isAuto is static on ChapterActivity and so outlives this reader; the test turns it off
        // again at its end.
        assertTrue(ChapterActivity.isAuto);

        // Advances one read interval plus 1.5 s, treating the read speed as milliseconds; a speed
        // of 5000 would give 6500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReadSettingManager.getInstance().getReadSpeed() + 1500));
        assertEquals(1, activity.mPageLoader.getPagePos());
        activity.btn_start.performClick();
        assertFalse(ChapterActivity.isAuto);
    }

    @Test
    public void selectedTextIsCopied() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        View page = activity.mPvPage;
        // a long press on a body line selects the character under the finger
        float x = page.getWidth() / 3f, y = activity.mPageLoader.getShowLineList().get(2).CharsData.get(0).BottomLeftPosition.y - 5;
        touch(page, MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
        page.performLongClick();
        // Drawing the page is what lays out the selection before the copy popup is looked up.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));

        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // A long press alone selects exactly one character, and that character is on the page.
        assertEquals(1, copied.length());
        assertTrue(pageText(activity).contains(copied));

        // the right handle dragged to the line's end selects up to it, with the page 300 px down the screen
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        touch(page, MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
        page.performLongClick();
        page.draw(canvas);
        List<ShowChar> chars = activity.mPageLoader.getShowLineList().get(2).CharsData;
        // first is the first character whose right edge reaches x, the one under the finger; last
        // is the line's final character.
        ShowChar first = chars.stream().filter(c -> c.BottomRightPosition.x >= x).findFirst().get(), last = chars.get(chars.size() - 1);
        Bitmap handle = BitmapFactory.decodeResource(app.getResources(), R.mipmap.icon_right);
        long down = SystemClock.uptimeMillis();
        // The DOWN lands 1 px inside the bottom-right corner of the selected character, where the
        // right handle is grabbed.
        touch(page, MotionEvent.ACTION_DOWN, first.BottomRightPosition.x + 1, first.BottomRightPosition.y + 1, down);
        // The move target is built 300 px lower and shifted back with offsetLocation, so its local
        // y is y plus the handle's height. Its x is the last character's left edge plus 1 px and
        // the handle's width.
        MotionEvent move = MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, last.BottomLeftPosition.x + 1 + handle.getWidth(), y + 300 + handle.getHeight(), 0);
        move.offsetLocation(0, -300);
        page.dispatchTouchEvent(move);
        page.draw(canvas);
        touch(page, MotionEvent.ACTION_UP, move.getX(), move.getY(), down);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
        StringBuilder selected = new StringBuilder();
        // Expected text: every character from the one first pressed to the end of the line, in
        // order.
        for (ShowChar c : chars.subList(chars.indexOf(first), chars.size())) {
            selected.append(c.chardata);
        }
        assertEquals(selected.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anAddedBookmarkIsFoundInTheBookmarksList() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        // Turns to page 1 first, so the bookmark records that page.
        tap(activity, true);
        // Opens the reader's popup menu, whose add-mark entry stores a bookmark.
        activity.iv_right_2.performClick();
        activity.popupWindow.getContentView().findViewById(R.id.tv_add_mark).performClick();

        activity.ll_category.performClick();
        CategoryActivity catalogue = start(shadowOf(activity).getNextStartedActivity(), CategoryActivity.class);
        RecyclerView marks = catalogue.findViewById(R.id.recycler_view);
        // The catalogue's bookmarks list must hold exactly the one added mark.
        assertEquals(1, marks.getAdapter().getItemCount());
    }

    @Test
    public void aChapterTheStandInCannotServeShowsTheErrorViewAndRefreshLoadsIt() throws Exception {
        shelve();
        // With the server stopped before launch, fetching the first chapter fails and the reader
        // shows its error view in rl_container.
        StandInServer.stop();
        ChapterActivity activity = launch(NAME, AUTHOR);
        waitFor(() -> activity.rl_container.getChildCount() == 1);
        assertEquals(PageLoader.STATUS_ERROR, activity.mPageLoader.getPageStatus());

        StandInServer.startAndRoute();
        activity.rl_container.findViewById(R.id.tv_refresh).performClick();
        // After refresh, the error view must be gone (no child left) and the page finished.
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && activity.rl_container.getChildCount() == 0);
        // The page text is the failure message, to show what was drawn instead.
        assertTrue(pageText(activity), pageText(activity).contains("镇子的最东头有一间矮屋"));
    }

    @Test
    public void purifyAndReplaceRulesChangeTheDrawnText() {
        shelve();
        ChapterActivity activity = open(NAME, AUTHOR);
        assertTrue(pageText(activity).contains("顾师傅"));
        assertTrue(pageText(activity).contains("修灯"));

        // A replace rule is stored through the reader's dialog, then a purify rule for another
        // word.
        activity.showReplaceDialog("顾师傅");
        confirm(R.id.edt_new_content, "老顾");
        activity.showPurifyDialog(-1, "修灯");
        // No text is typed, so the dialog's own prefilled content is confirmed.
        confirm(R.id.edt_star, null);

        String text = pageText(activity);
        assertFalse(text.contains("顾师傅"));
        assertFalse(text.contains("修灯"));
        assertTrue(text.contains("老顾"));
    }

    /** Types into the shown dialog's field (when text is given) and confirms it. */
    private static void confirm(int field, String text) {
        // Idling first lets the dialog reach the screen; idling after lets the stored rule redraw
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(field);
        if (text != null) {
            edit.setText(text);
        }
        // The field is focused before confirming, as when a user has typed in it.
        edit.requestFocus();
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

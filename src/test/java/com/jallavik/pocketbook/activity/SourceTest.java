/*
 * Drives a book's source list, its per-book source manager, the update-source settings and the
 * search-rule manager under Robolectric. StandInServer is started once for the class and stopped
 * after it, and SearchTest.storeRules runs before every test. Screens are chained the way the app
 * chains them: a click only records an intent on the current activity's shadow, and the test
 * builds the next activity from that intent. Results travel back through receiveResult. Background
 * loads are awaited with waitFor on a label or a list count before anything is asserted.
 */
package com.jallavik.pocketbook.activity;

import static com.jallavik.pocketbook.demo.SearchTest.details;
import static com.jallavik.pocketbook.demo.SearchTest.list;
import static com.jallavik.pocketbook.demo.SearchTest.row;
import static com.jallavik.pocketbook.demo.SearchTest.search;
import static com.jallavik.pocketbook.demo.SearchTest.text;
import static com.jallavik.pocketbook.demo.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.demo.SearchActivity;
import com.jallavik.pocketbook.demo.SearchTest;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.EditDialog;
import com.jallavik.pocketbook.view.JuHeDialog;
import com.jallavik.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A book's sources and the rule-source manager, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SourceTest {
    /**
     * URL of book 1004's list page under the host Book.standin.example. It is typed into the
     * manager as a new source in one test and appended to a shelved book's source string in the
     * helper below.
     */
    static final String MIRROR = "http://Book.standin.example/book/1004/list.html";

    /**
     * Runs once for the whole class, so every test shares one running server until the AfterClass
     * method stops it.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        SearchTest.storeRules();
    }

    @Test
    public void addsASecondSourceByUrlAndSwitchesToIt() throws Exception {
        BookInfoActivity details = details("星河渡口");
        details.findViewById(R.id.iv_set).performClick();
        // The iv_set click does not start anything in Robolectric; building SourceActivity from
        // the recorded intent is what opens the source list.
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The refresh label returning to this text is taken as the end of the first refresh; only
        // then is the count meaningful, with the book's single source.
        waitFor(() -> text(sources, R.id.tv_refresh).equals("开始刷新"));
        assertEquals(1, list(sources).getCount());

        sources.findViewById(R.id.tv_right).performClick();
        // The IntentForResult is kept because its intent is needed again when the manager's result
        // is fed back to the source list.
        ShadowActivity.IntentForResult toManager = shadowOf(sources).getNextStartedActivityForResult();
        BookSourceManegerActivity manager = Robolectric.buildActivity(BookSourceManegerActivity.class,
                toManager.intent).setup().get();
        manager.findViewById(R.id.tv_add).performClick();
        // The add dialog is reached as the latest dialog, and its et_url and tv_sure fields are
        // used directly.
        EditDialog add = (EditDialog) ShadowDialog.getLatestDialog();
        // The stand-in has one novel site: the same site under a host name the rules don't match is parsed as another source.
        add.et_url.setText(MIRROR);
        add.tv_sure.performClick();
        // The manager's count goes from 1 to 2 once the typed URL has been parsed, and the tv_num
        // counter reflects that count.
        waitFor(() -> list(manager).getCount() == 2);
        assertEquals("共2个源", text(manager, R.id.tv_num));

        // Delivers the manager's result code and intent to SourceActivity as the framework would
        // on finish. The next wait then expects two rows with the refresh finished again.
        shadowOf(sources).receiveResult(toManager.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        waitFor(() -> list(sources).getCount() == 2 && text(sources, R.id.tv_refresh).equals("开始刷新"));
        assertEquals("总共6章   最新:第六章 上岸", text(row(sources, 1), R.id.tv_chapter));
        // Clicks the second row (position 1, id 1). The activity answers with result code 100 and
        // a parcelable "source" whose name is the host and whose url is MIRROR.
        list(sources).performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(sources).getResultCode());
        SourceInfo chosen = shadowOf(sources).getResultIntent().getParcelableExtra("source");
        assertEquals("Book.standin.example", chosen.name);
        assertEquals(MIRROR, chosen.url);
    }

    @Test
    public void aFailingSourceWithoutARuleStillEndsTheRefreshAndClosingEndsThePool() throws Exception {
        BookInfo book = new BookInfo();
        book.setName("星河渡口");
        book.setAuthor("白露");
        book.setSite("standin");
        // Entries are separated by commas, and each is a name and a catalogue URL joined by
        // "-JallaVik-". The second entry points at book 9999, which the test name treats as a
        // failing source without a rule.
        book.setSource("standin-JallaVik-" + SearchTest.SITE + "1004/list.html,Book.standin.example-JallaVik-http://Book.standin.example/book/9999/list.html");
        ActivityController<SourceActivity> opened = Robolectric.buildActivity(SourceActivity.class,
                new Intent().putExtra("book", book)).setup();
        // Even with the second source failing, the refresh has to reach its idle label, or this
        // wait never ends.
        waitFor(() -> text(opened.get(), R.id.tv_refresh).equals("开始刷新"));
        // Drives the activity through pause, stop and destroy, after which its sourceThread pool
        // must report shutdown.
        opened.pause().stop().destroy();
        assertTrue(opened.get().sourceThread.isShutdown());
    }

    /** 星河渡口 on the shelf with the mirror added as a second source, then found again: its details. */
    private static BookInfoActivity shelvedWithTheMirrorFoundAgain() throws Exception {
        // Adding through the details screen puts the book in the repository, where it is then
        // looked up by title and author.
        details("星河渡口").findViewById(R.id.ll_add_book).performClick();
        BookInfo shelved = BookRepository.getInstance().getBookInfo("星河渡口", "白露");
        // The mirror is appended as one more comma-separated entry before the book is saved with
        // true as the second argument.
        shelved.setSource(shelved.getSource() + ",Book.standin.example-JallaVik-" + MIRROR);
        BookRepository.getInstance().saveBookInfo(shelved, true);
        // Both callers then check that the appended source survives this second lookup of the same
        // book.
        return details("星河渡口");
    }

    @Test
    public void aShelvedBookFoundAgainKeepsItsAddedSource() throws Exception {
        // Tapping ll_zhuigeng must mark the stored book as followed without dropping the MIRROR
        // entry added by the helper.
        shelvedWithTheMirrorFoundAgain().findViewById(R.id.ll_zhuigeng).performClick();
        BookInfo followed = BookRepository.getInstance().getBookInfo("星河渡口", "白露");
        assertTrue(followed.isZhuigeng());
        assertTrue(followed.getSource().contains(MIRROR));
    }

    @Test
    public void theManagerRefusesToDeleteTheCurrentSource() throws Exception {
        BookInfoActivity details = shelvedWithTheMirrorFoundAgain();
        details.findViewById(R.id.iv_set).performClick();
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        waitFor(() -> list(sources).getCount() == 2 && text(sources, R.id.tv_refresh).equals("开始刷新"));
        sources.findViewById(R.id.tv_right).performClick();
        BookSourceManegerActivity manager = Robolectric.buildActivity(BookSourceManegerActivity.class,
                shadowOf(sources).getNextStartedActivityForResult().intent).setup().get();
        // Row 0 is the book's first, current source. Its delete icon is refused with a toast and
        // the list keeps both rows.
        row(manager, 0).findViewById(R.id.iv_del).performClick();
        assertEquals("不能删除当前源", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(manager).getCount());
    }

    @Test
    public void picksTheSourceThatIsCheckedForUpdates() throws Exception {
        BookInfoActivity details = details("星河渡口");
        details.findViewById(R.id.iv_set).performClick();
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        waitFor(() -> text(sources, R.id.tv_refresh).equals("开始刷新"));
        sources.findViewById(R.id.tv_zhuigeng).performClick();
        ZhuiGengSetActivity settings = Robolectric.buildActivity(ZhuiGengSetActivity.class,
                shadowOf(sources).getNextStartedActivity()).setup().get();
        // Ticking row 0 and saving with tv_right stores that source's full entry, name and URL
        // joined by "-JallaVik-", as the update source.
        row(settings, 0).findViewById(R.id.cb).performClick();
        settings.findViewById(R.id.tv_right).performClick();
        assertEquals("standin-JallaVik-" + SearchTest.SITE + "1004/list.html",
                BookRepository.getInstance().getBookInfo("星河渡口", "白露").getUpdataSource());
    }

    @Test
    public void searchSkipsASourceUncheckedInTheManager() throws Exception {
        SearchActivity first = search("雨");
        // The keyword finds two books before any rule is changed.
        assertEquals(2, list(first).getCount());
        first.findViewById(R.id.tv_right).performClick();
        SourceMangerActivity manager = Robolectric.buildActivity(SourceMangerActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // Unticking row 0 takes the count from 2 to 0, so for this keyword every result comes from
        // that one rule.
        row(manager, 0).findViewById(R.id.cb).performClick();
        // The repository session is cleared between the two searches.
        BookRepository.getInstance().getmSession().clear();

        SearchActivity again = search("雨");
        assertEquals(0, list(again).getCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof JuHeDialog);
    }

    @Test
    public void theManagersSearchRefusesAnEmptyKeywordAndFiltersByName() throws Exception {
        // Started with no intent at all; the rule manager needs none to show its list.
        SourceMangerActivity manager = Robolectric.buildActivity(SourceMangerActivity.class).setup().get();
        manager.findViewById(R.id.tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        // Runs the main looper so posted work has happened before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_keyword)).setText("书屋");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, list(manager).getCount());
        manager.findViewById(R.id.tv_right).performClick();
        // Each tap on tv_right shows a fresh dialog, so the latest one is fetched again rather
        // than reusing the first.
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keyword)).setText("没有这个源");
        dialog.findViewById(R.id.tv_sure).performClick();
        // A keyword that matches no rule name leaves the list empty instead of keeping the
        // previous filter.
        assertEquals(0, list(manager).getCount());
    }
}

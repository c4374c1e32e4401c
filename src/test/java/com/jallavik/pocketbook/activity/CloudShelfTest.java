/*
 * Checks the cloud shelf round trip. The local shelf is uploaded to StandInServer's object store,
 * the local shelf is then emptied or changed, and the download restores or merges books with their
 * reading records. The tests reuse AccountTest's server start and stop, its waitFor and toast
 * helpers, and SearchTest.storeRules. Before each test, rules, shelf and user are reset; a test
 * then logs in by saving a user directly, because the drawer answers with a login toast when
 * nobody is logged in.
 */
package com.jallavik.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.gen.DaoSession;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookUtils;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.SearchDialog;
import com.jallavik.pocketbook.demo.SearchTest;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The cloud shelf: the shelf zipped to the stand-in's object store and got back. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        AccountTest.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        AccountTest.stopStandIn();
    }

    /** The stand-in's rules as the app stores them at start, an empty shelf and nobody logged in. */
    @Before
    public void rulesAndEmptyShelf() throws Exception {
        SearchTest.storeRules();
        emptyShelf();
        BookRepository.getInstance().clearUser();
        SharedPreferencesUtil.getInstance().putLong("time", System.currentTimeMillis());
    }

    private static void emptyShelf() {
        // Both book info and reading records are cleared, so recordedChapter after a download can
        // only find records the download brought back.
        DaoSession session = BookRepository.getInstance().getmSession();
        session.getBookInfoDao().deleteAll();
        session.getBookRecordBeanDao().deleteAll();
    }

    private static void login(String id) {
        User user = new User();
        user.setUserid(id);
        // The name is built from the id; for example, "20001" gives "cloud20001".
        user.setName("cloud" + id);
        BookRepository.getInstance().saveUser(user);
    }

    /** A followed web book of the stand-in's site, read up to chapter `read`. */
    private static void shelve(String name, String author, String id, int read) {
        BookInfo book = new BookInfo();
        book.setName(name);
        book.setAuthor(author);
        book.setSite("standin");
        book.setBookId(id);
        // The source joins the site, a fixed separator and the chapter-list URL; the first test
        // expects the info URL to come back as that URL's folder, for example
        // .../book/1002/list.html gives .../book/1002/.
        book.setSource("standin-JallaVik-http://book.standin.example/book/" + id + "/list.html");
        book.setIsCollected(true);
        book.setReadCount(read);
        book.setChapterCount(3);
        BookRepository.getInstance().saveBookInfo(book, false);
    }

    private static int recordedChapter(String name, String author) {
        BookInfo book = BookRepository.getInstance().getBookInfo(name, author);
        // Reading records are looked up by the local book info's id turned into a string, so the
        // record found belongs to that local row.
        return BookRepository.getInstance().getBookRecord(book.getId() + "").getChapter();
    }

    @Test
    public void theDrawerUploadsTheShelfAndDownloadsBothBooksWithTheirReadingRecords() throws Exception {
        MainActivity main = AccountTest.startMain();
        // With nobody logged in, the drawer's cloud-shelf row answers with the login toast.
        main.findViewById(R.id.ll_book).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("20001");
        shelve("青灯夜话", "林雨", "1001", 3);
        shelve("雾港来信", "沈舟", "1002", 2);

        // Once a user is logged in, the row opens a SearchDialog: tv_zdy uploads the local shelf
        // and tv_search downloads the cloud one.
        main.findViewById(R.id.ll_book).performClick();
        ((SearchDialog) ShadowDialog.getLatestDialog()).tv_zdy.performClick();
        AccountTest.waitFor(() -> AccountTest.toasted("本地更新到云书架成功"));
        emptyShelf();
        main.findViewById(R.id.ll_book).performClick();
        ((SearchDialog) ShadowDialog.getLatestDialog()).tv_search.performClick();
        AccountTest.waitFor(() -> AccountTest.toasted("云书架同步到本地成功"));

        assertEquals(2, BookRepository.getInstance().getBookInfos().size());
        // Downloaded records land one below the read count: read count 3 gives chapter 2, and read
        // count 2 gives chapter 1.
        assertEquals(2, recordedChapter("青灯夜话", "林雨"));
        assertEquals(1, recordedChapter("雾港来信", "沈舟"));
        // The info URL is rebuilt from the source's list URL with list.html dropped.
        assertEquals("http://book.standin.example/book/1002/",
                BookRepository.getInstance().getBookInfo("雾港来信", "沈舟").getInfoUrl());
    }

    @Test
    public void aDownloadedShelfIsMergedWithTheLocalOne() throws Exception {
        // WifiActivity serves only as the activity handed to BookUtils.updataByLocal and
        // updataByNet.
        Activity host = Robolectric.buildActivity(WifiActivity.class).setup().get();
        login("20002");
        shelve("青灯夜话", "林雨", "1001", 5);
        shelve("雾港来信", "沈舟", "1002", 2);
        BookUtils.updataByLocal(host);
        AccountTest.waitFor(() -> AccountTest.toasted("本地更新到云书架成功"));
        // Clears the toasts, so the next check sees only toasts raised by the download.
        ShadowToast.reset();
        emptyShelf();
        // The local shelf now differs from the upload: one shared book has a lower read count, and
        // one book exists only locally.
        shelve("青灯夜话", "林雨", "1001", 1);
        shelve("山居笔记", "陈默", "1003", 4);
        BookUtils.updataByNet(host);
        AccountTest.waitFor(() -> AccountTest.toasted("云书架同步到本地成功"));

        // The merge keeps all three books. For the shared book, the uploaded read count 5 wins
        // over the local 1, giving recorded chapter 4. The local-only book keeps its read count 4
        // and its followed flag.
        assertEquals(3, BookRepository.getInstance().getBookInfos().size());
        assertEquals(4, recordedChapter("青灯夜话", "林雨"));
        assertEquals(1, recordedChapter("雾港来信", "沈舟"));
        assertEquals(4, BookRepository.getInstance().getBookInfo("山居笔记", "陈默").getReadCount());
        assertTrue(BookRepository.getInstance().getBookInfo("山居笔记", "陈默").getIsCollected());
    }

    @Test
    public void aBookWhoseSourcesMatchNoRuleIsRestoredAndPostedAgainKeepingItsChapters() throws Exception {
        Activity host = Robolectric.buildActivity(WifiActivity.class).setup().get();
        login("20003");
        shelve("青灯夜话", "林雨", "1001", 2);
        BookInfo book = BookRepository.getInstance().getBookInfo("青灯夜话", "林雨");
        // Two sources on a host that no stored rule covers; the book must still come back from the
        // cloud.
        book.setSource("standin-JallaVik-http://other.example/a,standin-JallaVik-http://other.example/b");
        BookRepository.getInstance().saveBookInfo(book, false);
        BookUtils.updataByLocal(host);
        AccountTest.waitFor(() -> AccountTest.toasted("本地更新到云书架成功"));
        emptyShelf();
        BookUtils.updataByNet(host);
        AccountTest.waitFor(() -> AccountTest.toasted("云书架同步到本地成功"));
        // Read count 2 comes back as recorded chapter 1, the same as for books whose source
        // matches a rule.
        assertEquals(1, recordedChapter("青灯夜话", "林雨"));
        ShadowToast.reset();
        // Uploading the restored shelf again must succeed as well.
        BookUtils.updataByLocal(host);
        AccountTest.waitFor(() -> AccountTest.toasted("本地更新到云书架成功"));

        book = BookRepository.getInstance().getBookInfo("青灯夜话", "林雨");
        // One chapter is set before posting, and the test expects updataBook to keep that single
        // chapter when no rule matches the book's sources.
        book.setBookChapters(new ArrayList<>(Collections.singletonList(new BookChapterBean())));
        // A one-element array lets one lambda set a flag that the waiting lambda reads, since
        // captured locals must be effectively final.
        boolean[] posted = {false};
        BookUtils.updataBook(Collections.singletonList(book), () -> posted[0] = true);
        AccountTest.waitFor(() -> posted[0]);
        assertEquals(1, book.getBookChapterList().size());
    }
}

/*
 * Robolectric tests of book downloads against the server StandInServer starts. Before each test
 * the book, chapter and task tables are emptied, the cache directory is removed and a new
 * DownloadService is created, with its binder handed to every screen that binds it. After each
 * test every started activity and the service are torn down. Screens are driven through their
 * views, background work is awaited with waitFor, and task state is read from the DAO or through
 * the service's IDownloadManager.
 */
package com.jallavik.pocketbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.activity.DownLoadActivity;
import com.jallavik.pocketbook.activity.MainActivity;
import com.jallavik.pocketbook.activity.MyBookListActivity;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.gen.DaoSession;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.download.DownLoaderUtils;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.standin.StandInServer;
import com.jallavik.pocketbook.demo.SearchTest;
import com.jallavik.pocketbook.demo.ChapterActivityTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The downloads against the stand-in's novel site: the shelf's and the reader's download actions,
 * DownloadService on its worker thread, and the download manager screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Id, name and author of each of the three books; shelve(n) picks row n, so shelve(2) is the
     * book with id 1004.
     */
    private static final String[][] BOOKS = {{"1001", "青灯夜话", "林雨"}, {"1002", "海边的邮差", "周晚"}, {"1004", "星河渡口", "白露"}};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The repository's session, shared with the app under test, so the deletes in clean() clear
     * what the app itself reads.
     */
    private final DaoSession session = BookRepository.getInstance().getmSession();
    /**
     * Every activity a test starts, kept so close() can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ServiceController<DownloadService> service;

    /**
     * Runs once after the last test; setup calls startAndRoute again before every test, including
     * after a test that stopped the server.
     */
    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    /**
     * The stand-in running (a test stops it), the site rules as the app fetches them, no book, task or cached
     * chapter, and the download service running.
     */
    @Before
    public void clean() throws Exception {
        StandInServer.startAndRoute();
        SearchTest.storeRules();
        session.getBookRecordBeanDao().deleteAll();
        session.getBookChapterBeanDao().deleteAll();
        session.getDownloadTaskBeanDao().deleteAll();
        // With the cache directory gone, isChapterCached can only see chapters fetched during this
        // test.
        delete(new File(Constant.BOOK_CACHE_PATH));
        // Started after the tables are emptied, so whatever the service reads when it is created
        // is the empty store.
        startService();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            // Each activity goes through pause and stop before destroy, in the order the
            // activities were started.
            controller.pause().stop().destroy();
        }
        // aRestartedAppFindsAnUnfinishedTaskPaused destroys the service and then makes a new one,
        // so this call destroys whichever service startService created last.
        service.destroy();
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty; a
     * missing path gives null from listFiles and only a failed delete.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** The service as the app starts it; the screens that bind it get its binder. */
    private void startService() {
        // Registering the binder under DownloadService's component makes bindService from the
        // screens receive this instance's binder instead of starting another service.
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.get().onBind(null));
    }

    private BookInfo shelve(int which) {
        // Calls ChapterActivityTest.shelve with the chosen row's id, name and author.
        return ChapterActivityTest.shelve(BOOKS[which][0], BOOKS[which][1], BOOKS[which][2]);
    }

    private List<BookChapterBean> chapters(BookInfo book) {
        // The chapters stored for the book, looked up by book id and site.
        return BookRepository.getInstance().getBookChaptersInRxs(book.getBookId(), book.getSite());
    }

    /** The service's task list, as the screens that bind it see it. */
    private List<DownloadTaskBean> tasks() {
        // Calls onBind each time instead of keeping a binder, so the list comes from the current
        // service, even after startService replaced it.
        return ((DownloadService.IDownloadManager) service.get().onBind(null)).getDownloadTaskList();
    }

    private DownloadTaskBean task(BookInfo book) {
        // Tasks are keyed by the book record's id as a string; load returns null until the book
        // has a task.
        return session.getDownloadTaskBeanDao().load("" + book.getId());
    }

    private <T extends android.app.Activity> T start(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start, postCreate, resume and visible; idle()
        // then runs what the activity posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private MyBookListActivity shelf() {
        return start(new Intent(app, MyBookListActivity.class), MyBookListActivity.class);
    }

    /** The book opened from the shelf, once its page is shown; and the reader's page loader. */
    private PageLoader read(BookInfo book) throws Exception {
        MyBookListActivity shelf = shelf();
        // This only records the intent on the shelf activity; the reader is then built from that
        // recorded intent.
        ChapterActivity.startActivity(shelf, book.getName(), book.getAuthor(), false);
        ChapterActivity reader = start(shadowOf(shelf).getNextStartedActivity(), ChapterActivity.class);
        // mPageLoader is private to ChapterActivity, so it is read through reflection.
        Field field = ChapterActivity.class.getDeclaredField("mPageLoader");
        field.setAccessible(true);
        PageLoader loader = (PageLoader) field.get(reader);
        waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH && loader.getmCurPage() != null);
        return loader;
    }

    /** The reader moved on to its second chapter. */
    private ChapterActivity readSecondChapter(BookInfo book) throws Exception {
        PageLoader loader = read(book);
        // read() added the reader's controller last, after the shelf's controller.
        ChapterActivity reader = (ChapterActivity) controllers.get(controllers.size() - 1).get();
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        // Waits for chapter position 1, the second chapter, together with a finished layout.
        waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH && loader.getChapterPos() == 1);
        return reader;
    }

    private static void idle() {
        // Runs every task waiting on the main looper, including results that worker threads posted
        // since the last call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 300 polls 20 ms apart, about six seconds, idling the main looper after each sleep so
     * posted results arrive; if the condition is still false, the last check fails with "timed
     * out".
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Takes the list's child view, so position counts from the first row laid out; idling first
     * lets pending adapter updates reach the rows.
     */
    private static View row(DownLoadActivity manager, int position) {
        idle();
        return ((RecyclerView) manager.findViewById(R.id.refresh_rv_content)).getChildAt(position);
    }

    private static String status(DownLoadActivity manager, int position) {
        return ((TextView) row(manager, position).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The reader's download button, one of the dialog's choices, and its confirmation. */
    private static void download(ChapterActivity reader, int choice) {
        // The choice dialog is taken as the latest dialog shown, its radio button is checked
        // directly, and then the confirm button is clicked.
        reader.findViewById(R.id.iv_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
    }

    @Test
    public void theShelfDownloadsAllChaptersWhichTheCatalogueMarksAndTheReaderShowsWithTheStandInStopped() throws Exception {
        BookInfo book = shelve(0);
        ((ViewGroup) shelf().findViewById(R.id.recylerview)).getChildAt(0).findViewById(R.id.ll_book).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        // Waits for status 5, after which currentChapter must be 3, the book's chapter count.
        waitFor(() -> task(book).getStatus() == 5);
        assertEquals(3, task(book).getCurrentChapter());

        // From here on no chapter can be fetched, so every page text below has to come from the
        // cache.
        StandInServer.stop();
        // The opening words of each of the three chapters, in order.
        String[] starts = {"镇子的最东头有一间矮屋", "从那以后，小姑娘每天", "秋天来的时候"};
        PageLoader loader = read(book);
        for (int i = 0; i < 3; i++) {
            assertTrue(BookManager.isChapterCached(book, chapters(book).get(i).getName()));
            loader.skipToChapter(i);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
            assertTrue(String.join("", loader.getmCurPage().lines).contains(starts[i]));
        }
        // Controllers so far are the first shelf, the shelf that read() opened, and the reader, so
        // the reader is at index 2.
        ChapterActivity reader = (ChapterActivity) controllers.get(2).get();
        reader.findViewById(R.id.ll_category).performClick();
        CategoryActivity catalogue = start(shadowOf(reader).getNextStartedActivity(), CategoryActivity.class);
        ListView list = catalogue.findViewById(R.id.read_iv_category);
        for (int i = 0; i < 3; i++) {
            // Each of the first three catalogue rows must show its cache marker.
            assertEquals(View.VISIBLE, list.getAdapter().getView(i, null, list).findViewById(R.id.tv_cache).getVisibility());
        }
    }

    @Test
    public void theReaderDownloadsFromTheCurrentChapterToTheEnd() throws Exception {
        BookInfo book = shelve(2);
        // The reader is at chapter index 1, so the current-chapter choice must give a task
        // starting at 1 with end 0.
        download(readSecondChapter(book), R.id.rb_current);
        assertEquals(1, task(book).getStart());
        assertEquals(0, task(book).getEnd());
        waitFor(() -> task(book).getStatus() == 5);
        // the reader itself loads a chapter and the two after it; the task fetched the rest
        assertEquals(6, task(book).getSize());
        for (BookChapterBean chapter : chapters(book).subList(3, 6)) {
            assertTrue(BookManager.isChapterCached(book, chapter.getName()));
        }
    }

    @Test
    public void allAndTheNext50AreTheRangesOfANewTaskAndAnExistingTaskIsResetOnlyWhenConfirmed() throws Exception {
        BookInfo book = shelve(2);
        ChapterActivity reader = readSecondChapter(book);
        // Choosing to download everything gives a task with start 0 and end 0.
        download(reader, R.id.rb_all);
        assertEquals(0, task(book).getStart());
        assertEquals(0, task(book).getEnd());

        // The book already has a task, so the choice opens a second dialog, and the stored start
        // stays 0 until that dialog is confirmed.
        download(reader, R.id.rb_five);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals(0, task(book).getStart());
        reset.findViewById(R.id.tv_sure).performClick();
        idle();
        // Once confirmed, the range runs from chapter index 1 to 51, that is 1 plus 50, and the
        // service still holds one task.
        assertEquals(1, task(book).getStart());
        assertEquals(51, task(book).getEnd());
        assertEquals(1, tasks().size());
    }

    @Test
    public void aTaskPausedDuringAFetchStaysPausedAndResumesToTheEnd() throws Exception {
        BookInfo book = shelve(0);
        String proxyPort = System.getProperty("http.proxyPort");
        DownLoadActivity manager;
        // a proxy that takes the request and does not answer holds the first fetch
        try (ServerSocket hold = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", "" + hold.getLocalPort());
            DownLoaderUtils.downLoad(book, 0, 0);
            idle();
            // accept gives up after ten seconds, so a fetch that never arrives fails the test
            // instead of hanging it.
            hold.setSoTimeout(10000);
            Socket fetch = hold.accept();
            // The usual proxy is restored right after the accept and again in finally, so the
            // resumed fetches and later tests use it.
            System.setProperty("http.proxyPort", proxyPort);
            manager = start(new Intent(app, DownLoadActivity.class), DownLoadActivity.class);
            assertEquals("下载中", status(manager, 0));
            // The first click, made while the fetch is held, must change both the status label and
            // the stored status (3) at once.
            row(manager, 0).performClick();
            assertEquals("已暂停", status(manager, 0));
            assertEquals(3, task(book).getStatus());
            // The second click resumes the task; closing the socket then ends the held fetch, and
            // the task must still get all three chapters.
            row(manager, 0).performClick();
            fetch.close();
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        waitFor(() -> "已完成".equals(status(manager, 0)));
        // Progress shows chapters done over the total: 3/3 for this book.
        assertEquals("3/3", ((TextView) row(manager, 0).findViewById(R.id.tv_progress)).getText().toString());
        for (BookChapterBean chapter : chapters(book)) {
            assertTrue(BookManager.isChapterCached(book, chapter.getName()));
        }
    }

    @Test
    public void aChapterTheStandInCannotServeEndsTheTaskAsAnError() {
        BookInfo book = shelve(0);
        // A fourth chapter that the server cannot serve, inserted into the chapter table so the
        // task reaches it after the three others.
        BookChapterBean missing = new BookChapterBean();
        missing.setUrl("http://book.standin.example/book/1001/4.html");
        missing.setName("第四章");
        missing.setBookId(book.getBookId());
        missing.setSiteid(book.getSite());
        session.getBookChapterBeanDao().insert(missing);
        DownLoaderUtils.downLoad(book, 0, 0);
        DownLoadActivity manager = start(new Intent(app, DownLoadActivity.class), DownLoadActivity.class);
        waitFor(() -> "下载出错".equals(status(manager, 0)));
        // Status 4 with currentChapter 3: the three served chapters count, and the failing one is
        // not cached.
        assertEquals(4, task(book).getStatus());
        assertEquals(3, task(book).getCurrentChapter());
        assertFalse(BookManager.isChapterCached(book, "第四章"));
    }

    @Test
    public void clearEmptiesTheListTheServiceAndTheStoredTasks() {
        // Two tasks for two different books, each with start 0 and end 0.
        DownLoaderUtils.downLoad(shelve(0), 0, 0);
        DownLoaderUtils.downLoad(shelve(1), 0, 0);
        DownLoadActivity manager = start(new Intent(app, DownLoadActivity.class), DownLoadActivity.class);
        RecyclerView list = manager.findViewById(R.id.refresh_rv_content);
        assertEquals(2, list.getAdapter().getItemCount());
        // The title bar's right-hand action must empty the adapter, the task table and the
        // service's list alike.
        manager.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, session.getDownloadTaskBeanDao().count());
        assertTrue(tasks().isEmpty());
    }

    @Test
    public void aRestartedAppFindsAnUnfinishedTaskPaused() {
        BookInfo book = shelve(0);
        // the process died during the download: the stored task says downloading
        service.destroy();
        DownLoaderUtils.downLoad(book, 0, 0);
        DownloadTaskBean stored = task(book);
        stored.setStatus(1);
        stored.setCurrentChapter(1);
        session.getDownloadTaskBeanDao().update(stored);

        // The launcher activity and then a new service start as on a cold start, before the
        // manager screen reads the task.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), MainActivity.class);
        startService();
        DownLoadActivity manager = start(new Intent(app, DownLoadActivity.class), DownLoadActivity.class);
        // The stored status 1 must come back as status 3, with the matching label in the list.
        assertEquals("已暂停", status(manager, 0));
        assertEquals(3, task(book).getStatus());
    }
}

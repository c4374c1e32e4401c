/*
 * Runs shelf flows under Robolectric that either fetch catalogue pages from the server started by
 * StandInServer or read files from external storage. In the first test, a custom book is built
 * from a catalogue URL on the edit screen, then added a second time to reach the merge message,
 * then edited. In the second, followed books are refreshed against catalogue sizes recorded
 * earlier with saveSiteCate. In the third, a storage scan turns .txt files into local books. Each
 * test starts from an empty database through ShelfTest.clear and borrows ShelfTest's helpers to
 * drain the main looper, poll for background results and count list rows.
 */
package com.jallavik.pocketbook.activity;

import static com.jallavik.pocketbook.activity.ShelfTest.child;
import static com.jallavik.pocketbook.activity.ShelfTest.clickText;
import static com.jallavik.pocketbook.activity.ShelfTest.count;
import static com.jallavik.pocketbook.activity.ShelfTest.idle;
import static com.jallavik.pocketbook.activity.ShelfTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.UpDataBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.EditDialog;
import com.jallavik.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The shelf jobs that read a catalogue from the stand-in site or files from the storage: a custom
 * book, follow-updates, and local books found by the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfSiteTest {
    static final String LIST = "http://book.standin.example/book/%s/list.html";

    /**
     * Starts the server once for the class; the catalogue and follow tests fetch pages from it.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws IOException {
        StandInServer.stop();
    }

    /**
     * Empties every DAO and the follow screen's static before each test, so rows from one test
     * never show up in another's counts.
     */
    @Before
    public void setUp() {
        ShelfTest.clear();
    }

    @Test
    public void aCustomBookFromACatalogueUrlLandsOnTheShelfWithItsChapters() throws Exception {
        // The "type" extra 1 is the mode this test drives: a name, an author, then a source URL
        // typed into a dialog.
        EditBookActivity edit = Robolectric.buildActivity(EditBookActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) edit.findViewById(R.id.tv_name)).setText("青灯夜话");
        ((EditText) edit.findViewById(R.id.tv_author)).setText("林雨");
        edit.findViewById(R.id.tv_source).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.tv_sure.performClick();
        // An empty URL is refused with a toast and the dialog stays up, so the URL is set and sure
        // is tapped again.
        assertEquals("源目录不能为空", ShadowToast.getTextOfLatestToast());
        dialog.et_url.setText(String.format(LIST, "1001"));
        dialog.tv_sure.performClick();
        // The dialog closes only after the catalogue has loaded, so the test polls; the page for
        // 1001 lists 3 chapters.
        waitFor(() -> !dialog.isShowing());
        assertEquals("显示所有章节(共3章)", ((TextView) edit.findViewById(R.id.tv_chapter_num)).getText().toString());

        edit.findViewById(R.id.tv_right).performClick();
        BookInfo book = BookRepository.getInstance().getBookInfo("青灯夜话", "林雨");
        assertEquals("book.standin.example-JallaVik-" + String.format(LIST, "1001"), book.getSource());
        // Chapters are saved in the background after the save tap, so the test polls until all
        // three are in the repository.
        waitFor(() -> BookRepository.getInstance().getBookChaptersInRxs(book.getBookId(), book.getSite()).size() == 3);
        // The book appears exactly once in the book list opened without a category.
        assertEquals(1, count(Robolectric.setupActivity(MyBookListActivity.class), R.id.recylerview));

        // the same book added again, with 追更 never opened: its source is merged into the shelved one, its cover kept
        book.setImg("file:///cover.jpg");
        // Gives the shelved copy a cover so the merge below can be shown to keep it.
        BookRepository.getInstance().saveBookInfo(book, false);
        EditBookActivity again = Robolectric.buildActivity(EditBookActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) again.findViewById(R.id.tv_name)).setText("青灯夜话");
        ((EditText) again.findViewById(R.id.tv_author)).setText("林雨");
        again.findViewById(R.id.tv_source).performClick();
        EditDialog source = (EditDialog) ShadowDialog.getLatestDialog();
        source.et_url.setText(String.format(LIST, "1001"));
        source.tv_sure.performClick();
        waitFor(() -> !source.isShowing());
        // Saving a book with the same name and author as a shelved one brings up the merge
        // message.
        again.findViewById(R.id.tv_right).performClick();
        assertEquals("书架中已有这本书,源已自动合并", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("file:///cover.jpg", BookRepository.getInstance().getBookInfo("青灯夜话", "林雨").getImg());

        // its introduction edited on the edit screen (which holds a copy of the shelved book) is saved
        EditBookActivity edit2 = Robolectric.buildActivity(EditBookActivity.class, new Intent().putExtra("book", book)).setup().get();
        // Clears the session's entity cache so the later getBookInfo reads the row from the
        // database instead of returning a cached object.
        BookRepository.getInstance().getmSession().clear();
        ((EditText) edit2.findViewById(R.id.tv_introl)).setText("新简介");
        edit2.findViewById(R.id.tv_right).performClick();
        assertEquals("新简介", BookRepository.getInstance().getBookInfo("青灯夜话", "林雨").getIntrol());
    }

    /**
     * Saves a collected, followed book whose catalogue is LIST for its id, and records
     * knownChapters as its last known catalogue size through saveSiteCate; the next test expects a
     * book whose page now lists more chapters than this to be marked updated.
     */
    static BookInfo followed(String id, String name, String author, int knownChapters) {
        BookInfo book = new BookInfo();
        book.setName(name);
        book.setAuthor(author);
        book.setBookId(id);
        book.setSite("standin");
        book.setCateUrl(String.format(LIST, id));
        book.setIsCollected(true);
        book.setIsZhuigeng(true);
        BookRepository.getInstance().saveBookInfo(book, false);
        BookRepository.getInstance().saveSiteCate(new UpDataBean(null, name, author, "standin", "", knownChapters));
        return book;
    }

    @Test
    public void aFollowedBookWhoseCatalogueGrewIsMarkedUpdated() throws Exception {
        // 1001 is recorded with 2 chapters while its page has 3, so it should be flagged; 1002 is
        // recorded with 3 and is expected to stay unflagged.
        followed("1001", "青灯夜话", "林雨", 2);
        followed("1002", "北岸来信", "周晚", 3);
        // Gives the app a connected Wi-Fi network before the refresh is started.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ActivityController<BookZhuigengActivity> opened = Robolectric.buildActivity(BookZhuigengActivity.class).setup();
        BookZhuigengActivity follow = opened.get();
        follow.findViewById(R.id.tv_refresh_list).performClick();
        // The refresh button also opens HomeZhuiGengActivity; the check itself finishes later and
        // reports with a toast, hence the polling.
        assertEquals(HomeZhuiGengActivity.class.getName(), shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> "您追更的书有更新,请查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BookRepository.getInstance().getBookInfo("青灯夜话", "林雨").getIsUpdate());
        assertFalse(BookRepository.getInstance().getBookInfo("北岸来信", "周晚").getIsUpdate());
        // The stored size of the grown book is raised to the new count, 3, so the next check
        // starts from there.
        assertEquals(3, BookRepository.getInstance().getUpdataBean("青灯夜话", "林雨", "standin").getSize());
        opened.pause().stop().destroy();
        // Destroying the screen must shut down its updataThread executor, so no check keeps
        // running after the screen is gone.
        assertTrue(follow.updataThread.isShutdown());
    }

    @Test
    public void aScanFindsTwoTxtFilesAndAddsThemAsLocalBooks() throws Exception {
        // Puts three files in one folder on external storage, two .txt and one .pdf; only the two
        // .txt files should be counted.
        File folder = new File(Environment.getExternalStorageDirectory(), "novels");
        folder.mkdirs();
        for (String name : new String[]{"甲.txt", "乙.txt", "丙.pdf"}) {
            try (FileWriter writer = new FileWriter(new File(folder, name))) {
                writer.write("第一章 开始\n正文");
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Started with the launcher Intent, as the app is opened from the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.ll_local).performClick();
        ScanFileActivity scan = Robolectric.buildActivity(ScanFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The scan reports its total in tv_path once it is done; "共扫描到2本" shows that the .pdf was
        // skipped.
        waitFor(() -> "共扫描到2本".equals(((TextView) scan.findViewById(R.id.tv_path)).getText().toString()));
        idle();
        RecyclerView files = scan.findViewById(R.id.recylerview);
        // Ticks both found files before adding them.
        files.getChildAt(0).performClick();
        files.getChildAt(1).performClick();
        scan.findViewById(R.id.btn_addbook).performClick();
        idle();
        assertEquals("成功加入书架:2本", ShadowToast.getTextOfLatestToast());
        // A local book is stored with the file name, without .txt, as both its name and its
        // author.
        assertTrue(BookRepository.getInstance().getBookInfo("甲", "甲").getIsLocal());
        LocalBookActivity local = Robolectric.setupActivity(LocalBookActivity.class);
        assertEquals(2, count(local, R.id.recylerview));
        // The right button on the local books screen opens the scan again.
        local.findViewById(R.id.tv_right).performClick();
        assertEquals(ScanFileActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());

        // a local book's menu: batch edit lists the local books, 删除 deletes one
        child(local, R.id.recylerview, 0, R.id.ll_book).performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "批量管理");
        assertEquals(2, count(Robolectric.buildActivity(BacthActivity.class, shadowOf(local).getNextStartedActivity()).setup().get(), R.id.gv_book));
        child(local, R.id.recylerview, 0, R.id.ll_book).performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        // Only the deleted local book leaves the list.
        assertEquals(1, count(local, R.id.recylerview));
    }
}

/*
 * Opens a book's details from the search results and exercises its preview and full catalogue, the
 * source popup, refresh, failure dialogs and bookmarks. StandInServer runs once per class, and
 * before each test the rules are stored and DownloadService is made bindable. Details come from
 * SearchTest.details, or from a hand-built BookInfo whose source string sets which URLs are
 * fetched. CategoryActivity is started by hand or from the details screen's recorded intent.
 * Chapters, records and shelf state are checked in BookRepository.
 */
package com.jallavik.pocketbook.demo;

import static com.jallavik.pocketbook.demo.SearchTest.details;
import static com.jallavik.pocketbook.demo.SearchTest.text;
import static com.jallavik.pocketbook.demo.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.dialog.BookInfoErrorDialog;
import com.jallavik.standin.StandInServer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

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

/** A book's details and its full catalogue, opened from the search results. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {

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
        // The catalogue binds the download service to redraw its marks.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                RuntimeEnvironment.getApplication(), DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
    }

    @Test
    public void showsTheInfoAndFiveChaptersAndAddsTheBookToTheShelf() throws Exception {
        BookInfoActivity details = details("星河渡口");
        assertEquals("星河渡口", text(details, R.id.tv_name));
        assertEquals("白露", text(details, R.id.tv_author));
        // The details preview lists five chapters while the counter reports all six.
        assertEquals(5, ((ListView) details.findViewById(R.id.lv_cate)).getCount());
        assertEquals("显示所有章节(共6章)", text(details, R.id.tv_chapter_num));

        details.findViewById(R.id.ll_add_book).performClick();
        assertEquals("移除书架", text(details, R.id.tv_add_book));
        // Keeps the last shelf entry with this title. If none exists, shelved stays null and the
        // assertion fails with a NullPointerException.
        BookInfo shelved = null;
        for (BookInfo book : BookRepository.getInstance().getBookInfos()) {
            if (book.getName().equals("星河渡口")) {
                shelved = book;
            }
        }
        assertTrue(shelved.getIsCollected());
    }

    @Test
    public void opensTheFullCatalogueReversesItAndOpensAChapter() throws Exception {
        BookInfoActivity details = details("星河渡口");
        details.findViewById(R.id.tv_chapter_num).performClick();
        Intent all = shadowOf(details).getNextStartedActivity();
        // Waits until all six chapters of book 1004 on site "standin" are stored before the
        // catalogue is built.
        waitFor(() -> BookRepository.getInstance().getBookChaptersInRxs("1004", "standin").size() == 6);
        CategoryActivity catalogue = Robolectric.buildActivity(CategoryActivity.class, all).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("共6章", text(catalogue, R.id.tv_right));

        catalogue.findViewById(R.id.ll_order).performClick();
        ListView chapters = catalogue.findViewById(R.id.read_iv_category);
        // After ll_order the order is reversed, so position 0 holds the sixth and last chapter.
        assertEquals("第六章 上岸", ((BookChapterBean) chapters.getItemAtPosition(0)).getName());
        chapters.performItemClick(null, 0, 0);
        // The reader's intent is recorded on the details activity's shadow, not the catalogue's.
        Intent reader = shadowOf(details).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), reader.getComponent().getClassName());
        BookInfo book = BookRepository.getInstance().getBookInfo("星河渡口", "白露");
        // The record is keyed by the book id as a string. Reversed position 0 is chapter index 5,
        // the sixth chapter counted from zero.
        assertEquals(5, BookRepository.getInstance().getBookRecord("" + book.getId()).getChapter());
    }

    @Test
    public void aCatalogueThatFailsToParseLeadsBackToTheSourcePopup() throws Exception {
        BookInfo book = new BookInfo();
        book.setName("不存在的书");
        book.setAuthor("无名");
        // The third "-JallaVik-" part is the info URL, here also book 9999 on the same site, so
        // both the catalogue and the info page fail.
        book.setSource("standin-JallaVik-" + SearchTest.SITE + "9999/list.html-JallaVik-" + SearchTest.SITE + "9999/");
        BookInfoActivity details = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("book", book)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BookInfoErrorDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming the error dialog leaves the source popup showing, so another source can be
        // picked.
        assertTrue(details.popupWindow.isShowing());
    }

    /** A second source with no info URL after one with: its popup row opens its catalogue, and a refresh replaces it. */
    @Test
    public void aSourceWithoutAnInfoUrlOpensAndRefreshesItsCatalogue() throws Exception {
        BookInfo book = new BookInfo();
        book.setName("星河渡口");
        book.setAuthor("白露");
        // The first entry carries an info URL as a third part, and the second entry has only a
        // name and a catalogue URL.
        book.setSource("standin-JallaVik-" + SearchTest.SITE + "1004/list.html-JallaVik-" + SearchTest.SITE + "1004/"
                + ",Book.standin.example-JallaVik-http://Book.standin.example/book/1004/list.html");
        BookInfoActivity details = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("book", book)).setup().get();
        // Each step waits for the idle refresh label, so the popup click and the refresh never
        // overlap a running load.
        waitFor(() -> text(details, R.id.tv_refresh).equals("刷新目录"));
        ((ListView) details.popupWindow.getContentView().findViewById(R.id.lv_source)).performItemClick(null, 1, 1);
        waitFor(() -> text(details, R.id.tv_refresh).equals("刷新目录"));
        details.findViewById(R.id.ll_refresh).performClick();
        waitFor(() -> text(details, R.id.tv_refresh).equals("刷新目录"));
        assertEquals("显示所有章节(共6章)", text(details, R.id.tv_chapter_num));
        // After switching to the mirror and refreshing, the counts match the first source: six in
        // total, five in the preview.
        assertEquals(5, ((ListView) details.findViewById(R.id.lv_cate)).getCount());
    }

    /** The catalogue of a shelved book whose source answers nothing: order and sort wait for a list, a refresh says it failed. */
    @Test
    public void aCatalogueThatCannotBeFetchedIsNotOrderedOrShownAsRefreshed() throws Exception {
        // A type 1 catalogue reads its list from the url extra; book 9999 yields nothing, so order
        // and sort are tapped with no list loaded.
        CategoryActivity generic = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("type", 1)
                .putExtra("url", SearchTest.SITE + "9999/list.html").putExtra("title", "").putExtra("name", "无书")).setup().get();
        generic.findViewById(R.id.ll_order).performClick();
        generic.findViewById(R.id.ll_lx).performClick();
        // The sort label keeps its default text because there was no list to sort.
        assertEquals("排序", text(generic, R.id.tv_lx));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is reset so the later wait is passed only by a new toast from the refresh.
        ShadowToast.reset();

        BookInfo book = new BookInfo();
        book.setName("无书");
        book.setAuthor("无名");
        book.setBookId("9999");
        book.setSite("备用书屋");
        // Saved with false as the second argument, under bookId 9999 and site name 备用书屋, which the
        // next catalogue is given through the bookId and sistid extras.
        BookRepository.getInstance().saveBookInfo(book, false);
        CategoryActivity byRule = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("bookId", "9999")
                .putExtra("sistid", "备用书屋").putExtra("title", "").putExtra("name", "无书").putExtra("autrol", "无名")).setup().get();
        byRule.findViewById(R.id.ll_refresh).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwipeDeletesABookmarkAndATapReturnsItsChapterAndPage() throws Exception {
        BookInfoActivity details = details("星河渡口");
        details.findViewById(R.id.ll_add_book).performClick();
        // Two bookmarks, at chapter index 1 page 2 and chapter index 4 page 0.
        String marks = "[{\"chapterName\":\"第二章 灰衣客\",\"chapter\":1,\"pagePos\":2,\"text\":\"客人不说话\"},"
                + "{\"chapterName\":\"第五章 问路\",\"chapter\":4,\"pagePos\":0,\"text\":\"第五夜\"}]";
        CategoryActivity catalogue = Robolectric.buildActivity(CategoryActivity.class, new Intent()
                .putExtra("bookId", "1004").putExtra("sistid", "standin").putExtra("title", "").putExtra("isChapter", 1)
                .putExtra("name", "星河渡口").putExtra("autrol", "白露").putExtra("marks", marks)).setup().get();
        // The tab strip's first child holds the tab views, and its child 1 switches the list to
        // bookmarks.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) catalogue.findViewById(R.id.view_stype_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = catalogue.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        SwipeMenuLayout first = (SwipeMenuLayout) list.getChildAt(0);
        first.smoothOpenRightMenu(0);
        // computeScroll moves the opened menu to its end position so its button can be clicked.
        first.computeScroll();
        ((ViewGroup) first.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
        // Deleting through the first row's menu item drops the chapter index 1 bookmark, leaving
        // one.
        assertEquals(1, list.getAdapter().getItemCount());

        ShadowLooper.idleMainLooper();
        ((View) list.getChildAt(0).findViewById(R.id.tv_title_name).getParent()).performClick();
        assertEquals(200, shadowOf(catalogue).getResultCode());
        Intent back = shadowOf(catalogue).getResultIntent();
        assertEquals(4, back.getIntExtra("chapter", -1));
        assertEquals(0, back.getIntExtra("pagePos", -1));
    }
}

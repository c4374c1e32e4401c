/*
 * Exercises the shelf screens through Robolectric: categories on MyBookShelfActivity, a category's
 * books and their long-press menu on MyBookListActivity, batch edit, reading history, the gesture
 * lock for the private shelf, and the website grid. Each test starts from an empty database via
 * clear, seeds books with book, and opens screens with Robolectric. It then clicks views found by
 * row position with child or by their text with clickText. The helpers are package-static so
 * ShelfSiteTest reuses them. idle drains the main looper, and child and count call it first so
 * posted list refreshes are applied before an assertion; waitFor adds polling for work finished on
 * other threads.
 */
package com.jallavik.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.BacthAdapter;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.support.Look;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.dialog.BookDialog;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The shelf screens (categories, a category's books and their actions, batch edit, history, the
 * private shelf's lock, my websites), opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    /**
     * The database and the follow screen's static outlive a test's application: start empty.
     */
    @Before
    public void setUp() {
        clear();
    }

    /**
     * Deletes every row from every DAO in the shared session and drops the static
     * BookZhuigengActivity reference, so a previous test's screen and data cannot leak in.
     */
    static void clear() {
        BookZhuigengActivity.bookZhuigengActivity = null;
        for (AbstractDao<?, ?> dao : BookRepository.getInstance().getmSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    /**
     * Saves a collected book with author "作者" and a bookId equal to its name, then reads it back
     * so the returned object carries its database id. A non-null sortId files it under category
     * "武侠" with that id; null leaves it with no category.
     */
    static BookInfo book(String name, Long sortId) {
        BookInfo book = new BookInfo();
        book.setName(name);
        book.setAuthor("作者");
        book.setBookId(name);
        book.setSite("standin");
        book.setIsCollected(true);
        book.setSortID(sortId);
        book.setSortName(sortId == null ? null : "武侠");
        BookRepository.getInstance().saveBookInfo(book, false);
        return BookRepository.getInstance().getBookInfo(name, "作者");
    }

    /**
     * Runs every task queued on the main looper, so handlers and posted adapter refreshes take
     * effect before an assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 300 × 50 ms = 15 seconds, idling the main looper between sleeps so results
     * posted back from other threads are delivered; the test fails if the condition still does not
     * hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns a view inside the on-screen row at position, for either a RecyclerView or an
     * AbsListView. getChildAt counts laid-out children, so position is the visible index, which
     * matches the adapter position only while the list is at its top.
     */
    static View child(Activity activity, int listId, int position, int viewId) {
        idle();
        View list = activity.findViewById(listId);
        return (list instanceof RecyclerView ? ((RecyclerView) list).getChildAt(position)
                : ((AbsListView) list).getChildAt(position)).findViewById(viewId);
    }

    /**
     * Clicks a view in the dialog and returns the newest dialog, so a click that opens another
     * dialog hands that one back.
     */
    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the word: the click goes to the view under it that takes clicks, as a user's tap does. */
    static void clickText(Dialog dialog, String word) {
        // After findText locates the view showing the word, the loop climbs the parents and stops
        // at the first one with a click listener, or at the root.
        View view = MainActivityTest.findText(dialog.getWindow().getDecorView(), word);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Counts adapter items, not drawn rows, so rows scrolled off screen are included.
     */
    static int count(Activity activity, int listId) {
        idle();
        View list = activity.findViewById(listId);
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AbsListView) list).getAdapter().getCount();
    }

    @Test
    public void addsACategoryAndOpensItsBooks() {
        book("甲", 5L);
        book("乙", 5L);
        MyBookShelfActivity shelf = Robolectric.setupActivity(MyBookShelfActivity.class);
        assertEquals(2, count(shelf, R.id.recylerview));

        shelf.findViewById(R.id.tv_stype).performClick();
        // Sure with an empty name is refused with a toast; the returned dialog is the input
        // dialog, used for the second try.
        Dialog add = click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        assertEquals("新建分类名称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_keyword)).setText("言情");
        click(add, R.id.tv_sure);
        // The new category adds one row and is saved as text under the "myBookShelf" preference.
        assertEquals(3, count(shelf, R.id.recylerview));
        assertTrue(SharedPreferencesUtil.getInstance().getString("myBookShelf").contains("言情"));

        // Row 1 is the category with id 5: tapping it starts the list screen with 5 as the "id"
        // extra, and that list shows both books.
        child(shelf, R.id.recylerview, 1, R.id.rfy).performClick();
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(5L, open.getLongExtra("id", 0));
        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class, open).setup().get();
        assertEquals(2, count(list, R.id.recylerview));
    }

    @Test
    public void deletingACategoryDeletesItsBooks() {
        book("甲", 5L);
        book("乙", 5L);
        book("丙", null);
        MyBookShelfActivity shelf = Robolectric.setupActivity(MyBookShelfActivity.class);
        // A long press on a category row enters delete mode, where its img_delete is tapped next.
        child(shelf, R.id.recylerview, 1, R.id.rfy).performLongClick();
        child(shelf, R.id.recylerview, 1, R.id.img_delete).performClick();
        // Deleting category 5 removes both its books from the database, leaving only 丙, which has
        // no category.
        assertEquals(1, count(shelf, R.id.recylerview));
        assertEquals(1, BookRepository.getInstance().getBookInfos().size());
        assertEquals("丙", BookRepository.getInstance().getBookInfos().get(0).getName());
    }

    @Test
    public void aLongPressOnlyStartsDeletingAndDeletingAMiddleCategoryKeepsTheNext() {
        book("甲", 5L);
        book("乙", 6L);
        MyBookShelfActivity shelf = Robolectric.setupActivity(MyBookShelfActivity.class);
        View category = child(shelf, R.id.recylerview, 1, R.id.rfy);
        // A press held for two seconds of looper time and then released acts as a long press; the
        // row count stays at 3, so the release must not delete anything.
        category.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        category.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(3, count(shelf, R.id.recylerview));

        // Only the deleted one goes: the next category's row stays and moves up.
        View next = child(shelf, R.id.recylerview, 2, R.id.tv_name);
        child(shelf, R.id.recylerview, 1, R.id.img_delete).performClick();
        assertSame(next, child(shelf, R.id.recylerview, 1, R.id.tv_name));
    }

    @Test
    public void movingABookIntoThePrivateShelfHidesItsCacheFolder() {
        BookInfo book = book("甲", null);
        book("乙", null);
        // The cache folder is named by the book's database id and holds one site folder, standin.
        File cache = new File(Constant.BOOK_CACHE_PATH, "" + book.getId());
        assertTrue(new File(cache, "standin").mkdirs());
        MyBookListActivity list = Robolectric.setupActivity(MyBookListActivity.class);
        child(list, R.id.recylerview, 0, R.id.ll_book).performLongClick();
        // tv_sm in the book menu moves the book to the private shelf.
        click(ShadowDialog.getLatestDialog(), R.id.tv_sm);

        assertFalse(cache.exists());
        // The folder is renamed with a leading dot, so for example id 3 gives ".3/standin", and
        // the book drops out of the public list.
        assertTrue(new File(Constant.BOOK_CACHE_PATH, "." + book.getId() + "/standin").exists());
        assertTrue(BookRepository.getInstance().getBookInfo("甲", "作者").getIsSm());
        assertEquals(1, count(list, R.id.recylerview));
    }

    @Test
    public void aBooksLongPressActionsChangeTheShelf() {
        BookInfo book = book("甲", null);
        book("乙", null);
        MyBookListActivity list = Robolectric.setupActivity(MyBookListActivity.class);
        // The list is newest read first; both are unread, so find each by name.
        int first = ((BookInfo) ((AbsListView) list.findViewById(R.id.recylerview)).getAdapter().getItem(0)).getName().equals("甲") ? 0 : 1;

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_zhuigeng);
        assertTrue(BookRepository.getInstance().getBookInfo("甲", "作者").getIsZhuigeng());

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_download);
        // The download action stores a DownloadTaskBean keyed by the book id as text, with status
        // 2 right after the tap.
        assertEquals(2, BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().load(book.getId() + "").getStatus());

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_detail);
        assertEquals(BookInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.ll_all);
        assertEquals(BacthActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // 取消 only closes the menu, and both books stay.
        clickText(menu, "取消");
        assertFalse(menu.isShowing());
        assertEquals(2, count(list, R.id.recylerview));

        child(list, R.id.recylerview, first, R.id.ll_book).performLongClick();
        // Deleting also removes the book's download task.
        clickText(ShadowDialog.getLatestDialog(), "删除");
        assertNull(BookRepository.getInstance().getBookInfo("甲", "作者"));
        assertNull(BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().load(book.getId() + ""));
        assertEquals(1, count(list, R.id.recylerview));
    }

    @Test
    public void batchMovesTwoBooksToAnotherCategory() {
        book("甲", 5L);
        book("乙", 5L);
        // Stores two categories, 武侠 (5) and 言情 (7), so the move dialog lists 言情 as row 1.
        SharedPreferencesUtil.getInstance().putString("myBookShelf", "[{\"id\":5,\"name\":\"武侠\"},{\"id\":7,\"name\":\"言情\"}]");
        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class,
                new Intent().putExtra("id", 5L)).setup().get();
        child(list, R.id.recylerview, 0, R.id.ll_book).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.ll_all);
        BacthActivity bacth = Robolectric.buildActivity(BacthActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        AbsListView books = bacth.findViewById(R.id.gv_book);
        idle();
        // Ticking both books one at a time also ticks the select-all box.
        books.performItemClick(books.getChildAt(0), 0, 0);
        books.performItemClick(books.getChildAt(1), 1, 1);
        assertTrue(((android.widget.CheckBox) bacth.findViewById(R.id.cb_all)).isChecked());
        bacth.findViewById(R.id.tv_move).performClick();
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recylerview)).getChildAt(1).findViewById(R.id.rfy).performClick();
        idle();

        assertEquals(7L, (long) BookRepository.getInstance().getBookInfo("甲", "作者").getSortID());
        assertEquals(7L, (long) BookRepository.getInstance().getBookInfo("乙", "作者").getSortID());
        assertEquals(0, count(bacth, R.id.gv_book));
    }

    @Test
    public void aRecycledBatchRowKeepsEachBooksTick() {
        book("甲", null);
        book("乙", null);
        BacthActivity bacth = Robolectric.setupActivity(BacthActivity.class);
        AbsListView books = bacth.findViewById(R.id.gv_book);
        idle();
        books.performItemClick(books.getChildAt(0), 0, 0);
        // the ticked book's row is reused for the unticked one
        bacth.adapter.getView(1, books.getChildAt(0), books);
        assertTrue(bacth.adapter.getMap().get(bacth.adapter.getItem(0).getId()));
        assertFalse(bacth.adapter.getMap().get(bacth.adapter.getItem(1).getId()));

        // Repeats the check on a new adapter with plain Book items: ticking row 0 and rebinding it
        // for item "2" leaves the map as {1=true, 2=false}.
        Book a = new Book(), b = new Book();
        a.id = "1";
        b.id = "2";
        BacthAdapter adapter = new BacthAdapter(bacth, bacth, java.util.Arrays.asList(a, b));
        View row = adapter.getView(0, null, books);
        ((CheckBox) row.findViewById(R.id.cb)).setChecked(true);
        adapter.getView(1, row, books);
        assertEquals("{1=true, 2=false}", adapter.getMap().toString());
    }

    @Test
    public void aBookSheetShownAgainShowsTheNewBookAndTheFollowSheetMovesABookIntoThePrivateShelf() {
        BookInfo first = book("甲", null);
        BookInfo second = book("乙", null);
        BookDialog sheet = new BookDialog(Robolectric.setupActivity(MyBookListActivity.class));
        // On the sheet opened with the two-argument showDialog, tv_sm moves 甲 to the private
        // shelf.
        sheet.showDialog(first, 4);
        click(sheet, R.id.tv_sm);
        assertTrue(BookRepository.getInstance().getBookInfo("甲", "作者").getIsSm());

        // The same sheet object, shown again with the three-argument form, must rebind to 乙 and
        // show its ll_all row.
        sheet.showDialog(second, 0, 0);
        assertEquals("乙", ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_all).getVisibility());
    }

    @Test
    public void historyListsTheBooksReadAndClears() {
        // Two Look entries stand for two books that have been read.
        BookRepository.getInstance().saveLookBooks(new Look("1", "甲", 1L, "", "作者"));
        BookRepository.getInstance().saveLookBooks(new Look("2", "乙", 2L, "", "作者"));
        LookActivity look = Robolectric.setupActivity(LookActivity.class);
        assertEquals(2, count(look, R.id.lv_data));
        // tv_right clears the history both on screen and in the repository.
        look.findViewById(R.id.tv_right).performClick();
        assertEquals(0, count(look, R.id.lv_data));
        assertEquals(0, BookRepository.getInstance().getLookBooks().size());
    }

    /**
     * Draws a gesture on a 3×3 grid inside the largest centred square of the view. Index i sits in
     * column i % 3 and row i / 3, and a cell's centre lies at (2c+1)/6 of the side. For a 600×900
     * view the side is 600, so index 4 lands at (300, 450). The first point is a down, the rest
     * are moves, and the last point is repeated as the up.
     */
    static void draw(View lock, int... indexs) {
        float side = Math.min(lock.getWidth(), lock.getHeight());
        float x = 0, y = 0;
        for (int i = 0; i < indexs.length; i++) {
            x = (lock.getWidth() - side) / 2 + side / 6 * (indexs[i] % 3 * 2 + 1);
            y = (lock.getHeight() - side) / 2 + side / 6 * (indexs[i] / 3 * 2 + 1);
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLockIsSetTwiceAndOnlyItOpensThePrivateShelf() {
        SetLockActivity set = Robolectric.buildActivity(SetLockActivity.class, new Intent().putExtra("type", 0)).setup().get();
        idle();
        // Setting the lock needs the same pattern twice; a different second pattern shows a
        // mismatch warning and nothing is stored.
        draw(set.findViewById(R.id.cl), 0, 4, 8);
        draw(set.findViewById(R.id.cl), 0, 1, 2);
        assertEquals("与上一次绘制不一致，请重新绘制", ((TextView) set.findViewById(R.id.tvWarn)).getText().toString());
        assertNull(BookRepository.getInstance().getLock());
        draw(set.findViewById(R.id.cl), 0, 4, 8);
        Lock lock = BookRepository.getInstance().getLock();
        // The pattern is stored as its indexes, each followed by a comma.
        assertEquals("0,4,8,", lock.getPattern());

        // After saving, the set screen starts the check screen; a wrong pattern starts nothing,
        // while the saved one opens SmBookActivity.
        LockActivity check = Robolectric.buildActivity(LockActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        idle();
        draw(check.findViewById(R.id.cl), 2, 4, 6);
        assertEquals("手势密码错误，请重新绘制", ((TextView) check.findViewById(R.id.tvWarn)).getText().toString());
        assertNull(shadowOf(check).getNextStartedActivity());
        draw(check.findViewById(R.id.cl), 0, 4, 8);
        assertEquals(SmBookActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void websitesAreAddedAndDeleted() {
        MyWebsiteActivity sites = Robolectric.setupActivity(MyWebsiteActivity.class);
        // A fresh grid has one tile, the add tile, which stays last, so the loop taps it each time
        // at getCount() - 1.
        assertEquals(1, count(sites, R.id.gv_website));
        // Three attempts: the empty name is refused with a toast, which is still the latest one
        // after the loop, and the other two are added, giving 3 tiles.
        for (String[] site : new String[][]{{"", "http://book.standin.example/"}, {"书屋", "http://book.standin.example/"}, {"另一家", "http://other.example/"}}) {
            AbsListView grid = sites.findViewById(R.id.gv_website);
            grid.performItemClick(null, grid.getCount() - 1, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_name)).setText(site[0]);
            ((EditText) dialog.findViewById(R.id.et_url)).setText(site[1]);
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("网站名称和网址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(sites, R.id.gv_website));

        AbsListView grid = sites.findViewById(R.id.gv_website);
        // Tapping a site tile opens it and passes a FindSite carrying its url.
        grid.performItemClick(null, 0, 0);
        assertEquals("http://book.standin.example/", ((com.jallavik.pocketbook.bean.FindSite) shadowOf(sites)
                .getNextStartedActivity().getSerializableExtra("findSite")).url);
        // tv_right switches the grid into delete mode.
        sites.findViewById(R.id.tv_right).performClick();
        // in delete mode the add tile has no delete mark, and a site drawn into its row loses its icon
        View add = child(sites, R.id.gv_website, 2, R.id.img_delete);
        assertEquals(View.GONE, add.getVisibility());
        grid = sites.findViewById(R.id.gv_website);
        grid.getAdapter().getView(0, (View) add.getParent(), grid);
        assertNull(((ImageView) ((View) add.getParent()).findViewById(R.id.iv_img)).getDrawable());
        ((AbsListView) sites.findViewById(R.id.gv_website)).performItemClick(null, 0, 0);
        assertEquals(1, BookRepository.getInstance().getMyWebSite().size());
        assertEquals("另一家", BookRepository.getInstance().getMyWebSite().get(0).name);
    }
}

/*
 * Exercises BookRepository on Robolectric's real SQLite through the calls the app makes. Before
 * each test, the static sInstance fields of BookRepository and DaoDbHelper are cleared by
 * reflection, so getInstance opens a database for the new application instead of one bound to the
 * previous test. Helpers build a book and chapters under book id b1 and site s1. Because chapters
 * are saved asynchronously, chaptersWhenStored polls until the rows appear. The tests cover
 * merging and deleting a book, chapter-text cache paths, empty-list converters, single-row records
 * and purify rules.
 */
package com.jallavik.pocketbook.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallavik.pocketbook.bean.B_Converter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.C_Converter;
import com.jallavik.pocketbook.bean.BookRecordBean;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.gen.DaoDbHelper;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.util.BookManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data layer on Robolectric's real SQLite, through BookRepository as the app calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {

    private BookRepository repo;

    @Before
    public void openFreshDatabase() throws Exception {
        // Each test gets a new application and database; drop the singletons bound to the last one.
        for (Class<?> c : new Class<?>[]{BookRepository.class, DaoDbHelper.class}) {
            // The field name must match the singleton's static field; if it is renamed,
            // getDeclaredField throws and every test fails in setup.
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            // The field is static, so the target object is null.
            f.set(null, null);
        }
        repo = BookRepository.getInstance();
    }

    private static BookInfo book(String site, boolean sm) {
        BookInfo b = new BookInfo();
        b.setName("Book");
        b.setAuthor("Author");
        b.setBookId("b1");
        b.setSite(site);
        b.setIsSm(sm);
        return b;
    }

    private static BookChapterBean chapter(String name) {
        BookChapterBean c = new BookChapterBean();
        c.setBookId("b1");
        c.setSiteid("s1");
        c.setName(name);
        // The URL is built from the chapter name, so each chapter gets its own URL.
        c.setUrl("http://site.test/b1/" + name);
        return c;
    }

    private List<BookChapterBean> chaptersWhenStored(int n) throws InterruptedException {
        List<BookChapterBean> list = repo.getBookChaptersInRxs("b1", "s1");
        // Polls up to 100 times at 20 ms, about 2 s, then returns whatever is stored; callers
        // assert the size themselves.
        for (int i = 0; i < 100 && list.size() < n; i++) {
            Thread.sleep(20);
            list = repo.getBookChaptersInRxs("b1", "s1");
        }
        return list;
    }

    @Test
    public void bookIsSavedFoundUpdatedAndDeletedWithItsChaptersAndTask() throws Exception {
        repo.saveBookInfo(book("s0", false), false);
        Long id = repo.getBookInfo("Book", "Author").getId();
        assertNotNull(id);

        List<BookChapterBean> chapters = new ArrayList<>();
        for (String name : new String[]{"c3", "c1", "c2"}) {
            chapters.add(chapter(name));
        }
        repo.saveBookChaptersWithAsync(chapters);
        List<BookChapterBean> stored = chaptersWhenStored(3);
        assertEquals(3, stored.size());
        // Chapters come back in the order they were saved (c3, c1, c2), not sorted by name.
        assertEquals("c3", stored.get(0).getName());
        assertEquals("c2", stored.get(2).getName());

        // Saved again under the same name and author: the row is merged, and now counts the chapters.
        repo.saveBookInfo(book("s1", false), false);
        BookInfo merged = repo.getBookInfo("Book", "Author");
        assertEquals(id, merged.getId());
        assertEquals("s1", merged.getSite());
        // The merge counts the stored chapters, giving 3, and takes the last one saved, c2, as the
        // newest chapter.
        assertEquals(3, merged.getChapterCount());
        assertEquals("c2", merged.getNewChapter());
        assertEquals(1, repo.getBookInfos().size());

        DownloadTaskBean task = new DownloadTaskBean();
        // The task refers to the book through the book's id as its name, and deleteBook is
        // expected to remove it along with the book.
        task.setTaskName("" + id);
        repo.getmSession().getDownloadTaskBeanDao().insert(task);

        repo.deleteBook("Book", "Author");
        assertNull(repo.getBookInfo("Book", "Author"));
        assertTrue(repo.getBookChaptersInRxs("b1", "s1").isEmpty());
        assertEquals(0, repo.getmSession().getDownloadTaskBeanDao().count());
    }

    @Test
    public void chapterTextIsCachedWhereBookManagerLooksForIt() throws Exception {
        repo.saveChapterInfo("Book", "Author", "c1", "text");   // no such book: nothing written

        repo.saveBookInfo(book("s1", true), false);
        BookInfo stored = repo.getBookInfo("Book", "Author");
        // Before saveChapterInfo succeeds, no cached text exists for c1.
        assertFalse(BookManager.isChapterCached(stored, "c1"));
        repo.saveChapterInfo("Book", "Author", "c1", "text of c1");

        assertTrue(BookManager.isChapterCached(stored, "c1"));
        // The cache folder is a dot, then the book id, a separator and the site; for id 1 that
        // would be .1/s1 under BOOK_CACHE_PATH.
        File file = BookManager.getBookFile("." + stored.getId() + File.separator + "s1", "c1");
        assertEquals("text of c1", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(file.getPath().startsWith(Constant.BOOK_CACHE_PATH + "."));
    }

    @Test
    public void emptySourceAndBookListsComeBackEmpty() {
        // Each converter must turn an empty list back into an empty list, not a list holding one
        // empty entry.
        assertTrue(new B_Converter().convertToEntityProperty(new B_Converter().convertToDatabaseValue(new ArrayList<>())).isEmpty());
        assertTrue(new C_Converter().convertToEntityProperty(new C_Converter().convertToDatabaseValue(new ArrayList<>())).isEmpty());
    }

    @Test
    public void recordLockAndUserKeepOneRowEach() {
        // The second save for book 7 replaces the first, so chapter 4 and page position 2 are read
        // back.
        repo.saveBookRecord(new BookRecordBean("7", 1, 0, "s1"));
        repo.saveBookRecord(new BookRecordBean("7", 4, 2, "s1"));
        assertEquals(4, repo.getBookRecord("7").getChapter());
        assertEquals(2, repo.getBookRecord("7").getPagePos());

        repo.saveLock(new Lock("0,4,8,", true));
        // The later lock replaces the earlier pattern instead of adding a row.
        repo.saveLock(new Lock("2,4,6,", true));
        assertEquals("2,4,6,", repo.getLock().getPattern());

        User user = new User();
        user.setUserid("u1");
        user.setName("first");
        repo.saveUser(user);
        User again = new User();
        again.setUserid("u1");
        again.setName("second");
        // Both saves use user id u1, so the second updates the row in place and one row remains.
        repo.saveUser(again);
        assertEquals("second", repo.getUser().getName());
        assertEquals(1, repo.getmSession().getUserDao().count());
    }

    @Test
    public void purifyRulesAreQueriedPerBookAndGlobally() {
        // Four rules: one with no book id, two for b1 that differ in the second argument, and one
        // for b2.
        repo.savePurifyAndReplace(new PurifyAndReplace(null, 0, 1, "ad", "", 0, null, null, null));
        repo.savePurifyAndReplace(new PurifyAndReplace(null, 0, 0, "b1 ad", "", 0, "b1", null, null));
        repo.savePurifyAndReplace(new PurifyAndReplace(null, 1, 0, "x", "y", 0, "b1", null, null));
        repo.savePurifyAndReplace(new PurifyAndReplace(null, 0, 0, "b2 ad", "", 0, "b2", null, null));

        // The global query returns only the rule with no book id, although a book id is passed.
        List<PurifyAndReplace> global = repo.getPurifyAndReplace("b1", true, 0);
        assertEquals(1, global.size());
        assertEquals("ad", global.get(0).getContentStr());
        // The per-book query for b1 returns b1's ad rule and leaves out b1's x-to-y rule and b2's
        // rule.
        List<PurifyAndReplace> ofBook = repo.getPurifyAndReplace("b1", false, 0);
        assertEquals(1, ofBook.size());
        assertEquals("b1 ad", ofBook.get(0).getContentStr());
    }
}

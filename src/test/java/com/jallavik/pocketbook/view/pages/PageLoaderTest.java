/*
 * Robolectric tests of how PageLoader splits cached chapter text into pages and how a tap behaves
 * at the end of a book. The helper open stores a book and its chapter texts in BookRepository,
 * builds a PageView sized 480x800 and opens the book through the loader that the view hands out.
 * The first test walks every page with next() and compares the body text against the source. The
 * second test sends a tap through a SlidePageAnim whose callbacks forward to the loader.
 */
package com.jallavik.pocketbook.view.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.pages.animation.PageAnimation;
import com.jallavik.pocketbook.view.pages.animation.SlidePageAnim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    /** A web book whose chapters are cached as ReadPresenter caches them, opened in a 480x800 PageView. */
    private PageLoader open(String... texts) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BookInfo book = new BookInfo();
        book.setName("书");
        book.setAuthor("作者");
        book.setBookId("b1");
        book.setSite("site");
        // The saved book is read back by name and author, and that returned instance is the one
        // given chapters and opened.
        BookRepository.getInstance().saveBookInfo(book, false);
        book = BookRepository.getInstance().getBookInfo("书", "作者");
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            BookChapterBean chapter = new BookChapterBean();
            chapter.setName("第" + (i + 1) + "章");
            chapter.setBookId("b1");
            chapters.add(chapter);
            // The text is stored under book name, author and chapter name; the chapter bean itself
            // carries only its name and book id.
            BookRepository.getInstance().saveChapterInfo("书", "作者", chapter.getName(), texts[i]);
        }
        book.setBookChapters(chapters);
        PageView view = new PageView(activity);
        PageLoader loader = view.getPageLoader(activity, book);
        // Bounds are set before openBook, so the view already measures 480x800 when the book is
        // opened.
        view.layout(0, 0, 480, 800);
        loader.openBook(book);
        return loader;
    }

    @Test
    public void paginationKeepsEveryCharacterOnceAcrossPages() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            text.append("第").append(i).append("段，天地玄黄，宇宙洪荒，日月盈昃，辰宿列张。\n");
        }
        PageLoader loader = open(text.toString());
        StringBuilder seen = new StringBuilder();
        // A do-while reads the page that is already open before the first next(), and stops once
        // next() returns false.
        do {
            TxtPage page = loader.getmCurPage();
            // Only body lines are collected: the first titleLines lines of each page hold the
            // chapter title.
            for (String line : page.lines.subList(page.titleLines, page.lines.size())) {
                seen.append(line);
            }
        } while (loader.next());
        assertTrue(loader.getPageCount() > 2);
        // Whitespace is removed from both sides, and U+3000 from the pages, so indents and line
        // breaks added while paging do not count; a character dropped or repeated across pages
        // still fails.
        assertEquals(text.toString().replaceAll("\\s", ""), seen.toString().replaceAll("[\\s\u3000]", ""));
    }

    @Test
    public void aTapAtTheLastPageOfTheLastChapterDoesNotTurn() {
        // Each chapter is one short sentence, so after skipToChapter(1) the open page is the last
        // page of the last chapter.
        PageLoader loader = open("第一章正文。", "第二章正文。");
        loader.skipToChapter(1);
        // A one-element array lets the anonymous listener record the call.
        boolean[] noPage = {false};
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void noPage() {
                noPage[0] = true;
            }
        });
        // the animation asks the loader as PageView does
        PageAnimation anim = new SlidePageAnim(480, 800, loader.mPageView, new PageAnimation.OnPageChangeListener2() {
            @Override
            public boolean hasPrev() {
                return loader.prev();
            }

            @Override
            public boolean hasNext() {
                return loader.next();
            }

            @Override
            public void pageCancel() {
                loader.pageCancel();
            }
        });
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap on the right part of the 480-wide
        // page; the checks that follow expect noPage, no running animation and the position still
        // chapter 1, page 0.
        anim.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
        anim.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400, 400, 0));
        assertTrue(noPage[0]);
        assertFalse(anim.isRunning());
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
    }
}

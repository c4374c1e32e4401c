package com.jallavik.pocketbook.util.download;

import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import org.simple.eventbus.EventBus;

/**
 * Creates a download task for a book and hands it to DownloadService (tag "downLoad").
 */
public class DownLoaderUtils {

    /**
     * Chapters from start up to end (exclusive); end 0 means to the last chapter. The task is
     * named after the book's id and starts waiting (status 2).
     */
    public static void downLoad(BookInfo book, int start, int end) {
        DownloadTaskBean bean = new DownloadTaskBean();
        bean.setTaskName("" + book.getId());
        bean.setId(book.getId());
        bean.setBookId(book.getBookId());
        bean.setSite(book.getSite());
        bean.setBookName(book.getName());
        bean.setAuthor(book.getAuthor());
        bean.setStart(start);
        bean.setEnd(end);
        // Progress starts at the first requested chapter.
        bean.setCurrentChapter(start);
        bean.setStatus(2);
        // Saved before the event is posted, so the task exists even when no subscriber receives
        // it.
        BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().insertOrReplace(bean);
        // Reaches only subscribers registered under the tag "downLoad".
        EventBus.getDefault().post(bean, "downLoad");
    }
}

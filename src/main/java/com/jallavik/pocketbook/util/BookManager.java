package com.jallavik.pocketbook.util;

import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.contant.Constant;

import java.io.File;

/**
 * Chapter cache files: BOOK_CACHE_PATH + folder ("id/site", "." before the id for a private book)
 * + "/" + chapter name + ".nb", as BookRepository.saveChapterInfo writes them.
 */
public class BookManager {

    public static final String SUFFIX_NB = ".nb";

    /**
     * The chapter's file, with its folders created; the file itself exists only once a chapter was written.
     */
    public static File getBookFile(String folder, String fileName) {
        File file = new File(Constant.BOOK_CACHE_PATH + folder + File.separator + fileName + SUFFIX_NB);
        // Creating the folders here lets the caller open the file directly; the path always has a
        // separator, so there is a parent.
        file.getParentFile().mkdirs();
        return file;
    }

    public static boolean isChapterCached(BookInfo book, String chapterTitle) {
        // A private book's folder gets a leading dot: id 42, site 3 gives ".42/3/<title>.nb" under
        // the cache path.
        return isChapterCached((book.getIsSm() ? "." : "") + book.getId(), chapterTitle, book.getSite());
    }

    public static boolean isChapterCached(String folderId, String chapterName, String siteId) {
        return new File(Constant.BOOK_CACHE_PATH + folderId + File.separator + siteId + File.separator + chapterName + SUFFIX_NB).exists();
    }
}

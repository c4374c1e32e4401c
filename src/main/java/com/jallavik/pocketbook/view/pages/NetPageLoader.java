package com.jallavik.pocketbook.view.pages;

import android.content.Context;

import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.StreamTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A web book: chapters from its catalogue, text from the chapter files that
 * BookRepository.saveChapterInfo writes; a chapter not cached yet is asked for through
 * onLoadChapter and opened when openChapter is called.
 */
class NetPageLoader extends PageLoader {

    NetPageLoader(Context context, PageView pageView, BookInfo collBook) {
        super(context, pageView, collBook);
    }

    @Override
    protected void loadCategory() {
        // The catalogue already comes with the book. The chapter text is read or requested in
        // openChapter.
        setChapterList(mCollBook.getBookChapterList());
        openChapter();
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        return BookManager.isChapterCached(mCollBook, chapter.getTitle());
    }

    @Override
    protected String getChapterText(TxtChapter chapter) throws IOException {
        // A book with getIsSm gets a dot-prefixed folder (".<id>/<site>"); other books use
        // "<id>/<site>".
        String folder = (mCollBook.getIsSm() ? "." : "") + mCollBook.getId() + File.separator + mCollBook.getSite();
        // Chapter files are read as UTF-8.
        return StreamTool.decodeStream(new FileInputStream(BookManager.getBookFile(folder, chapter.getTitle())), "UTF-8");
    }
}

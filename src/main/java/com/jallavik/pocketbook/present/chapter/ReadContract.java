/*
 * Pairs the chapter-reading presenter and view. The presenter loads chapter bodies for a book, and
 * the view hears whether the first chapter finished or failed.
 */
package com.jallavik.pocketbook.present.chapter;

import com.hss01248.net.base.BaseContract;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.view.pages.TxtChapter;

import java.util.List;

public interface ReadContract extends BaseContract {
    interface Presenter extends BasePresenter<View> {
        void loadChapter(BookInfo collBookBean, List<TxtChapter> bookChapterList);
    }

    interface View extends BaseView {
        void finishChapter();

        void errorChapter();
    }
}

/*
 * Screen callbacks for the book detail presenter, added to the BaseView loading hooks: book info
 * with a cache flag, similar books, chapter sources or their absence, and search sources.
 */
package com.jallavik.pocketbook.present.bookdetail;

import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.SearchSource;
import com.jallavik.pocketbook.bean.SourceBean;
import com.jallavik.pocketbook.present.BaseView;

import java.util.List;

public  interface BookDetailView extends BaseView {
    void showSource(List<SourceBean> response);
    void showSourceEmpty();
    void showBookInfo(Book book, boolean isCache);
    void showSameBook(List<Book> response);
    void showSearch(List<SearchSource> response);
}

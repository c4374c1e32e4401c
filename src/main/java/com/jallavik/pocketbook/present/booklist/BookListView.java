/*
 * View callbacks for bookmark lists, single-book results and the no-data state.
 */
package com.jallavik.pocketbook.present.booklist;

import com.jallavik.pocketbook.bean.Book;

import java.util.List;

public  interface BookListView {
    void showBook(List<Book> response);
    void showBook2(List<Book> response);
    void showBook3(Book book);
    void noData();
}

/*
 * Receives the list of books that RankPresenter loaded for a key.
 */
package com.jallavik.pocketbook.present.rank;

import com.jallavik.pocketbook.bean.Book;

import java.util.List;

public interface RankView {
    void showData(List<Book> data);
}

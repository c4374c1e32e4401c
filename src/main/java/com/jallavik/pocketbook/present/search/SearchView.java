/*
 * Callbacks SearchPresent uses for hot terms, keyword results, author results and empty results.
 */
package com.jallavik.pocketbook.present.search;

import com.jallavik.pocketbook.bean.Book;

import java.util.List;

public interface SearchView {

    void getHotSearchData(List<String> data);

    void queryKeyWord(List<Book> data);

    void queryAuthor(List<Book> data);

    void nodata();
}

/*
 * Receives the chapter list that ReadPresent loaded for a novel and site.
 */
package com.jallavik.pocketbook.present.read;

import com.jallavik.pocketbook.bean.BookChapterBean;

import java.util.List;

public interface ReadView {
    void showToc(List<BookChapterBean> chapters);
}

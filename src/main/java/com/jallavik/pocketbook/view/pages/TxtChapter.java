package com.jallavik.pocketbook.view.pages;

/**
 * One chapter of the open book: from the catalogue (net books) or from the text file, where start
 * and end are the chapter body's character offsets (local books).
 */
public class TxtChapter {
    /**
     * No setters exist, so these fields are filled directly by code in this package.
     */
    String bookId;
    String link;
    String title;
    String siteId;
    int start;
    int end;

    public String getBookId() {
        return bookId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getSiteId() {
        return siteId;
    }
}

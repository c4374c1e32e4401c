/*
 * There is no no-arg constructor, so every record is built with all four values at once; the
 * setters change them afterwards.
 */
package com.jallavik.pocketbook.bean;

/**
 * Where a book was last read: chapter index (from 0) and page in it. One row per bookId.
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;
    private String site;

    /**
     * Stores the values as given with no range check, so a negative chapter or a page past the
     * chapter's end is kept as is.
     */
    public BookRecordBean(String bookId, int chapter, int pagePos, String site) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
        this.site = site;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}

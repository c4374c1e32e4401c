/*
 * Names the book by title and author together with a site id instead of by a book id, and keeps a
 * chapter name and an int size beside them under a Long id.
 */
package com.jallavik.pocketbook.bean;

/**
 * The newest chapter found for a book on a site, and the chapter count then.
 */
public class UpDataBean {
    private Long id;
    private String bookName;
    private String author;
    private String siteId;
    private String chapterName;
    private int size;

    /**
     * bookName, author, siteId and chapterName are four Strings in a row, so a swapped pair
     * compiles silently; keep this order.
     */
    public UpDataBean(Long id, String bookName, String author, String siteId, String chapterName, int size) {
        this.id = id;
        this.bookName = bookName;
        this.author = author;
        this.siteId = siteId;
        this.chapterName = chapterName;
        this.size = size;
    }

    /**
     * Leaves id and the strings null and size at 0.
     */
    public UpDataBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

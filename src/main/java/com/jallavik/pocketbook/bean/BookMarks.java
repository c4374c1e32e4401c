/*
 * Captures one saved reading spot: the book and site it belongs to, the chapter index and page
 * position, the chapter name and a text snippet for display, and the time it was made.
 */
package com.jallavik.pocketbook.bean;

/**
 * A bookmark. The reader keeps them as a JSON list in BookInfo.bookMarksList; id is the book's id.
 */
public class BookMarks {
    /**
     * Boxed, so a bookmark built with the no-arg constructor has a null id until setId runs.
     */
    private Long id;
    private String bookId;
    private String sistid;
    private String chapterName;
    private int chapter;
    private int pagePos;
    private String text;
    /**
     * This layout is fixed-width with the largest unit first, so comparing two times as strings
     * gives the same order as comparing the moments.
     */
    private String time;    //yyyy/MM/dd HH:mm:ss

    public BookMarks() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSistid() {
        return sistid;
    }

    public void setSistid(String sistid) {
        this.sistid = sistid;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

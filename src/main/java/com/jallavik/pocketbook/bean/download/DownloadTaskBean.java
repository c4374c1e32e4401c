/*
 * Carries one book's download job: the book, site, title and author it covers, the chapter range
 * from start to end, the chapter reached, the total chapter count and a status code. Only the
 * no-arg constructor exists, so every field is filled through setters.
 */
package com.jallavik.pocketbook.bean.download;

/**
 * A chapter download task of one shelf book. taskName ("" + the BookInfo id) is the key.
 * status: 1 downloading, 2 waiting, 3 paused, 4 error, 5 finished.
 */
public class DownloadTaskBean {
    private String taskName;
    private Long id;            //BookInfo 的 id
    private String bookId;
    private String site;
    private String bookName;
    private String author;
    private int start;          //起始章节序号
    /**
     * Example: start 10 with end 0, on a book whose size is 200, covers chapter 10 through the
     * last one.
     */
    private int end;            //结束章节序号, 0 表示到最后一章
    /**
     * Nothing here keeps this value between start and end; callers must do that.
     */
    private int currentChapter;
    private int size;           //章节总数
    /**
     * A new bean has 0 here, which is none of the codes 1 to 5, until setStatus runs.
     */
    private int status;

    public DownloadTaskBean() {
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Plain data holder for one reading-history entry, pairing a book's id with its name, a time
 * value, a cover image and its author; every field is set by the constructor and can be changed
 * later through its setter.
 */
package com.jallavik.pocketbook.bean.support;

/**
 * A reading-history entry; id is the book's id, so reading a book again replaces its entry.
 */
public class Look {
    private String id;
    private String bookName;
    private long time;
    private String img;
    private String author;

    /**
     * Takes the five values in field order and stores them unchecked, so null strings are kept as
     * given.
     */
    public Look(String id, String bookName, long time, String img, String author) {
        this.id = id;
        this.bookName = bookName;
        this.time = time;
        this.img = img;
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}

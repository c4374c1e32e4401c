/*
 * Serializable set of ten strings: a book id and nine addresses for that book's pages and actions.
 * The fields are public and also have getters and setters, and both ways reach the same field. An
 * instance can be built with all ten values in one call or built empty and filled in later.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class Url implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances loadable while fields
     * change compatibly. A different value makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3556250551942520085L;
    public String bookId;// book id
    public String first;// 首页
    public String info;// 书本详情
    public String dir;// 目录页
    public String down;// 下载页
    public String readend;// 阅读后面几章章节
    public String chapterlist;// 相关章节的顺序
    public String addmark;// 加入书签
    /**
     * vote and comment have accessors just as the other fields do, but their values are not
     * checked or parsed here.
     */
    public String vote;
    public String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getAddmark() {
        return addmark;
    }

    public void setAddmark(String addmark) {
        this.addmark = addmark;
    }

    public String getChapterlist() {
        return chapterlist;
    }

    public void setChapterlist(String chapterlist) {
        this.chapterlist = chapterlist;
    }

    public String getReadend() {
        return readend;
    }

    public void setReadend(String readend) {
        this.readend = readend;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Takes ten strings in field order, bookId first and comment last. They all share one type, so
     * a misplaced argument compiles and only shows up at runtime.
     */
    public Url(String bookId, String first, String info, String dir, String down, String readend, String chapterlist, String addmark, String vote, String comment) {
        this.bookId = bookId;
        this.first = first;
        this.info = info;
        this.dir = dir;
        this.down = down;
        this.readend = readend;
        this.chapterlist = chapterlist;
        this.addmark = addmark;
        this.vote = vote;
        this.comment = comment;
    }

    /**
     * Leaves every field null for callers that fill them later through setters or direct
     * assignment.
     */
    public Url() {
    }

}

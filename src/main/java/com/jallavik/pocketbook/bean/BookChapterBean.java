/*
 * Holds one catalogue entry for a book on a site: its url and name, the book's id, title and
 * author, the site id, a chapter id and a paid flag, plus a selection flag for the screen.
 * Extending CateBean makes it Serializable, so a whole entry can be handed on wherever a CateBean
 * is taken.
 */
package com.jallavik.pocketbook.bean;

import com.jallavik.pocketbook.bean.page.CateBean;

/**
 * A chapter of a book on one site. The url is the key, so saving a catalogue again replaces its
 * rows instead of adding new ones.
 */
public class BookChapterBean extends CateBean {
    private String url;
    private String name;
    private String bookId;
    /**
     * Public as well as behind getSiteid and setSiteid, so direct writes and setter writes reach
     * the same field.
     */
    public String siteid;
    private String cid;
    private boolean isVip;
    private String bookName;
    private String bookAuthor;
    private boolean select;   //界面选中,不存库

    public BookChapterBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Paired with setIsVip; there is no isVip() getter.
     */
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

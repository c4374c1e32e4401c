/*
 * Gathers a book's identity (name, author, site, book id, sources), display data (cover, intro,
 * newest and last chapter, update time), reading state (last read time, read count, bookmarks) and
 * the flags isCollected, isZhuigeng, isLocal, isSm and isUpdate. The chapter list can go along
 * when the object is serialized, since BookChapterBean is Serializable through CateBean. Several
 * booleans have two getters or two setters that reach the same field.
 */
package com.jallavik.pocketbook.bean.page;

import com.jallavik.pocketbook.bean.BookChapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * A book on the shelf (BookInfoDao). The chapter list travels with it but is not a column.
 */
public class BookInfo implements Serializable {
    /**
     * Boxed, so a new BookInfo has a null id until one is set.
     */
    private Long id;
    /**
     * The fields from name through source are public as well as behind accessors, so both paths
     * touch the same fields.
     */
    public String name;
    public String author;
    public String img;
    public String introl;
    public String site;
    public String bookId;
    /**
     * Example: two sources give one comma; each piece splits on the marker into two parts, or
     * three when an info url is present.
     */
    public String source;    //来源,逗号分隔: site-JallaVik-url[-JallaVik-infoUrl]
    public String updataTime;
    private String cateUrl;
    private String infoUrl;
    /**
     * Starts as an empty string rather than null, so it can be shown or compared before any set;
     * setNewChapter(null) gives up that guarantee.
     */
    private String newChapter = "";
    private String lastChapter;
    /**
     * The format is fixed-width with the largest unit first, so comparing these strings orders
     * books by last read time.
     */
    private String lastRead;    //yyyy-MM-dd'T'HH:mm:ss
    private String updataSource;
    private String sortName;
    /**
     * Boxed, so a book can have no sortID (null) as well as any id.
     */
    private Long sortID;
    /**
     * The whole list sits in one string, so changing one bookmark means reading, editing and
     * writing back all of them.
     */
    private String bookMarksList;    //书签, List<BookMarks> 的 JSON
    /**
     * chapterCount and readCount start at 0 on a new bean.
     */
    private int chapterCount;
    private int readCount;
    /**
     * All five flags start false on a new bean.
     */
    private boolean isCollected;
    private boolean isZhuigeng;
    private boolean isLocal;
    private boolean isSm;
    private boolean isUpdate;
    private List<BookChapterBean> bookChapterList;

    public BookInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntrol() {
        return introl;
    }

    public void setIntrol(String introl) {
        this.introl = introl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public String getCateUrl() {
        return cateUrl;
    }

    public void setCateUrl(String cateUrl) {
        this.cateUrl = cateUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getNewChapter() {
        return newChapter;
    }

    public void setNewChapter(String newChapter) {
        this.newChapter = newChapter;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public String getUpdataSource() {
        return updataSource;
    }

    public void setUpdataSource(String updataSource) {
        this.updataSource = updataSource;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public Long getSortID() {
        return sortID;
    }

    public void setSortID(Long sortID) {
        this.sortID = sortID;
    }

    public String getBookMarksList() {
        return bookMarksList;
    }

    public void setBookMarksList(String bookMarksList) {
        this.bookMarksList = bookMarksList;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Returns the same field as getIsCollected; either name works.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public boolean getIsZhuigeng() {
        return isZhuigeng;
    }

    public void setIsZhuigeng(boolean isZhuigeng) {
        this.isZhuigeng = isZhuigeng;
    }

    public boolean isZhuigeng() {
        return isZhuigeng;
    }

    /**
     * Writes the same field as setIsZhuigeng.
     */
    public void setZhuigeng(boolean isZhuigeng) {
        this.isZhuigeng = isZhuigeng;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean getIsSm() {
        return isSm;
    }

    public void setIsSm(boolean isSm) {
        this.isSm = isSm;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Returns the held list itself, not a copy, and returns null until setBookChapters runs.
     */
    public List<BookChapterBean> getBookChapterList() {
        return bookChapterList;
    }

    /**
     * Keeps the caller's list without copying it, so later changes to that list show through
     * getBookChapterList.
     */
    public void setBookChapters(List<BookChapterBean> bookChapterList) {
        this.bookChapterList = bookChapterList;
    }
}

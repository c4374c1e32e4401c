package com.jallavik.pocketbook.bean;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

public class BookData implements Serializable {
    private static final long serialVersionUID = 4859309912845201603L;
    @Id
    private long id;
    private String privateStore = "0"; //0: 在书架 1: 不在书架   11:  在推荐书架
    private String bookSourceSite = "";
    private String bookIcon;
    private String author;
    private String updateMore;
    private String bookName;
    private List<BookSource> sources;
    private String bookId;
    private String lastChapter;
    private String readChapter = "0";
    private String readPage = "0";
    private String bookSourceName; //对应sources最后一条数据SiteID 不是name
    private String bookStore ;//书架属性
    private String introl; //书架简介
    private String updataTime = "";
    private boolean isUpdata = true;
    private String sortName; //分类名称
    private Long sortID; //分类id
    private String bookMarks; //标签
    @Generated(hash = 1766444445)
    public BookData(long id, String privateStore, String bookSourceSite, String bookIcon,
            String author, String updateMore, String bookName, List<BookSource> sources,
            String bookId, String lastChapter, String readChapter, String readPage,
            String bookSourceName, String bookStore, String introl, String updataTime,
            boolean isUpdata, String sortName, Long sortID, String bookMarks) {
        this.id = id;
        this.privateStore = privateStore;
        this.bookSourceSite = bookSourceSite;
        this.bookIcon = bookIcon;
        this.author = author;
        this.updateMore = updateMore;
        this.bookName = bookName;
        this.sources = sources;
        this.bookId = bookId;
        this.lastChapter = lastChapter;
        this.readChapter = readChapter;
        this.readPage = readPage;
        this.bookSourceName = bookSourceName;
        this.bookStore = bookStore;
        this.introl = introl;
        this.updataTime = updataTime;
        this.isUpdata = isUpdata;
        this.sortName = sortName;
        this.sortID = sortID;
        this.bookMarks = bookMarks;
    }
    @Generated(hash = 569058416)
    public BookData() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrivateStore() {
        return privateStore;
    }

    public void setPrivateStore(String privateStore) {
        this.privateStore = privateStore;
    }

    public String getBookSourceSite() {
        return bookSourceSite;
    }

    public void setBookSourceSite(String bookSourceSite) {
        this.bookSourceSite = bookSourceSite;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUpdateMore() {
        return updateMore;
    }

    public void setUpdateMore(String updateMore) {
        this.updateMore = updateMore;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<BookSource> getSources() {
        return sources;
    }

    public void setSources(List<BookSource> sources) {
        this.sources = sources;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(String readChapter) {
        this.readChapter = readChapter;
    }

    public String getReadPage() {
        return readPage;
    }

    public void setReadPage(String readPage) {
        this.readPage = readPage;
    }

    public String getBookSourceName() {
        return bookSourceName;
    }

    public void setBookSourceName(String bookSourceName) {
        this.bookSourceName = bookSourceName;
    }

    public String getBookStore() {
        return bookStore;
    }

    public void setBookStore(String bookStore) {
        this.bookStore = bookStore;
    }
    public String getIntrol() {
        return introl;
    }
    public void setIntrol(String introl) {
        this.introl = introl;
    }
    public String getUpdataTime() {
        return this.updataTime;
    }
    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }
    public boolean getIsUpdata() {
        return this.isUpdata;
    }
    public void setIsUpdata(boolean isUpdata) {
        this.isUpdata = isUpdata;
    }
    public String getSortName() {
        return this.sortName;
    }
    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
    public Long getSortID() {
        return this.sortID;
    }
    public void setSortID(Long sortID) {
        this.sortID = sortID;
    }
    public String getBookMarks() {
        return this.bookMarks;
    }
    public void setBookMarks(String bookMarks) {
        this.bookMarks = bookMarks;
    }


}

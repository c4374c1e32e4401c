/*
 * Groups one site's rule fields by step. These are a search request and the parts to pick from
 * each result; a detail-page url template with its extraction rules; a catalogue url, charset,
 * type and item rules; and a content url, charset, rule and replace list. Every rule part is a
 * String, so its syntax is interpreted only by the code that applies it. hot, vip, isCheck and
 * isTop ride along as list state, and the bean holds data only and checks nothing.
 */
package com.jallavik.pocketbook.bean.page;

/**
 * The scraping rule of one site, as the rule list from the server gives it (the field names are its
 * JSON keys). The site is the key.
 */
public class RuleInfo {
    /**
     * site and name identify the rule; url, vip and updateTime are plain strings with no checks.
     */
    private String site;
    private String name;
    private String url;
    /**
     * A String, not a boolean, so test it as "1".equals(hot), which is also false when hot is
     * null.
     */
    private String hot;    //"1" 表示选中
    private String vip;
    private String updateTime;
    /**
     * Search group: where to send the query, its charset, the rule applied to the results, and one
     * field for each value taken from a result.
     */
    private String searchUrl;
    private String searchCharset;
    private String searchRule;
    private String searchBookId;
    private String searchBookName;
    private String searchAuthor;
    private String searchImg;
    private String searchIntro;
    /**
     * Example: a template ending in /%sid/%id.html, with sid 12 and id 3456, becomes /12/3456.html
     * once each placeholder is replaced by its value; %id does not occur inside %sid, so the
     * replacement order does not matter.
     */
    private String bookInfoUrl;    //含 %id 和 %sid
    private String bookInfoRule;
    private String bookName;
    private String author;
    private String img;
    private String intro;
    /**
     * Catalogue group: the url and charset to fetch, the type noted below, and the rules that pick
     * each entry and its id.
     */
    private String chapterUrl;
    private String chapterCharset;
    private String chapterType;    //"html" 或 json
    private String chapterRule;
    private String chapterItem;
    private String chapterId;
    /**
     * String.split takes a regex and | is its alternation sign, so this must be split as
     * split("\\|"); a value a|b|c yields three regexes.
     */
    private String getUrlRule;    //以 | 分隔的正则
    /**
     * Content group: the url, charset and rule for a chapter's text, followed by the replace list.
     */
    private String contentUrl;
    private String contentCharset;
    private String contentRule;
    /**
     * Example: x&y&z holds three entries; String.split("&") also drops empty entries left by a
     * trailing &.
     */
    private String contentReplace;    //以 & 分隔
    /**
     * Starts false; it is read through getIsCheck or isCheck and written through setCheck.
     */
    private boolean isCheck;
    /**
     * An int, not a boolean: isTop() and getIsTop() both return the number, and setTop writes it.
     */
    private int isTop;

    /**
     * Leaves every String null, isCheck false and isTop 0.
     */
    public RuleInfo() {
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchCharset() {
        return searchCharset;
    }

    public void setSearchCharset(String searchCharset) {
        this.searchCharset = searchCharset;
    }

    public String getSearchRule() {
        return searchRule;
    }

    public void setSearchRule(String searchRule) {
        this.searchRule = searchRule;
    }

    public String getSearchBookId() {
        return searchBookId;
    }

    public void setSearchBookId(String searchBookId) {
        this.searchBookId = searchBookId;
    }

    public String getSearchBookName() {
        return searchBookName;
    }

    public void setSearchBookName(String searchBookName) {
        this.searchBookName = searchBookName;
    }

    public String getSearchAuthor() {
        return searchAuthor;
    }

    public void setSearchAuthor(String searchAuthor) {
        this.searchAuthor = searchAuthor;
    }

    public String getSearchImg() {
        return searchImg;
    }

    public void setSearchImg(String searchImg) {
        this.searchImg = searchImg;
    }

    public String getSearchIntro() {
        return searchIntro;
    }

    public void setSearchIntro(String searchIntro) {
        this.searchIntro = searchIntro;
    }

    public String getBookInfoUrl() {
        return bookInfoUrl;
    }

    public void setBookInfoUrl(String bookInfoUrl) {
        this.bookInfoUrl = bookInfoUrl;
    }

    public String getBookInfoRule() {
        return bookInfoRule;
    }

    public void setBookInfoRule(String bookInfoRule) {
        this.bookInfoRule = bookInfoRule;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getChapterCharset() {
        return chapterCharset;
    }

    public void setChapterCharset(String chapterCharset) {
        this.chapterCharset = chapterCharset;
    }

    public String getChapterType() {
        return chapterType;
    }

    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }

    public String getChapterRule() {
        return chapterRule;
    }

    public void setChapterRule(String chapterRule) {
        this.chapterRule = chapterRule;
    }

    public String getChapterItem() {
        return chapterItem;
    }

    public void setChapterItem(String chapterItem) {
        this.chapterItem = chapterItem;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getGetUrlRule() {
        return getUrlRule;
    }

    public void setGetUrlRule(String getUrlRule) {
        this.getUrlRule = getUrlRule;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentCharset() {
        return contentCharset;
    }

    public void setContentCharset(String contentCharset) {
        this.contentCharset = contentCharset;
    }

    public String getContentRule() {
        return contentRule;
    }

    public void setContentRule(String contentRule) {
        this.contentRule = contentRule;
    }

    public String getContentReplace() {
        return contentReplace;
    }

    public void setContentReplace(String contentReplace) {
        this.contentReplace = contentReplace;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getIsTop() {
        return isTop;
    }

    public int isTop() {
        return isTop;
    }

    public void setTop(int top) {
        isTop = top;
    }
}

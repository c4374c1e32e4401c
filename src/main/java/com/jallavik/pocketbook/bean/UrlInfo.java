/*
 * Mutable holder for a site, a name, a book info url and a chapter url, with getters, setters and
 * a toString that quotes each value.
 */
package com.jallavik.pocketbook.bean;

/**
 * 存url返回数据的bean类
 */
public class UrlInfo {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly as well as through the accessors.
     */
    String site;
    String name;
    String bookinfourl;
    String chapterurl;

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

    public String getBookinfourl() {
        return bookinfourl;
    }

    public void setBookinfourl(String bookinfourl) {
        this.bookinfourl = bookinfourl;
    }

    public String getChapterurl() {
        return chapterurl;
    }

    public void setChapterurl(String chapterurl) {
        this.chapterurl = chapterurl;
    }

    @Override
    public String toString() {
        return "UrlInfo{" +
                "site='" + site + '\'' +
                ", name='" + name + '\'' +
                ", bookinfourl='" + bookinfourl + '\'' +
                ", chapterurl='" + chapterurl + '\'' +
                '}';
    }
}

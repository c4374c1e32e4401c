/*
 * Mutable data holder for one fetched page: its title, its own url, the url of the page after it,
 * the text content, and two boolean flags. Every value passes straight through getters and setters
 * with no checks, and a new instance starts with null strings and both flags false. The boolean
 * getters use the get prefix, so callers read the flags with getRec and getNovel.
 */
package com.jallavik.pocketbook.bean;

public class HtmlModel {

    /**
     * title of the content
     */
    private String title;

    /**
     * 当前页的url
     */
    private String url;

    /**
     * 下一页的url
     */
    private String suburl;

    /**
     * 文本内容
     */
    private String content;

    /**
     * 是否是推荐页
     */
    private boolean rec;

    /**
     * 是否是小说页面
     */
    private boolean novel;

    public boolean getNovel() {
        return novel;
    }

    public void setNovel(boolean novel) {
        this.novel = novel;
    }

    public boolean getRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }

    public String getSuburl() {
        return suburl;
    }

    public void setSuburl(String suburl) {
        this.suburl = suburl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field, including the whole content text, so the result can be as long as
        // the page itself; null fields print as the word null.
        return "HtmlModel{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", suburl='" + suburl + '\'' +
                ", content='" + content + '\'' +
                ", rec=" + rec +
                ", novel=" + novel +
                '}';
    }
}

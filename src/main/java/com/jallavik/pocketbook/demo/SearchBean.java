/*
 * Serializable data holder for one hit of the whole-web search, so a hit can be put into an Intent
 * or Bundle extra; it has only fields with plain getters and setters and no logic.
 */
package com.jallavik.pocketbook.demo;

import java.io.Serializable;

/**
 * A hit of the whole-web search. source holds the ','-joined "suburl-JallaVik-url" entries.
 */
public class SearchBean implements Serializable {
    private String url;
    private String title;
    private String suburl;
    private String content;
    private String source;
    /**
     * Both flags stay false until set; their getters use the get prefix rather than is.
     */
    private boolean rec;
    private boolean novel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuburl() {
        return suburl;
    }

    public void setSuburl(String suburl) {
        this.suburl = suburl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean getRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }

    public boolean getNovel() {
        return novel;
    }

    public void setNovel(boolean novel) {
        this.novel = novel;
    }
}

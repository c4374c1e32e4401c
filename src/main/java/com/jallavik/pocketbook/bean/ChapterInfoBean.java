/*
 * Only the implicit constructor exists, so title and body are null until their setters fill them.
 */
package com.jallavik.pocketbook.bean;

/**
 * A fetched chapter: its title and text.
 */
public class ChapterInfoBean {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}

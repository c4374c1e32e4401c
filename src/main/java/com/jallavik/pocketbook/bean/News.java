/*
 * Public-field holder that pairs an id and a title with a url.
 */
package com.jallavik.pocketbook.bean;

public class News {
    public String id;
    public String title;
    public String url;
}

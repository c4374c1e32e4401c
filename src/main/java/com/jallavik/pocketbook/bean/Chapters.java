/*
 * Holds a status code, an info text and a chapter list.
 */
package com.jallavik.pocketbook.bean;

import java.util.List;

public class Chapters {

    public int status;
    public String info;
    public List<BookChapterBean> data;
}

package com.jallavik.pocketbook.view.pages;

import java.util.List;

/**
 * One page of the open chapter, as PageLoader.getmCurPage() returns it. lines holds the page's
 * text lines, the chapter title's lines first on the first page; a line that ends a paragraph
 * ends with "\n".
 */
public class TxtPage {
    public int position;
    public String title;
    /**
     * Count of leading entries in lines that belong to the title; only the first page has any.
     */
    public int titleLines;
    public List<String> lines;
    /** Body characters on the pages before this one, to keep the place when re-paginating. */
    int charStart;
}

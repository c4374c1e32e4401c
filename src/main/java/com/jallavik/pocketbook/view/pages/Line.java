package com.jallavik.pocketbook.view.pages;

/**
 * A text line of the page; it ends with "\n" when it ends a paragraph.
 */
public class Line {
    private String lineData;

    public String getLineData() {
        return lineData;
    }

    /**
     * ShowLine keeps the raw line with its "\n", so listeners can still see paragraph ends.
     */
    public void setLineData(String lineData) {
        this.lineData = lineData;
    }
}

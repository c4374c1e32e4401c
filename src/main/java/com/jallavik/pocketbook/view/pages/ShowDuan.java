package com.jallavik.pocketbook.view.pages;

import java.util.List;

/**
 * A paragraph of the drawn page, as read aloud: its lines and its text.
 */
public class ShowDuan {
    /**
     * Both fields start null; the setter keeps the caller's list itself and the getter returns
     * that same list.
     */
    private List<ShowLine> lineData;
    private String duanStr;

    public List<ShowLine> getLineData() {
        return lineData;
    }

    public void setLineData(List<ShowLine> lineData) {
        this.lineData = lineData;
    }

    public String getDuanStr() {
        return duanStr;
    }

    public void setDuanStr(String duanStr) {
        this.duanStr = duanStr;
    }
}

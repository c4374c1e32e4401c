/*
 * Sorts chapter and book lists in place by numeric keys pulled out of strings, and returns the
 * same list it was given. Each key joins every digit of the string into one long, so the
 * comparators compare numbers rather than text.
 */
package com.jallavik.pocketbook.util;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortList {

    public List<BookChapterBean> sortList(List<BookChapterBean> pList) {
        Collections.sort(pList, new Comparator<BookChapterBean>() {
            public int compare(BookChapterBean o1, BookChapterBean o2) {

                // Ascending by URL digits, so "/b/2.html" (key 2) sorts before "/b/10.html" (key
                // 10).
                return (getLong(o1.getUrl()) < getLong(o2.getUrl())) ? -1 : (getLong(o1.getUrl()) == getLong(o2.getUrl())) ? 0 : 1;
            }
        });
        return pList;
    }
    // updataMethod：0 按最近阅读排序，1 按更新时间排序
    public List<BookInfo> sortBookInfos(List<BookInfo> pList,int updataMethod) {
        // Both modes put the largest key first; any other updataMethod returns the list unchanged.
        if (updataMethod == 0){
            Collections.sort(pList, new Comparator<BookInfo>() {
                public int compare(BookInfo o1, BookInfo o2) {

                    return (getLong(o1.getLastRead()) > getLong(o2.getLastRead())) ? -1 : (getLong(o1.getLastRead()) == getLong(o2.getLastRead())) ? 0 : 1;
                }
            });
        }else if (updataMethod == 1){
            Collections.sort(pList, new Comparator<BookInfo>() {
                public int compare(BookInfo o1, BookInfo o2) {

                    return (getLong(o1.getUpdataTime()) > getLong(o2.getUpdataTime())) ? -1 : (getLong(o1.getUpdataTime()) == getLong(o2.getUpdataTime())) ? 0 : 1;
                }
            });
        }

        return pList;
    }


    /**
     * Example: "/book/12/345.html" gives 12345. A null, empty or digit-free string gives 0, and
     * more digits than a long can hold make parseLong throw NumberFormatException.
     */
    private static long getLong(String old) {
        String end = "";
        if (old != null && !old.equals("")) {
            for (int i = 0; i < old.length(); i++) {
                if (old.charAt(i) >= '0' && old.charAt(i) <= '9') {
                    end += old.charAt(i);
                }
            }
            if(end.equals("")){
                end="0";
            }
            return Long.parseLong(end);
        }
        return 0;
    }


}

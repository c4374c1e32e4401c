/*
 * Holds the statistics of one book, keyed by bookId, in eleven public String fields. These are
 * visit counts, mark, vote and download counts, and three rating values. Every field also has a
 * getter and setter that read or write it directly, so field access and accessor access give the
 * same result. Values are kept as text and never parsed here, so they may be null or non-numeric.
 * The class is Serializable with a fixed version id.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class Data  implements Serializable {
    /**
     * Fixes the serialization version so that data written by earlier builds can still be read
     * after compatible changes; if this value is changed, old serialized Data streams can no
     * longer be read.
     */
    private static final long serialVersionUID = -1982770820287066159L;
    /**
     * Every field starts as null unless it is set by the full constructor, a setter or direct
     * assignment.
     */
    public String bookId;
    public String allvisit;
    public String monthvisit;
    public String weekvisit;
    public String dayvisit;
    public String marknum;
    public String votenum;
    public String downnum;
    public String star;     //评分
    public String starnum;  //评分人数
    public String starval;   //匹配网页的评分数值

    public String getStarval() {
        return starval;
    }

    public void setStarval(String starval) {
        this.starval = starval;
    }

    public String getStarnum() {
        return starnum;
    }

    public void setStarnum(String starnum) {
        this.starnum = starnum;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getDownnum() {
        return downnum;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public String getVotenum() {
        return votenum;
    }

    public void setVotenum(String votenum) {
        this.votenum = votenum;
    }

    public String getMarknum() {
        return marknum;
    }

    public void setMarknum(String marknum) {
        this.marknum = marknum;
    }

    public String getDayvisit() {
        return dayvisit;
    }

    public void setDayvisit(String dayvisit) {
        this.dayvisit = dayvisit;
    }

    public String getWeekvisit() {
        return weekvisit;
    }

    public void setWeekvisit(String weekvisit) {
        this.weekvisit = weekvisit;
    }

    public String getMonthvisit() {
        return monthvisit;
    }

    public void setMonthvisit(String monthvisit) {
        this.monthvisit = monthvisit;
    }

    public String getAllvisit() {
        return allvisit;
    }

    public void setAllvisit(String allvisit) {
        this.allvisit = allvisit;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Arguments follow the field order, monthvisit before weekvisit and dayvisit; all are Strings,
     * so positional calls must follow this order.
     */
    public Data(String bookId, String allvisit, String monthvisit, String weekvisit, String dayvisit, String marknum, String votenum, String downnum, String star, String starnum, String starval) {
        this.bookId = bookId;
        this.allvisit = allvisit;
        this.monthvisit = monthvisit;
        this.weekvisit = weekvisit;
        this.dayvisit = dayvisit;
        this.marknum = marknum;
        this.votenum = votenum;
        this.downnum = downnum;
        this.star = star;
        this.starnum = starnum;
        this.starval = starval;
    }

    /**
     * Leaves every field null; callers then fill the fields one by one through setters or the
     * public fields.
     */
    public Data() {
    }

}

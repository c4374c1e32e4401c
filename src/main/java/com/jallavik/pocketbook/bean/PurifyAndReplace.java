/*
 * Mutable record of one text rule, keyed by a Long id and a string bookId. It holds a target
 * string, a replacement string, start and end strings, and three int flags. The class applies no
 * rule itself and only stores values, set either through the nine-argument constructor or through
 * the empty constructor followed by setters.
 */
package com.jallavik.pocketbook.bean;

public class PurifyAndReplace {

    /**
     * The id is a boxed Long, so it can be null, and the empty constructor leaves it null.
     */
    private Long id;
    /**
     * isReplace, isAll and isRegular are ints, not booleans, and nothing here limits their values,
     * so what each value means is left to the code that reads them.
     */
    private int isReplace;
    private int isAll;
    private String contentStr;
    private String newContentStr;
    private int isRegular;
    private String bookId;
    private String starStr;
    private String endStr;

    /**
     * Assigns arguments in field order: contentStr comes before newContentStr and starStr before
     * endStr. Because these share a type, swapping two of them still compiles.
     */
    public PurifyAndReplace(Long id, int isReplace, int isAll, String contentStr, String newContentStr, int isRegular, String bookId, String starStr, String endStr) {
        this.id = id;
        this.isReplace = isReplace;
        this.isAll = isAll;
        this.contentStr = contentStr;
        this.newContentStr = newContentStr;
        this.isRegular = isRegular;
        this.bookId = bookId;
        this.starStr = starStr;
        this.endStr = endStr;
    }
    /**
     * Leaves all three int flags at 0 and every reference field null until setters run.
     */
    public PurifyAndReplace() {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(int isReplace) {
        this.isReplace = isReplace;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getNewContentStr() {
        return newContentStr;
    }

    public void setNewContentStr(String newContentStr) {
        this.newContentStr = newContentStr;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(int isRegular) {
        this.isRegular = isRegular;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getStarStr() {
        return starStr;
    }

    public void setStarStr(String starStr) {
        this.starStr = starStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }
}

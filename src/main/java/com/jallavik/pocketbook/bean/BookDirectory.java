package com.jallavik.pocketbook.bean;

/**
 * A row of the book list screen; type (0 to 4) picks the row's kind.
 */
public class BookDirectory {
    /**
     * Nothing here checks type; an int outside 0 to 4 is kept as is.
     */
    public int type;
    public String name;
}

/*
 * Holds one source of a book as four public Strings; B_Converter turns lists of these into joined
 * JSON text and back.
 */
package com.jallavik.pocketbook.bean;

public class BookSource {
    public String name;
    public String site;
    public String bookId;
    public String url;

    @Override
    public String toString() {
        return "BookSource{" +
                "name='" + name + '\'' +
                ", site='" + site + '\'' +
                ", bookId='" + bookId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

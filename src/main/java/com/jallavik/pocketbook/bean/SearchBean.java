/*
 * Groups one Category, Novel, Last and Author object in public fields.
 */
package com.jallavik.pocketbook.bean;

public class SearchBean {

    public Category category;
    public Novel novel;
    public Last last;
    public Author author;



}

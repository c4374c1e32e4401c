/*
 * Public-field holder for a name, a url and a type string.
 */
package com.jallavik.pocketbook.bean;

public class SearchSource {

    public String name;
    public String url;
    public String type;
}

/*
 * Public-field holder of seven strings, including weight, with no parsing or checks.
 */
package com.jallavik.pocketbook.bean;

public class Site {
    public String url;
    public String name;
    public String isoriginal;

    public String id;
    public String key;
    public String desc;

    public String weight;
}

/*
 * Public-field holder of an id, a name, an int img value and a selection flag, all set by one
 * constructor.
 */
package com.jallavik.pocketbook.bean;

public class ThemeBean {

    public int id;
    public boolean isSelect = false;
    public String name;
    public int img;

    public ThemeBean(int id, String name, int img, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.isSelect = isSelect;
    }
}

/*
 * Pairs a string id with a display name; being Serializable, it can be put whole into an Intent or
 * Bundle.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves id and name null.
     */
    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

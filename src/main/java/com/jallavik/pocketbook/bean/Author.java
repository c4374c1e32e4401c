package com.jallavik.pocketbook.bean;

import java.io.Serializable;

/**
 * The author of a Book; the name is the key (Book.setAuthor copies it into Book.name).
 */
public class Author implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the default one Java
     * computes.
     */
    private String name;

    public Author(String name) {
        this.name = name;
    }

    public Author() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds an entry's Long id with public name and url fields that also have accessors.
 */
package com.jallavik.pocketbook.bean;

/**
 * A site the user saved: name and url.
 */
public class MyWebsite {
    private Long id;
    public String name;
    public String url;

    /**
     * Takes the id as given; passing null leaves it unset, as the no-arg constructor does.
     */
    public MyWebsite(Long id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public MyWebsite() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

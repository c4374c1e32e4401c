/*
 * Keeps an id with a chapter name and a time, all three as plain strings; the time is not parsed
 * here.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

/**
 * The newest chapter of a Book: its name and update time.
 */
public class Last implements Serializable {
    private String id;
    /**
     * Public as well as behind accessors, so direct field access and getName or getTime see the
     * same values.
     */
    public String name;
    public String time;

    public Last(String id, String name, String time) {
        this.id = id;
        this.name = name;
        this.time = time;
    }

    public Last() {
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

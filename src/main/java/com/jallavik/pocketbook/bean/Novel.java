/*
 * Carries a novel's id, name, cover and intro as strings; it is Serializable, so it can be handed
 * on whole in an Intent.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class Novel implements Serializable {
    private String id;
    private String name;
    /**
     * The base this path is relative to is not held here.
     */
    private String cover;   //封面,相对路径
    private String intro;

    /**
     * All four parameters are Strings, so swapping two of them compiles without warning; keep the
     * order id, name, cover, intro.
     */
    public Novel(String id, String name, String cover, String intro) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.intro = intro;
    }

    public Novel() {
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}

/*
 * Serializable pairing of a Novel with the Source it came from, plus an int id that toString
 * prints. Default Java serialization writes novel and source along with the object, so each one
 * that is not null must itself be serializable at runtime.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class SearchBook implements Serializable {
    private Novel novel;
    private Source source;
    private int id;

    public Novel getNovel() {
        return novel;
    }

    public void setNovel(Novel novel) {
        this.novel = novel;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "SearchBook{" +
                "novel=" + novel +
                ", source=" + source +
                ", id=" + id +
                '}';
    }
}

/*
 * Serializable public-field holder of seven strings. It declares no serialVersionUID, so the JVM
 * derives one from the class shape, and editing the fields changes that value. toString lists
 * every field with each value quoted.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class SourceBean implements Serializable {
    public String id;
    public String time;
    public String oid;
    public String siteid;
    public String name;
    public String url;
    public String sitename;

    @Override
    public String toString() {
        return "SourceBean{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", oid='" + oid + '\'' +
                ", siteid='" + siteid + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", sitename='" + sitename + '\'' +
                '}';
    }
}

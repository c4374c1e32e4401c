/*
 * Holds a site name and url; with only the implicit constructor, both stay null until set.
 */
package com.jallavik.pocketbook.bean;

/**
 * One saved site in the cloud file webdata.json.
 */
public class WebData {
    private String sitename;
    private String url;

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

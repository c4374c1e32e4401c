/*
 * Serializable description of one origin of a book: an id on that site, a name, url, key, order id
 * and host, all stored as strings. Instances are built either with the six-argument constructor or
 * empty and filled through setters, and no field is checked.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

/**
 * 类似详细目录接口里的sources里的每一个对象
 */
public class Source implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier serialized streams readable as long as field
     * changes stay compatible. Changing this number makes those streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7559043127859584864L;
    private String siteid;    //来源的书的唯一标识
    private String sitename;
    private String siteurl;
    private String sitekey;
    private String orderid;
    private String sitehost;

    public String getSitehost() {
        return sitehost;
    }

    public void setSitehost(String sitehost) {
        this.sitehost = sitehost;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSitekey() {
        return sitekey;
    }

    public void setSitekey(String sitekey) {
        this.sitekey = sitekey;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    /**
     * Argument order matches field order, with orderid before sitehost. All six are strings, so
     * swapped arguments are not caught at compile time.
     */
    public Source(String siteid, String sitename, String siteurl, String sitekey, String orderid,String sitehost) {
        this.siteid = siteid;
        this.sitename = sitename;
        this.siteurl = siteurl;
        this.sitekey = sitekey;
        this.orderid = orderid;
        this.sitehost = sitehost;
    }

    /**
     * Leaves all six fields null so they can be filled later through the setters.
     */
    public Source() {

    }

}

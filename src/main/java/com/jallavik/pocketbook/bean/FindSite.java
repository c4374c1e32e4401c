/*
 * Plain Serializable holder with four public string fields and no behaviour.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

/**
 * 关于发现界面书源的bean类
 */
public class FindSite implements Serializable {
    public String title;
    public String url;
    public String icon;
    public String sitename;
}

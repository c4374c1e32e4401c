/*
 * Groups a title, its color text and a list of FindSite entries.
 */
package com.jallavik.pocketbook.bean;

import java.util.List;

public class FindBean {
    public String title;
    public String titleColor;
    public List<FindSite> data;
}

package com.jallavik.pocketbook.bean.guaogao;

/**
 * An ad: its count url, download start/end report urls and the app to download.
 */
public class GuanGao {
    /**
     * Starts as an empty string; the other three start null.
     */
    public String count_url = "";
    public String sdown_url;
    public String edown_url;
    public String gotourl;
}

/*
 * Keeps the version as a public int, and the time and the two domain values as unparsed strings.
 */
package com.jallavik.pocketbook.bean.page;

/**
 * The version and domains of the rule set the server sends.
 */
public class Rule {
    /**
     * On a bean from the no-arg constructor this reads 0.
     */
    public int version;
    private String time;
    private String recommenddomain;
    private String bandomain;

    /**
     * time, recommenddomain and bandomain are three Strings in a row, so swapping two of them
     * compiles silently; keep this order.
     */
    public Rule(int version, String time, String recommenddomain, String bandomain) {
        this.version = version;
        this.time = time;
        this.recommenddomain = recommenddomain;
        this.bandomain = bandomain;
    }

    public Rule() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecommenddomain() {
        return recommenddomain;
    }

    public void setRecommenddomain(String recommenddomain) {
        this.recommenddomain = recommenddomain;
    }

    public String getBandomain() {
        return bandomain;
    }

    public void setBandomain(String bandomain) {
        this.bandomain = bandomain;
    }
}

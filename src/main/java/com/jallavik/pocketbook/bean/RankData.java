/*
 * Serializable name and key pair, set by its only constructor and still publicly mutable
 * afterwards.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class RankData implements Serializable {
    public RankData(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public  String name;
    public  String key;
}

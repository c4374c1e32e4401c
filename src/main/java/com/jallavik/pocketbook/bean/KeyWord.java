package com.jallavik.pocketbook.bean;

/**
 * A search keyword; the text itself is the key.
 */
public class KeyWord {
    private String key;

    /**
     * The only constructor, so every KeyWord is made with a key argument, possibly null.
     */
    public KeyWord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

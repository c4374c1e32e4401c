/*
 * Keeps a user's id, display name and avatar as three strings, set all at once through the
 * constructor or one by one.
 */
package com.jallavik.pocketbook.bean;

/**
 * The signed-in user; the user id is the key.
 */
public class User {
    private String userid;
    private String name;
    private String avatar;

    /**
     * All three parameters are Strings, so their order must match userid, name, avatar.
     */
    public User(String userid, String name, String avatar) {
        this.userid = userid;
        this.name = name;
        this.avatar = avatar;
    }

    public User() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

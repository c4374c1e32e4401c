/*
 * Has no setters, so only reflection, such as a JSON parser, can fill id, name and avatar.
 */
package com.jallavik.pocketbook.bean.login;

/**
 * The login reply.
 */
public class LoginBean {
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}

/*
 * Receives the User after a successful third-party login.
 */
package com.jallavik.pocketbook.present.my;

import com.jallavik.pocketbook.bean.User;

public interface MyView {
    void Login(User user);
}

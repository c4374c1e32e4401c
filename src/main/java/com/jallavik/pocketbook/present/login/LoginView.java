/*
 * Receives either the parsed LoginBean or an error message meant for display from LoginPresent.
 */
package com.jallavik.pocketbook.present.login;

import com.jallavik.pocketbook.bean.login.LoginBean;

public interface LoginView  {
    void loginSuccess(LoginBean bean);
    void loginError(String msgCanShow);
}

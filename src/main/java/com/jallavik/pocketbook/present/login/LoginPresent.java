/*
 * Sends a username and password to /user/login.json asynchronously. On success the body is parsed
 * with a fresh Gson into a LoginBean for loginSuccess. On failure the message meant for display
 * goes to loginError.
 */
package com.jallavik.pocketbook.present.login;

import com.google.gson.Gson;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.login.LoginBean;

public class LoginPresent {

    private LoginView mView;

    public LoginPresent(LoginView mView) {
        this.mView = mView;
    }

    public void submit(String username, String pwd) {
        HttpUtil.buildStringRequest("/user/login.json")
                .addParam("username", username)
                .addParam("password", pwd)
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        Gson gson = new Gson();
                        // The body is mapped straight onto LoginBean, and any status it carries is
                        // left for the view to check.
                        LoginBean bean = gson.fromJson(response, LoginBean.class);
                        mView.loginSuccess(bean);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        mView.loginError(msgCanShow);
                    }
                }).getAsync();

    }
}

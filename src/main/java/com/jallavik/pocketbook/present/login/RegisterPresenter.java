/*
 * Posts a username, a password and device_type 4 to /user/register.json asynchronously. The raw
 * responseStr goes to success without parsing, and the error message meant for display goes to
 * error.
 */
package com.jallavik.pocketbook.present.login;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;

public class RegisterPresenter {
    private RegisterView mView;

    public RegisterPresenter(RegisterView mView) {
        this.mView = mView;
    }

    public void toRegister(String username,String pwd){
        HttpUtil.buildStringRequest("/user/register.json")
                .addParam("username",username)
                .addParam("password",pwd)
                .addParam("device_type","4")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                    // Success here means only that the request succeeded; the view interprets the
                    // body.
                    mView.success(responseStr);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        mView.error(msgCanShow);
                    }
                }).getAsync();
    }
}

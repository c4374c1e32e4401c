/*
 * Sends a third-party login with platform, openid, name, avatar and device_type 3 to
 * /third/login.json asynchronously. The response text is parsed with the inherited gson into a
 * User. A non-null userid counts as success: the user is saved through the BookRepository
 * singleton before MyView.Login is called. Otherwise a 登录失败 toast is shown, and network errors go
 * to the base listener's onError without reaching the view.
 */
package com.jallavik.pocketbook.present.my;

import com.hss01248.net.base.BasePresent;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;

public class MyPresent extends BasePresent {
    MyView mView;

    public MyPresent(MyView mView) {
        this.mView = mView;
    }


    /**
     * 三方  登录
     */
    public void Login(String platform, String uid, String name, String iconurl) {
        HttpUtil.buildStringRequest("/third/login.json")
                .addParam("platform", platform)
                .addParam("openid", uid)
                .addParam("name", name)
                .addParam("avatar", iconurl)
                .addParam("device_type","3")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        MyLog.e("isFromCache:"+isFromCache+":"+responseStr);
                        User user = gson.fromJson(responseStr, User.class);
                        // A body that parses but lacks a userid is treated as a failed login even
                        // though the request itself succeeded.
                        if (user.getUserid() != null) {
                            BookRepository.getInstance().saveUser(user);
                            mView.Login(user);
                        }else {
                            ToastUtils.showSingleToast("登录失败");
                        }
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }
}

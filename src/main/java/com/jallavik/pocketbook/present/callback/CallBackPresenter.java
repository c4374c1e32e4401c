/*
 * Sends feedback text, the qq field and a type to the feedback endpoint, then reports the outcome
 * to a CallBackView as a short message.
 */
package com.jallavik.pocketbook.present.callback;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;

public class CallBackPresenter {

    CallBackView mView;

    public CallBackPresenter(CallBackView mView) {
        this.mView = mView;
    }

    public void submit(String content,String qq,String type){
        HttpUtil.buildStringRequest("/system/feedback.json")
                .addParam("content",content)
                .addParam("qq",qq)
                .addParam("type",type)
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        // Success is a substring check on the raw reply, so any reply containing
                        // "success" counts. Any other reply reports "失败", and network errors never
                        // reach the view.
                        if (response.contains("success")){
                            mView.callback("成功");
                        }else{
                            mView.callback("失败");
                        }
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }
}

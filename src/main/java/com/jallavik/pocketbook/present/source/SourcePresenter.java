/*
 * Loads the list of SourceBean entries for a novel id and shows it in a SourceView. showSource
 * sends one asynchronous JSON request. A list response goes to the view if one is set, and an
 * empty response triggers no action at all.
 */
package com.jallavik.pocketbook.present.source;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.SourceBean;

import java.util.List;

public class SourcePresenter {

    SourceView mView;

    public SourcePresenter(SourceView view) {
        mView = view;
    }

    public void showSource(String novelid) {
        HttpUtil.buildJsonRequest("/chapter/same.json", SourceBean.class)
                .addParam("novelid", novelid)
                .setCacheMode(5)
                .callback(new MyNetListener<SourceBean>() {

                    @Override
                    public void onSuccess(SourceBean response, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<SourceBean> response, String resonseStr, boolean isFromCache) {
                        if (mView != null) {
                            mView.showSource(response);
                        }
                    }

                    // Left empty and without a super call, so neither the view nor the listener's
                    // default empty handling is told about an empty result.
                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                })
                .getAsync();
    }
}

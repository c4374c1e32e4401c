/*
 * Loads startup data for the splash screen and feeds it to a SplashView. getSource fires the rule
 * request and then the site list request, both asynchronously, so neither waits for the other. The
 * site list goes to the view, and a failed site request also shows a toast. getGg separately loads
 * the news list for the view. The rule response here is received but not passed on.
 */
package com.jallavik.pocketbook.present.splash;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.News;
import com.jallavik.pocketbook.bean.Site;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.util.ToastUtils;

import java.util.List;

public class SplashPresenter {

    private SplashView mView;

    public SplashPresenter(SplashView view) {
        mView = view;
    }

    /**
     * getRule is started before the site request but not awaited, so the two responses may arrive
     * in either order.
     */
    public void getSource() {
        getRule();
        HttpUtil.buildJsonRequest("/system/site.json", Site.class)
                .setCacheMode(5)
                .callback(new MyNetListener<Site>() {

                    @Override
                    public void onSuccess(Site response, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<Site> response, String resonseStr, boolean isFromCache) {
                        if (mView != null) {
                            mView.getSource(response);
                        }
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                        // Shows a fixed message in a single toast after the listener's default
                        // error handling.
                        ToastUtils.showSingleToast("网络异常");
                    }

                })
                .getAsync();
    }

    /**
     * Sends the app type from Constant with the version fixed at 2 and juhe at 1. SplashPresenter2
     * instead sends the version of the stored Rule.
     */
    public void getRule() {
        HttpUtil.buildStringRequest("/system/rule")
                .addParam("type", Constant.type)
                .addParam("version", "2")
                .addParam("juhe", "1")
                .setCacheMode(5)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }

                })
                .getAsync();
    }

    /**
     * Loads the news list. Only a list response reaches the view.
     */
    public void getGg() {
        HttpUtil.buildJsonRequest("/news/list.json", News.class)
                .setCacheMode(5)
                .callback(new MyNetListener<News>() {

                    @Override
                    public void onSuccess(News response, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<News> response, String resonseStr, boolean isFromCache) {
                        mView.getNews(response);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }

                })
                .getAsync();
    }
}

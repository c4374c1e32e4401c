/*
 * Loads the chapter list for a novel on one site and passes it to a ReadView. Each getToc call
 * sends one asynchronous JSON request. Results arrive only through the list callback;
 * single-object responses are ignored.
 */
package com.jallavik.pocketbook.present.read;

import com.hss01248.net.base.BasePresent;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.BookChapterBean;

import java.util.List;

public class ReadPresent extends BasePresent {

    private ReadView mView;

    public ReadPresent(ReadView mView) {
        this.mView = mView;
    }

    /**
     * Both ids are sent as request parameters. mView is called without a null check, so the view
     * given to the constructor must still be usable when the response arrives.
     */
    public void getToc(String novelid, String siteid) {
        HttpUtil.buildJsonRequest("/novel/dir.json", BookChapterBean.class)
                .addParam("novelid", novelid)
                .addParam("siteid", siteid)
                .setCacheMode(5)
                .callback(new MyNetListener<BookChapterBean>() {
                    @Override
                    public void onSuccess(BookChapterBean response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<BookChapterBean> response, String resonseStr, boolean isFromCache) {
                        mView.showToc(response);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                })
                .getAsync();
    }
}

/*
 * Fetches a ranked list of books for a key and hands it to a RankView. The view is set once in the
 * constructor. Each getData call starts one asynchronous request, and a list result goes straight
 * to that view.
 */
package com.jallavik.pocketbook.present.rank;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.Book;

import java.util.List;

public class RankPresenter {

    RankView rankView;

    public RankPresenter(RankView rankView) {
        this.rankView = rankView;
    }

    /**
     * The key is sent as a request parameter. Only a list response reaches the view. A
     * single-object response is ignored, and errors get the listener's default handling.
     */
    public void getData(String key) {

        HttpUtil.buildJsonRequest("/rank/info.json", Book.class)
                .addParam("key", key)
                .setCacheMode(5)
                .callback(new MyNetListener<Book>() {

                    @Override
                    public void onSuccess(Book response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        rankView.showData(response);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                })
                .getAsync();
    }

}

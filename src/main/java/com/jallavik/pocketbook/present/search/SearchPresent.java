/*
 * Runs the search screen's network lookups and routes each result to a SearchView. showHotSearch
 * fetches a plain string body and parses it with Gson into a list of hot search terms.
 * queryKeyWord and queryAuthor each send a JSON request and pass the returned book list to the
 * matching view method. When either of those comes back empty, the view's nodata is called
 * instead. The view is fixed at construction, and every call runs asynchronously.
 */
package com.jallavik.pocketbook.present.search;

import com.google.gson.reflect.TypeToken;
import com.hss01248.net.base.BasePresent;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.Book;

import java.util.List;

public class SearchPresent extends BasePresent {
    /**
     * This field is final and set once. The constructor accepts any value, including null, which
     * is why the book callbacks check it before use.
     */
    private final SearchView mView;

    public SearchPresent(SearchView mView) {
        this.mView = mView;
    }

    public void showHotSearch(String categoryid) {
        HttpUtil.buildStringRequest("http://books.example/search/hot/")
                .setCacheMode(5)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        MyLog.e("isFromCache:" + isFromCache);

                        // The anonymous TypeToken subclass keeps the generic List<String> type, so
                        // Gson builds a list of strings rather than untyped objects.
                        TypeToken<List<String>> token = new TypeToken<List<String>>() {
                        };
                        List<String> list = gson.fromJson(response, token.getType());
                        mView.getHotSearchData(list);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }

    public void queryKeyWord(String keyword) {
        HttpUtil.buildJsonRequest("/search/index.json", Book.class)
                .addParam("searchkey", keyword)
                .setCacheMode(5)
                .callback(new MyNetListener<Book>() {

                    @Override
                    public void onSuccess(Book response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        // Only list responses reach the view. If the view is null, the result is
                        // dropped without any effect.
                        if (mView != null) {
                            mView.queryKeyWord(response);
                        }
                    }

                    // Tells the view there are no results before the listener's own empty handling
                    // runs.
                    @Override
                    public void onEmpty() {
                        if (mView != null) {
                            mView.nodata();
                        }
                        super.onEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                })
                .getAsync();
    }

    /**
     * Follows the same flow as queryKeyWord, but sends the text as the author parameter to a
     * different endpoint and delivers results to queryAuthor.
     */
    public void queryAuthor(String keyword) {
        HttpUtil.buildJsonRequest("/novel/author.json", Book.class)
                .addParam("author", keyword)
                .setCacheMode(5)
                .callback(new MyNetListener<Book>() {

                    @Override
                    public void onSuccess(Book response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        if (mView != null) {
                            mView.queryAuthor(response);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if (mView != null) {
                            mView.nodata();
                        }
                        super.onEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                })
                .getAsync();
    }
}

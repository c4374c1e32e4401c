/*
 * Loads the user's bookshelf for a BookListView. getBook fetches the bookmark list for a user id,
 * and getBook2 fetches full records for given book ids. Both send asynchronous JSON requests with
 * cache mode 1 and route list, single or missing results to different view methods.
 */
package com.jallavik.pocketbook.present.booklist;

import com.hss01248.net.builder.JsonRequestBuilder;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;

import java.util.List;

public class BookListPresenter {

    BookListView mView;

    public BookListPresenter(BookListView mView) {
        this.mView = mView;
    }

    public void getBook(String userid){
        JsonRequestBuilder<Book> bookJsonRequestBuilder =  HttpUtil.buildJsonRequest("/mark/list.json",Book.class);
        // Adds site=yes only when an update source is set, is not empty and is not "任意网站". A null
        // value, an empty value or that exact value sends no site parameter.
        if(ReadSettingManager.getInstance().getUpdataSource()!=null&&!ReadSettingManager.getInstance().getUpdataSource().equals("")&&!ReadSettingManager.getInstance().getUpdataSource().equals("任意网站")){
            bookJsonRequestBuilder.addParam("site","yes");
        }


        bookJsonRequestBuilder.addParam("userid", userid)
                .setCacheMode(1)
                .callback(new MyNetListener<Book>() {
                    @Override
                    public void onSuccess(Book book, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        mView.showBook(response);
                    }

                    @Override
                    public void onEmpty() {
                        // noData runs before the default empty handling.
                        mView.noData();
                        super.onEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }


    public void getBook2(String novelids){
        HttpUtil.buildJsonRequest("/novel/multi.json",Book.class)
                .addParam("novelids", novelids)
                .setCacheMode(1)
                .callback(new MyNetListener<Book>() {
                    @Override
                    public void onSuccess(Book book, String responseStr, boolean isFromCache) {
                        // One returned book goes to showBook3 and several go to showBook2, so the
                        // view must handle both shapes.
                        mView.showBook3(book);
                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        mView.showBook2(response);
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        // In this request an error, not an empty result, reports noData. Empty
                        // results reach only the default handler.
                        mView.noData();
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }

}

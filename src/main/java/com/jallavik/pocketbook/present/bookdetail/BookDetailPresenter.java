/*
 * Fetches data for the book detail screen and hands it to a BookDetailView: book info, similar
 * books, alternative chapter sources and search sources. It also adds and removes the book in the
 * user's server-side bookmarks. Each method builds an HttpUtil request, sets a cache mode and
 * sends it asynchronously. Results arrive in MyNetListener callbacks: list responses come through
 * onSuccessArr and single objects through onSuccess. The bookmark calls read the current user id
 * from BookRepository, so a user must be set before they run.
 */
package com.jallavik.pocketbook.present.bookdetail;

import com.hss01248.net.base.BasePresent;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.SearchSource;
import com.jallavik.pocketbook.bean.SourceBean;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.List;

public class BookDetailPresenter extends BasePresent {

    private BookDetailView mView;

    public BookDetailPresenter(BookDetailView mView) {
        this.mView = mView;
    }

    /**
     * Uses the multi-book endpoint with a single id. The view is told whether the Book came from
     * cache, and on failure only the loading view is dismissed.
     */
    public void getBookInfo(final String novelid){

        HttpUtil.buildJsonRequest("/novel/multi.json",Book.class)
                .addParam("novelids",novelid)
                .setCacheMode(5)
                .callback(new MyNetListener<Book>() {
                    @Override
                    public void onSuccess(Book response, String responseStr, boolean isFromCache) {
                        mView.showBookInfo(response,isFromCache);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                        mView.cancleLoadView();
                    }
                }).getAsync();

    }

    /**
     * Similar books come back as a list, so only onSuccessArr forwards results. A single-object
     * response or an error leaves the view untouched.
     */
    public void showSame(final String novelname,final String num){
        HttpUtil.buildJsonRequest("/novel/similar.json",Book.class)
                .addParam("novelname",novelname)
                .addParam("num",num)
                .setCacheMode(5)
                .callback(new MyNetListener<Book>() {
                    @Override
                    public void onSuccess(Book response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<Book> response, String resonseStr, boolean isFromCache) {
                        mView.showSameBook(response);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }

    /**
     * An empty source list is reported through showSourceEmpty, so the view can tell "none found"
     * apart from a failure. A failure is handled only by the default listener.
     */
    public void showSource(final String novelid){
        HttpUtil.buildJsonRequest("/chapter/same.json", SourceBean.class)
                .addParam("novelid", novelid)
                .setCacheMode(5)
                .callback(new MyNetListener<SourceBean>() {
                    @Override
                    public void onSuccess(SourceBean response, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<SourceBean> response, String resonseStr, boolean isFromCache) {
                        mView.showSource(response);
                    }

                    @Override
                    public void onEmpty() {
                        mView.showSourceEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }

    /**
     * Loads the search sources. The empty case reuses showSourceEmpty, the same hook that
     * showSource uses.
     */
    public void getSearchMethod(){

        HttpUtil.buildJsonRequest("/so.php",SearchSource.class)
                .setCacheMode(5)
                .callback(new MyNetListener<SearchSource>() {
                    @Override
                    public void onSuccess(SearchSource response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(List<SearchSource> response, String resonseStr, boolean isFromCache) {
                        mView.showSearch(response);
                    }

                    @Override
                    public void onEmpty() {
                        mView.showSourceEmpty();
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }

    /**
     * Registers the book for the current user on the server. saveCollBooks runs only in the
     * success callback, so a failed request leaves the local collection unchanged.
     */
    public void addBook(final Book book){
        HttpUtil.buildStringRequest("/mark/update.json")
                .addParam("novelid",book.getId())
                .addParam("siteid",book.getSiteid())
                .addParam("userid", BookRepository.getInstance().getUser().getUserid())
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        BookRepository.getInstance().saveCollBooks(book);
                    }
                }).getAsync();

    }
    /**
     * Removes the bookmark on the server only. The response is ignored and no local collection is
     * updated here.
     */
    public void removeBook(String novelids){
        HttpUtil.buildStringRequest("/mark/remove.json")
                .addParam("novelids",novelids)
                .addParam("userid", BookRepository.getInstance().getUser().getUserid())
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {

                    }
                }).getAsync();
    }
}

/*
 * Records a book against the current user on the server through /mark/update.json, sending the
 * novel id, site id and user id. The record-progress variant also sends a chapter id. Only when
 * the asynchronous request succeeds is the book written to the local DAO. Both methods read the
 * user from the shared BookRepository singleton and do nothing when no user is set.
 */
package com.jallavik.pocketbook.manager;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.User;

public class BookCollect {

    public static void addBook(Book book)
    {
        MyLog.e("mCollBook===4="+ book.getSiteid());
        User user = BookRepository.getInstance().getUser();
        // With no user, no request is sent and the book is not stored locally either.
        if(user!=null){
            HttpUtil.buildStringRequest("/mark/update.json")
                    .addParam("novelid",book.getId())
                    .addParam("siteid",book.getSiteid())
                    .addParam("userid",BookRepository.getInstance().getUser().getUserid())
                    .setCacheMode(1)
                    .callback(new MyNetListener<String>() {
                        @Override
                        public void onSuccess(String response, String responseStr, boolean isFromCache) {
                            // Runs only on success, so the local store changes only after the
                            // server accepts the mark. insertOrReplace overwrites a book that is
                            // already stored instead of adding a duplicate.
                            BookRepository.getInstance().getmBookDao().insertOrReplace(book);
                        }
                    }).getAsync();
        }

    }

    /**
     * Sends the same request as addBook, plus chapterid, which is taken from getOid and converted
     * to a string.
     */
    public static void updataRecord(Book book)
    {
        User user = BookRepository.getInstance().getUser();
        if(user!=null){
            HttpUtil.buildStringRequest("/mark/update.json")
                    .addParam("novelid",book.getId())
                    .addParam("siteid",book.getSiteid())
                    .addParam("userid",BookRepository.getInstance().getUser().getUserid())
                    .addParam("chapterid",""+book.getOid())
                    .setCacheMode(1)
                    .callback(new MyNetListener<String>() {
                        @Override
                        public void onSuccess(String response, String responseStr, boolean isFromCache) {
                            BookRepository.getInstance().getmBookDao().insertOrReplace(book);
                        }
                    }).getAsync();
        }
    }
}

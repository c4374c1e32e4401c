/*
 * Fetches one chapter page and stores its plain text, and loads a book's chapter list and then
 * starts the background chapter download service depending on the network. downLoad blocks on the
 * calling thread. loadCategory is asynchronous and does its work in the callback: it first stores
 * the list on the collected book, then sends Download2Service a start intent keyed by the book id,
 * either directly on Wi-Fi or, on other networks, after the user confirms in a dialog.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Html;
import android.view.View;

import com.hss01248.net.config.GlobalConfig;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.ChapterInfoBean;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.service.Download2Service;
import com.jallavik.pocketbook.util.download.NetworkUtil;
import com.jallavik.pocketbook.view.TipDialog;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DownLoadUtils {
    /**
     * The text is saved under the given id and name together with rule; on an IOException the
     * error is only printed and nothing is stored.
     */
    public static void downLoad(String id, String name, String url, String rule) {

        Document doc = null;
        try {
            // Blocks until the page arrives or the 10-second timeout passes.
            doc = Jsoup.connect(url)
                    .userAgent(GlobalConfig.get().getUserAgent())
                    .timeout(10000).get();
            String replaceString = doc.body().toString();

            // Tags are stripped first, then Html.fromHtml turns any remaining markup and entities
            // into plain text.
            replaceString = HtmlUtils.delHTMLTag(replaceString);
            replaceString = Html.fromHtml(replaceString).toString();//过滤html标签

            ChapterInfoBean info = new ChapterInfoBean();
            info.setTitle(name);
            info.setBody(replaceString);
            MyLog.e("缓存章节:"+id+"==="+name);
            BookRepository.getInstance().saveChapterInfo(id, name, info.getBody(), rule);
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public static void loadCategory(Context context, String novelid, String siteid) {
        HttpUtil.buildJsonRequest("/novel/dir.json", BookChapterBean.class)
                .addParam("novelid", novelid)
                .addParam("siteid", siteid)
                .callback(new MyNetListener<BookChapterBean>() {
                    // A single-object result is ignored; only an array response leads to any work.
                    @Override
                    public void onSuccess(BookChapterBean response, String responseStr, boolean isFromCache) {
                    }

                    @Override
                    public void onSuccessArr(final List<BookChapterBean> response, String resonseStr, boolean isFromCache) {

                        // The list is stored before the network check, so it is kept even when no
                        // download starts.
                        BookRepository.getInstance().getCollBook(novelid).setBookChapterList(response);
                        NetworkUtil mNetworkUtil = new NetworkUtil(MyApplication.getContext());
                        // With no connection nothing more happens after the list is stored.
                        if (mNetworkUtil.isNetworkConnected()) {
                            //wifi网络才能下载
                            if (mNetworkUtil.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                ToastUtils.showSingleToast("正在后台缓存章节...");

                                Intent mDownload = new Intent();
                                mDownload.setClass(context, Download2Service.class);
                                mDownload.putExtra("bookId", novelid);
                                mDownload.putExtra("flag", "startDownload");
                                context.startService(mDownload);
                            } else {
                                // Off Wi-Fi the service is started only from the confirm button's
                                // listener set below, after the user has seen the data-usage
                                // warning.
                                final TipDialog tipDialog = new TipDialog(context, "该操作将会消耗流量，您当前是数据网络，建议您在WiFi下使用，土豪请随意");
                                tipDialog.show();
                                tipDialog.tv_sure.setText("继续操作");
                                tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.showSingleToast("正在后台缓存章节...");

                                        // Same intent as the Wi-Fi branch; the dialog is dismissed
                                        // once the service has been started.
                                        Intent mDownload = new Intent();
                                        mDownload.setClass(context, Download2Service.class);
                                        mDownload.putExtra("bookId", novelid);
                                        mDownload.putExtra("flag", "startDownload");
                                        context.startService(mDownload);
                                        tipDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                })
                .getAsync();

    }
}

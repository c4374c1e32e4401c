/*
 * Shows a site's pages in an in-app WebView and, when the page address matches a stored RuleInfo,
 * lets the user save that page as a book and open its chapter list. onInitView picks the rule and
 * sets up the WebView. After each page finishes, it checks on the readThread pool whether the rule
 * yields book info, a catalog or chapter text, and posts message 0 or 1 to mHandler to show or
 * hide tv_read. Tapping tv_read takes a book id from the page URL, fetches the book info in the
 * background and posts message 3, which saves the book and opens ChapterActivity; the share button
 * posts message 4 with a page title. mHandler is set to null in onDestroy and the callbacks check
 * it first, so results that arrive after destruction do nothing.
 */
package com.jallavik.pocketbook.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.FindSite;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.FileUtils;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.pocketbook.view.WebSearchDialog;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebViewBookActivity extends BaseGodMvpActivity {

    @BindView(R.id.webiew)
    WebView webiew;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_pre)
    ImageView iv_pre;

    @BindView(R.id.iv_next)
    ImageView iv_next;

    @BindView(R.id.iv_home)
    ImageView iv_home;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.tv_read)
    TextView tv_read;

    @BindView(R.id.iv_share)
    ImageView iv_share;


    /**
     * Site passed in the intent under "findSite". Its url is the start page and decides the rule.
     * Its title, when non-empty, is a regex the share button uses to pull a page title.
     */
    FindSite findSite;
    /**
     * Pool named "read" that runs every network lookup on this screen; results come back to the
     * views only through mHandler.
     */
    ExecutorService readThread;
    /**
     * First stored rule whose url is a substring of findSite.url, or null when none matches; null
     * turns off page detection and the read button's lookup.
     */
    RuleInfo rule = null;
    /**
     * Progress dialog for book lookup and sharing. The share button replaces it with a new
     * instance, and messages 3 and 4 dismiss whichever instance the field holds at that moment.
     */
    ProgressDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_book;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        dialog = new ProgressDialog(this);
        iv_back.setVisibility(View.VISIBLE);
        // Callers must put a FindSite under "findSite"; without it the loop below fails on
        // findSite.url.
        findSite = (FindSite) getIntent().getSerializableExtra("findSite");

        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        // Only the first match is kept, so the order of getRules() matters: a rule whose url is a
        // short fragment of a longer rule's url takes every page the longer one would.
        for (RuleInfo ruleInfo : rules){
            if (findSite.url.contains(ruleInfo.getUrl())) {
                rule = ruleInfo;
                break;
            }
        }
        readThread = ThreadPoolHelp.Builder.cached().name("read").builder();

        tv_title.setText(findSite.sitename);

        WebSettings webSetting = webiew.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSetting.setDatabaseEnabled(true);
        // The same cache directory serves both the database path and the application cache path.
        String cacheDirPath = FileUtils.getCachePath();
        Log.i("cachePath", cacheDirPath);
        //设置数据库缓存路径
        webSetting.setDatabasePath(cacheDirPath);
        //设置  Application Caches 缓存目录
        webSetting.setAppCachePath(cacheDirPath);
        //开启 Application Caches 功能
        webSetting.setAppCacheEnabled(true);
        // JavaScript must be on for the javascript: URL injected in onPageFinished to run and
        // reach local_obj.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setSupportZoom(true);
        //设置支持缩放
        webSetting.setBuiltInZoomControls(true);

        //H5交互业务
        webiew.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webiew.loadUrl(findSite.url);
        webiew.setWebViewClient(new WebViewClient() {
            //限制mWebView中不能用外部浏览器浏览
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every branch means the WebView never handles a link by itself.
                // http and https links are loaded again here, and other schemes are dropped rather
                // than handed to another app. After onDestroy, mHandler is null and nothing is
                // loaded.
                if (mHandler != null) {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        //在当前WebView中加载链接
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    return true;
                }
            }

            // Each new load shows the progress bar and hides the read button until onPageFinished
            // decides whether this page is a book.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mHandler != null) {
                    pb.setVisibility(View.VISIBLE);
                    tv_read.setVisibility(View.GONE);
                    super.onPageStarted(view, url, favicon);
                }
            }

            public void onPageFinished(WebView view, final String url) {
                if (mHandler != null) {
                    Log.d("WebView", "onPageFinished ");
                    // Injects a script that passes the page's html content, wrapped in head tags,
                    // to local_obj.showSource.
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // Detection runs only for http(s) pages on a site with a rule. It tries book
                    // info, then a catalog, then chapter text, and the first that succeeds posts
                    // message 0.
                    if ((url.startsWith("http") || url.startsWith("https")) && rule != null) {
                        readThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The page URL itself is handed to getInfo; a success means the
                                // page parses as a book detail page.
                                HttpClientUtil.getInfo(rule, url, new HtmlInterFace<BookInfo>() {
                                    @Override
                                    public void sucesuess(BookInfo bookInfo) {
                                        //有简介，网页渲染成书籍详情页
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }

                                    @Override
                                    public void error() {
                                        //简介获取失败
                                        List<BookChapterBean> list = new ArrayList<>();
                                        BookInfo bookInfo = new BookInfo();
                                        HttpClientUtil.showCatalog(bookInfo, rule, url, new HtmlInterFace<List<BookChapterBean>>() {
                                            @Override
                                            public void sucesuess(List<BookChapterBean> chapterBean) {
                                                list.clear();
                                                list.addAll(chapterBean);
                                            }

                                            @Override
                                            public void dissmiss() {

                                            }

                                            @Override
                                            public void error(String msg) {

                                            }

                                            @Override
                                            public void error() {

                                            }
                                        });
                                        // This check runs as soon as showCatalog returns, so it
                                        // counts only chapters delivered by then; an empty list
                                        // falls through to the chapter attempt.
                                        if (list.size() > 0) {

                                            //有章节表，显示书籍信息详情
                                            if (mHandler != null) {
                                                mHandler.sendEmptyMessage(0);
                                            }
                                        } else {
                                            //无简介或章节表，获取内容失败，非书籍页面
                                            HttpClientUtil.chapter(rule, url, new HtmlInterFace<String>() {
                                                @Override
                                                public void sucesuess(String data) {
                                                    if (mHandler != null) {
                                                        mHandler.sendEmptyMessage(0);
                                                    }
                                                }

                                                @Override
                                                public void dissmiss() {

                                                }

                                                @Override
                                                public void error(String msg) {

                                                }

                                                @Override
                                                public void error() {
                                                    // Message 1 is posted only from this callback; the
                                                    // error(String) overloads here and in getInfo are
                                                    // empty.
                                                    if (mHandler != null) {
                                                        mHandler.sendEmptyMessage(1);
                                                    }
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void dissmiss() {

                                    }

                                    @Override
                                    public void error(String msg) {

                                    }
                                });
                            }
                        });
                    } else {
                        //非http或https协议页面，或没有匹配的规则
                        pb.setVisibility(View.GONE);
                        tv_read.setVisibility(View.GONE);
                    }
                    // Outside the mHandler check, so a page finishing after onDestroy skips the
                    // base call as well.
                    super.onPageFinished(view, url);
                }
            }
        });

        webiew.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (mHandler != null) {
                    // Page titles replace the site name set earlier in onInitView.
                    tv_title.setText(s);
                    super.onReceivedTitle(webView, s);
                }
            }
        });
    }

    /*与JS交互时用到的方法，在JS里调用
    * */
    private class InJavaScriptLocalObj {
        /**
         * Target of the script injected in onPageFinished, which calls it with the page's html.
         */
        @JavascriptInterface
        public void showSource(String html) {
        }
    }


    /**
     * Created with no Looper argument, so it is bound to the main thread where the activity is
     * built; background callbacks post here to touch views. Codes: 0 shows tv_read, 1 hides it, 3
     * saves a fetched book and opens its chapters, 4 opens a search dialog with a title.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //渲染成书籍信息详情页
                    pb.setVisibility(View.GONE);
                    tv_read.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //非书籍页面
                    pb.setVisibility(View.GONE);
                    tv_read.setVisibility(View.GONE);
                    break;
                case 3:

                    // obj is the BookInfo from getInfo. Its cateUrl holds the info URL, and the
                    // chapter URL built below replaces that unless a collected copy is used.
                    BookInfo bookInfo = (BookInfo) msg.obj;
                    //请求书籍目录地址字符串
                    String url = rule.getChapterUrl().replace("%id", bookInfo.bookId);
                    // %sid, the numeric id divided by 1000, only where the rule's url has it.
                    String sid = url.contains("%sid") ? Integer.parseInt(bookInfo.bookId) / 1000 + "" : "";
                    // Example: bookId "123456" with chapterUrl ".../%sid/%id/" gives
                    // ".../123/123456/". parseInt throws on a non-numeric id, but only when %sid
                    // is present.
                    url = url.replace("%sid", sid);
                    //已收藏的书籍沿用本地信息
                    BookInfo info = BookRepository.getInstance().getBookInfo(bookInfo.getName(), bookInfo.getAuthor());
                    // A collected book found by name and author is kept as stored, so this page
                    // cannot overwrite its site, catalog URL or source.
                    if (info != null && info.getIsCollected()) {
                        bookInfo = info;
                    } else {
                        bookInfo.setSite(rule.getSite());
                        bookInfo.setCateUrl(url);
                        // source joins the rule's site, a fixed separator and the catalog URL.
                        bookInfo.setSource(rule.getSite() + "-JallaVik-" + bookInfo.getCateUrl());
                    }
                    // ChapterActivity receives only name and author, so the record is saved before
                    // it starts.
                    BookRepository.getInstance().saveBookInfo(bookInfo, true);

                    ChapterActivity.startActivity(WebViewBookActivity.this, bookInfo.getName(), bookInfo.getAuthor(), false);
                    dialog.dismiss();
                    break;
                case 4:
                    // Dismisses the progress dialog field; the local named dialog below shadows
                    // the field only from its declaration on.
                    dialog.dismiss();
                    String title = (String) msg.obj;
                    WebSearchDialog dialog = new WebSearchDialog(WebViewBookActivity.this, title);
                    dialog.show();
                    break;

            }
        }
    };


    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back arrow walks WebView history and leaves the activity when there is none.
        iv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webiew.canGoBack()) {
                    webiew.goBack();
                } else {
                    finish();
                }
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward does nothing without forward history.
                if (webiew.canGoForward()) {
                    webiew.goForward();
                }
            }
        });
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isRead is false, every tap shows ReadDialog first and the lookup waits for
                // tv_quanwang.
                boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);
                //isRead为false，说明搜索资源功能未被阅读，弹窗提示
                 if (!isRead) {
                     ReadDialog readDialog = new ReadDialog(WebViewBookActivity.this);
                     readDialog.show();
                     readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             readDialog.dismiss();
                             // The checkbox state is stored on every confirm, so leaving it
                             // unticked keeps the notice appearing on later taps.
                             SharedPreferencesUtil.getInstance().putBoolean("isRead", readDialog.cb.isChecked());
                             //判断当前页面是否在规则所规定的书籍网站中
                             if (rule!= null) {
                                 dialog.setMessage("正在获取书籍信息");
                                 dialog.show();

                                 // The id comes from the WebView's current URL, not findSite.url,
                                 // so it follows in-app navigation.
                                 String url = webiew.getUrl();
                                 Pattern r;
                                 Matcher m;
                                 //若规则中有多个getUrlRule书籍id获取规则
                                 String[] idSplit = rule.getGetUrlRule().split("\\|");
                                 boolean isBookIdSelect = false;
                                 //书籍id
                                 String bookId = "";
                                 if (idSplit != null && idSplit.length > 0) {
                                     // getGetUrlRule may hold several patterns joined by |. They
                                     // are tried in order, and the first that finds a match gives
                                     // the id from capture group 1, so each pattern needs at least
                                     // one group. Example: book/(\d+) on a URL ending
                                     // /book/123456.html gives "123456".
                                     for (String reg : idSplit) {
                                         //根据当前页面url，遍历所有书籍id规则，获取书籍id
                                         Log.e("书号规则:", reg);
                                         r = Pattern.compile(reg);

                                         m = r.matcher(url);
                                         if (m.find()) {
                                             isBookIdSelect = true;
                                             Log.e("找到书号:", m.group(1));
                                             bookId = m.group(1);
                                         }

                                         if (isBookIdSelect) {
                                             break;
                                         }
                                     }

                                 } else {
                                     r = Pattern.compile(rule.getGetUrlRule());
                                     m = r.matcher(url);

                                     if (m.find()) {
                                         Log.e("找到书号:", m.group(1));
                                         bookId = m.group(1);
                                     }
                                 }
                                 // Copied into an effectively final variable so the Runnable can
                                 // read it.
                                 String finalBookId = bookId;
                                 // No id pattern matched this page: there is no book to fetch.
                                 if (bookId.isEmpty()) {
                                     dialog.dismiss();
                                     return;
                                 }

                                 // Only a successful getInfo posts back, as message 3, and that
                                 // case is what closes the progress dialog.
                                 readThread.execute(new Runnable() {
                                     @Override
                                     public void run() {
                                         //请求书籍信息基本信息地址字符串
                                         String infoUrl = rule.getBookInfoUrl().replace("%id", finalBookId);
                                         // Same %id and %sid substitution as message 3, applied
                                         // here to the book info URL.
                                         String sid = infoUrl.contains("%sid") ? Integer.parseInt(finalBookId) / 1000 + "" : "";
                                         String url = infoUrl.replace("%sid", sid);

                                         HttpClientUtil.getInfo(rule, url, new HtmlInterFace<BookInfo>() {
                                             @Override
                                             public void sucesuess(BookInfo bookInfo) {
                                                 // cateUrl holds the info URL for now; message 3
                                                 // overwrites it with the chapter URL for books not
                                                 // yet collected.
                                                 bookInfo.setCateUrl(url);
                                                 //使用Handle,传送书籍信息,异步进行UI操作
                                                 Message message = new Message();
                                                 message.what = 3;
                                                 message.obj = bookInfo;
                                                 if (mHandler != null) {
                                                     mHandler.sendMessage(message);
                                                 }
                                             }

                                             @Override
                                             public void dissmiss() {

                                             }

                                             @Override
                                             public void error(String msg) {

                                             }

                                             @Override
                                             public void error() {

                                             }
                                         });
                                     }
                                 });

                             }
                         }
                     });
                } else {
                    //判断当前页面是否在规则所规定的书籍网站中
                    if (rule!= null) {
                        // Same lookup as the dialog path above, run at once because the user has
                        // already ticked the notice as read.
                        dialog.setMessage("正在获取书籍信息");
                        dialog.show();

                        String url = webiew.getUrl();
                        Pattern r;
                        Matcher m;
                        //若规则中有多个getUrlRule书籍id获取规则
                        String[] idSplit = rule.getGetUrlRule().split("\\|");
                        boolean isBookIdSelect = false;
                        //书籍id
                        String bookId = "";
                        if (idSplit != null && idSplit.length > 0) {
                            // Patterns are tried in order, and the first match's group 1 becomes
                            // the id.
                            for (String reg : idSplit) {
                                //根据当前页面url，遍历所有书籍id规则，获取书籍id
                                Log.e("书号规则:", reg);
                                r = Pattern.compile(reg);

                                m = r.matcher(url);
                                if (m.find()) {
                                    isBookIdSelect = true;
                                    Log.e("找到书号:", m.group(1));
                                    bookId = m.group(1);
                                }

                                if (isBookIdSelect) {
                                    break;
                                }
                            }

                        } else {
                            r = Pattern.compile(rule.getGetUrlRule());
                            m = r.matcher(url);

                            if (m.find()) {
                                Log.e("找到书号:", m.group(1));
                                bookId = m.group(1);
                            }
                        }
                        String finalBookId = bookId;
                        // No id pattern matched this page: there is no book to fetch.
                        if (bookId.isEmpty()) {
                            dialog.dismiss();
                            return;
                        }

                        // Background fetch, identical to the one started after confirming
                        // ReadDialog.
                        readThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                //请求书籍信息基本信息地址字符串
                                String infoUrl = rule.getBookInfoUrl().replace("%id", finalBookId);
                                String sid = infoUrl.contains("%sid") ? Integer.parseInt(finalBookId) / 1000 + "" : "";
                                String url = infoUrl.replace("%sid", sid);

                                HttpClientUtil.getInfo(rule, url, new HtmlInterFace<BookInfo>() {
                                    @Override
                                    public void sucesuess(BookInfo bookInfo) {
                                        bookInfo.setCateUrl(url);
                                        //使用Handle
                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = bookInfo;
                                        if (mHandler != null) {
                                            mHandler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void dissmiss() {

                                    }

                                    @Override
                                    public void error(String msg) {

                                    }

                                    @Override
                                    public void error() {

                                    }
                                });

                            }
                        });

                    }
                }

            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the shared dialog field, so message 4 dismisses this new instance.
                dialog = new ProgressDialog(WebViewBookActivity.this);
                dialog.show();

                // Title and URL are read here before the worker runs, and the worker uses these
                // copies.
                String title = webiew.getTitle();
                String url = webiew.getUrl();

                Log.e("url", url);
               readThread.execute(new Runnable() {
                   @Override
                   public void run() {
                       // Starts as the WebView title and stays so when findSite.title is empty or
                       // the fetch fails.
                       String pageTitle = title;
                       try {
                           if (findSite.title != null && !findSite.title.equals("")){
                               Document doc = Jsoup.connect(url).get();
                               if (doc != null) {
                                   String text = doc.html();
                                   // findSite.title is a regex whose group 1 is the title; with
                                   // several matches the loop keeps the last one.
                                   Pattern r = Pattern.compile(findSite.title);
                                   Matcher m = r.matcher(text);
                                   while (m.find()) {
                                       pageTitle = m.group(1);
                                       Log.e("找到的标题", pageTitle);
                                   }

                               }

                           }

                       } catch (IOException e) {
                           // After an IOException, pageTitle keeps the WebView title and message 4
                           // is still sent.
                           e.printStackTrace();
                       }
                       if (mHandler != null) {
                           Message message = new Message();
                           message.what = 4;
                           message.obj = pageTitle;
                           mHandler.sendMessage(message);
                       }
                   }
               });
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen calls HttpClientUtil and BookRepository directly.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 0, 1 and 3 messages are dropped. Then mHandler is nulled, so each callback's
        // null check turns later results into no-ops.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(3);
        mHandler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean userWebBack = false;

        //如果点击了返回按钮,且webview可以返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webiew.canGoBack()) {
            userWebBack = true;
            //返回上一个页面
            webiew.goBack();
        }
        return userWebBack || super.onKeyDown(keyCode, event);
    }

}

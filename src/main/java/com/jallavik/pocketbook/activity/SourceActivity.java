/*
 * Shows one book's chapter catalog from each of its sources, refreshes them, searches the checked
 * rules for more sources, and returns a chosen source to the caller. showSource splits the source
 * string, adds one SourceInfo row per entry and queues one catalog task per entry on a five-thread
 * pool. Each task that runs replies to mHandler with message 1 or 3, which fills in the matching
 * row and counts replies in num against size. Searching queues one task that tries every checked
 * rule and posts 5 for each hit, so the handler appends new entries to the book's source. It then
 * posts 7, which saves the book and reruns showSource. Source edits that come back through request
 * 100 or SourceReciver rebuild the string and also rerun showSource.
 */
package com.jallavik.pocketbook.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.Source2Adapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Lists every source of one book and fetches each source's chapter catalog in parallel. The book's
 * source string is a comma-separated list of "name-JallaVik-url" entries. All UI state is touched
 * only in mHandler on the main thread; the worker threads report back through messages.
 */
public class SourceActivity extends BaseGodMvpActivity implements View.OnClickListener {

    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_zhuigeng)
    TextView tv_zhuigeng;
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Comma-separated "name-JallaVik-url" string being shown; reassigned from bookInfo's source
     * after every edit so both stay the same.
     */
    String source;
    BookInfo bookInfo;
    Source2Adapter adapter;
    /**
     * Rows backing the adapter; showSource only appends, so every rerun path clears this list
     * first to avoid duplicate rows.
     */
    ArrayList<SourceInfo> sources = new ArrayList<>();
    /**
     * Shared by catalog tasks and the search task; shut down in onDestroy.
     */
    ExecutorService sourceThread;
    /**
     * num counts catalog replies (messages 1 and 3) since the last showSource, and size is how
     * many entries that call queued; the progress bar hides when they meet.
     */
    int num = 0;
    int size = 0;
    /**
     * Read by each catalog task before it does any work; set by search, the receiver and onDestroy
     * so tasks still queued return without posting.
     */
    boolean isStop = false;
    ProgressDialog dialog;
    /**
     * Unregistered in onDestroy only when it has been set.
     */
    SourceReciver reciver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_source;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在搜索中...");
        tv_title.setText("书源收藏夹");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setText("书源管理");
        tv_right.setVisibility(View.VISIBLE);
        // Requires a BookInfo extra under "book" whose source is non-null, because showSource
        // splits it right away.
        bookInfo = (BookInfo) getIntent().getSerializableExtra("book");
        source = bookInfo.getSource();

        // On a first run the adapter is null, so it is created over the shared sources list; the
        // else branch only refreshes an existing adapter with the book.
        if (adapter == null) {
            adapter = new Source2Adapter(this, sources);
            lv_data.setAdapter(adapter);
        } else {
            adapter.setBookInfo(bookInfo);
            adapter.notifyDataSetChanged();
        }
        // 固定5个线程来执行任务
        sourceThread = ThreadPoolHelp.Builder.fixed(5).builder();
        showSource();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread, so the rows, counters and views it changes are only written there.
     * The value of what picks the reply: 1 is a fallback catalog, 2 is a site failure, 3 is a rule
     * catalog, 4 stops the progress bar, 5 is a search hit and 7 means the search finished.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Counted before the empty check, so an empty reply still moves num toward
                    // size.
                    num++;
                    ArrayList<BookChapterBean> list = (ArrayList<BookChapterBean>) msg.obj;
                    if (list.size() != 0) {
                        // The last chapter stands for the newest one: its siteid names the source
                        // and its name becomes the row's latest chapter.
                        BookChapterBean bookChapterBean = list.get(list.size() - 1);
                        // isCheck ends up true when the book's current site equals that chapter's
                        // siteid.
                        boolean isCheck = false;
                        for (BookChapterBean bean : list) {
                            if (bookInfo.getSite().equals(bookChapterBean.getSiteid())) {
                                isCheck = true;
                            }
                        }
                        String s = "";
                        if (source.contains(",")) {
                            String[] ss = source.split(",");
                            for (String u : ss) {
                                if (u.contains(bookChapterBean.getSiteid())) {
                                    s = u;
                                    break;
                                } else if (u.contains(".")) {
                                    String[] uu = u.split("\\.");
                                    if (uu.length > 2 && (uu[1].contains(bookChapterBean.getSiteid()) || bookChapterBean.getSiteid().contains(uu[1]))) {
                                        s = u;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With a single entry, no match is tried and that entry is used as is.
                            s = source;
                        }
                        // Rows update only when some entry matched; s is used for nothing beyond
                        // this check.
                        if (!s.equals("")) {
                            for (SourceInfo sourceInfo : sources) {
                                // Rows are matched by name equal to siteid, so every row with that
                                // name gets the bookId, latest chapter, chapter count and author.
                                if (sourceInfo.name.equals(bookChapterBean.siteid)) {
                                    sourceInfo.bookId = bookChapterBean.getBookId();
                                    sourceInfo.chapter = bookChapterBean.getName();
                                    sourceInfo.isCheck = isCheck;
                                    sourceInfo.size = list.size();
                                    sourceInfo.authorl = bookInfo.getAuthor();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Once every queued entry has replied, the bar hides and the refresh button
                    // text switches back.
                    if (num == size) {
                        pb.setVisibility(View.GONE);
                        tv_refresh.setText("开始刷新");
                    }
                    // The count comes from the adapter's list, which holds every row added, not
                    // from num.
                    tv_num.setText("共" + adapter.getmList().size() + "个来源");
                    break;
                case 2:
                    String siteid = (String) msg.obj;
                    // Clears chapter and count on rows named siteid; a null or empty siteid, as
                    // sent by parserCateListByJSoup, changes nothing.
                    if (siteid != null && !siteid.equals("")) {
                        for (SourceInfo sourceInfo : sources) {
                            if (sourceInfo.name.equals(siteid)) {
                                sourceInfo.size = 0;
                                sourceInfo.chapter = "";
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Same as case 1 for replies from rule-based tasks, except that isCheck is one
                // direct comparison.
                case 3:
                    num++;
                    // May be empty when the catalog callback delivered nothing before the task
                    // posted.
                    ArrayList<BookChapterBean> ruleChapters = (ArrayList<BookChapterBean>) msg.obj;
                    if (ruleChapters.size() != 0) {
                        BookChapterBean bookChapterBean = ruleChapters.get(ruleChapters.size() - 1);
                        boolean isCheck = false;
                        if (bookInfo.getSite().equals(bookChapterBean.getSiteid())) {
                            isCheck = true;
                        }
                        String s = "";
                        if (source.contains(",")) {
                            String[] ss = source.split(",");
                            for (String u : ss) {
                                if (u.contains(bookChapterBean.getSiteid())) {
                                    s = u;
                                    break;
                                } else if (u.contains(".")) {
                                    String[] uu = u.split("\\.");
                                    if (uu.length > 2 && (uu[1].contains(bookChapterBean.getSiteid()) || bookChapterBean.getSiteid().contains(uu[1]))) {
                                        s = u;
                                        break;
                                    }
                                }
                            }
                        } else {
                            s = source;
                        }
                        if (!s.equals("")) {
                            for (SourceInfo sourceInfo : sources) {
                                if (sourceInfo.name.equals(bookChapterBean.siteid)) {
                                    sourceInfo.bookId = bookChapterBean.getBookId();
                                    sourceInfo.chapter = bookChapterBean.getName();
                                    sourceInfo.isCheck = isCheck;
                                    sourceInfo.size = ruleChapters.size();
                                    sourceInfo.authorl = bookInfo.getAuthor();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Log.e("size======", size + "" + num);
                    // The progress bar closes only when every task scheduled by showSource has
                    // replied. Case 2 does not increment num; each failure is also counted by
                    // message 1 or 3.
                    if (num == size) {
                        pb.setVisibility(View.GONE);
                        tv_refresh.setText("开始刷新");
                    }
                    tv_num.setText("共" + adapter.getmList().size() + "个来源");
                    break;
                // Hides the progress bar without looking at num.
                case 4:
                    pb.setVisibility(View.GONE);
                    tv_refresh.setText("开始刷新");
                    break;
                case 5:
                    if (mHandler != null) {
                        BookInfo book = (BookInfo) msg.obj;
                        // A hit counts only when both name and author equal the book's, and a site
                        // already in the source string is skipped, so repeated hits add nothing.
                        if (book.getName().equals(bookInfo.getName()) && book.getAuthor().equals(bookInfo.getAuthor())) {
                            if (!bookInfo.getSource().contains(book.source)) {
                                String sid = "";
                                RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(book.source);
                                if (ruleInfo != null) {
                                    // %sid becomes bookId divided by 1000 as integers, e.g. bookId
                                    // 12345 gives sid 12; parseInt throws on an id that is not
                                    // numeric.
                                    if (ruleInfo.getChapterUrl().contains("%sid")) {
                                        sid += Integer.parseInt(book.bookId) / 1000;
                                    }
                                    // %id takes the raw bookId, so the template ".../%sid/%id/"
                                    // with bookId 12345 becomes ".../12/12345/".
                                    String url = ruleInfo.getChapterUrl().replace("%sid", sid).replace("%id", book.bookId);
                                    // The new entry uses the same "name-JallaVik-url" form that
                                    // showSource splits on.
                                    bookInfo.setSource(bookInfo.getSource() + "," + book.getSource() + "-JallaVik-" + url);
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    // Search done: the appended source is saved, then the rows are rebuilt from
                    // it.
                    dialog.dismiss();
                    sources.clear();
                    adapter.notifyDataSetChanged();
                    BookRepository.getInstance().saveBookInfo(bookInfo, false);
                    Log.e("search", "搜索完成");
                    source = bookInfo.getSource();
                    showSource();
                    break;
            }
        }
    };

    /**
     * Resets the counters, then for each entry queues a catalog task and adds a row. For
     * "a-JallaVik-u1,b-JallaVik-u2", size is 2, so the bar hides after the second reply.
     */
    private void showSource() {
        // Cleared so that tasks queued from now on actually run.
        isStop = false;
        num = 0;
        tv_num.setText("共" + num + "个来源");
        pb.setVisibility(View.VISIBLE);
        tv_refresh.setText("正在刷新");
        String[] ss = source.split(",");
        size = ss.length;
        for (String u : ss) {
            String[] nameAndUrl = u.split("-JallaVik-");
            // Each entry must contain "-JallaVik-"; otherwise nameAndUrl[1] throws
            // ArrayIndexOutOfBoundsException.
            parserCateList(nameAndUrl[0], nameAndUrl[1]);
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.name = nameAndUrl[0];
            sourceInfo.url = nameAndUrl[1];
            sourceInfo.bookName = bookInfo.getName();
            sources.add(sourceInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fallback for sites that have no RuleInfo. Runs on the worker thread and posts either the
     * chapter list (1) or an empty failure (2) followed by an empty list (1), which counts it.
     */
    private void parserCateListByJSoup(String source, String url) {
        // Blocking call on the worker thread; a null or empty result is treated as failure.
        ArrayList<BookChapterBean> bookChapterBeanList = HttpClientUtil.execute(url, false, false, 2, bookInfo.getBookId(), source, bookInfo.getAuthor());
        if (bookChapterBeanList != null && bookChapterBeanList.size() > 0) {
            if (mHandler != null) {
                Message msg = new Message();
                msg.obj = bookChapterBeanList;
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
                // The empty list goes through case 1, so num still rises for this entry.
                mHandler.obtainMessage(1, new ArrayList<BookChapterBean>()).sendToTarget();
            }
        }
    }

    /**
     * Queues one pool task that picks the first rule whose site equals the entry name. Without a
     * match it falls back to parserCateListByJSoup; with one it loads the catalog and posts
     * message 3 with whatever list the callback filled.
     */
    private void parserCateList(String source, String url) {
        sourceThread.execute(new Runnable() {
            @Override
            public void run() {
                // A task that starts after isStop was set posts nothing, so it is never counted in
                // num.
                if (!isStop) {
                    ArrayList<BookChapterBean> list = new ArrayList<>();
                    RuleInfo ruleInfo = null;
                    List<RuleInfo> ruleInfoList = BookRepository.getInstance().getRules();
                    for (RuleInfo rule : ruleInfoList) {
                        if (rule.getSite().equals(source)) {
                            ruleInfo = rule;
                            break;
                        }
                    }
                    if (ruleInfo == null) {
                        parserCateListByJSoup(source, url);
                        return;
                    }

                    String chapterUrl = ruleInfo.getChapterUrl();
                    String[] split = chapterUrl.split("%id");
                    // strip the rule's chapter url template around %id to recover the book id
                    String chapterId = url;
                    for (String s : split) {
                        if (s.equals("/") && chapterId.contains("/")) {
                            if (chapterId.lastIndexOf("/") == chapterId.length() - 1) {
                                chapterId = chapterId.substring(0, chapterId.lastIndexOf("/"));
                            }
                        } else {
                            chapterId = chapterId.replace(s, "");
                        }
                    }
                    BookInfo book = new BookInfo();
                    book.setBookId(chapterId);
                    Log.e("bookId", ruleInfo.getName() + "-" + book.bookId);
                    // Message 3 is posted right after showCatalog returns, so it carries only the
                    // chapters that sucesuess delivered before then.
                    HttpClientUtil.showCatalog(book, ruleInfo, url, new HtmlInterFace<List<BookChapterBean>>() {
                        @Override
                        public void sucesuess(List<BookChapterBean> cateBean) {
                            // Replaces rather than appends, so a repeated callback leaves only its
                            // last delivery.
                            list.clear();
                            list.addAll(cateBean);
                        }

                        @Override
                        public void dissmiss() {

                        }

                        @Override
                        public void error() {

                        }

                        @Override
                        public void error(String str) {
                            // Marks the site failed; message 3 still follows below, so the entry
                            // is counted once in num.
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = str;
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_zhuigeng.setOnClickListener(this);
        // Tapping a row returns that SourceInfo under "source" with result code 100 and closes the
        // screen.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SourceInfo sourceInfo = adapter.getItem(position);
                Intent intent = new Intent(SourceActivity.this, ChapterActivity.class);
                intent.putExtra("source", sourceInfo);
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued tasks, drops pending UI messages and nulls the handler so late callbacks
        // from workers see null and post nothing, then ends the pool's threads. Messages 5 and 7
        // are not removed here.
        isStop = true;
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler = null;
        sourceThread.shutdownNow();
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, the source manager, is handled, and the result code is not checked.
        if (data != null)
            switch (requestCode) {
                case 100:
                    source = "";
                    ArrayList<SourceInfo> sourceInfos = data.getParcelableArrayListExtra("source");
                    for (SourceInfo sourceInfo : sourceInfos) {
                        // Rebuilds the source string in the "name-JallaVik-url" form. An empty list
                        // makes lastIndexOf return -1, and substring then throws.
                        source += sourceInfo.name + "-JallaVik-" + sourceInfo.url + ",";
                    }
                    // Drops the trailing comma, e.g. "a-JallaVik-u1,b-JallaVik-u2," becomes
                    // "a-JallaVik-u1,b-JallaVik-u2".
                    source = source.substring(0, source.lastIndexOf(","));
                    bookInfo.setSource(source);
                    Log.e("广播Source:", source);
                    BookRepository.getInstance().saveBookInfo(bookInfo, true);
                    // Cleared before showSource because it appends rows.
                    sources.clear();
                    adapter.notifyDataSetChanged();
                    showSource();
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Stops queued catalog tasks and hides the bar directly, since stopped tasks never
                // reply and num would not reach size.
                isStop = true;
                pb.setVisibility(View.GONE);
                tv_refresh.setText("开始刷新");
                dialog.show();
                // Only rules with isCheck set are searched.
                List<RuleInfo> rules = BookRepository.getInstance().getRules();
                List<RuleInfo> newRules = new ArrayList<>();
                for (RuleInfo rule : rules) {
                    if (rule.getIsCheck()) {
                        newRules.add(rule);
                    }
                }
                search(newRules);
                break;
            case R.id.tv_refresh:
                // Rebuilds every row and restarts all catalog tasks from the current source
                // string.
                sources.clear();
                adapter.notifyDataSetChanged();
                showSource();
                break;
            case R.id.tv_zhuigeng:
                Intent intent2 = new Intent(this, ZhuiGengSetActivity.class);
                intent2.putExtra("book", bookInfo);
                // Passes the current rows as they stand, including the chapter data filled in so
                // far.
                intent2.putParcelableArrayListExtra("sourceInfo", sources);
                startActivity(intent2);
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, BookSourceManegerActivity.class);
                intent.putExtra("book", bookInfo);
                intent.putParcelableArrayListExtra("sourceInfo", sources);
                // The edited list comes back through onActivityResult with request code 100.
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void search(List<RuleInfo> rules) {
        sourceThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (RuleInfo ruleInfo : rules) {
                        String search_url = ruleInfo.getSearchUrl();
                        if (search_url.contains("|")) {
                            String[] urls = search_url.split("\\|");
                            search_url = urls[0] + URLEncoder.encode(bookInfo.getName(), urls[1]);
                        } else {
                            search_url += URLEncoder.encode(bookInfo.getName(), "utf-8");
                        }

                        Log.e("search_Url:", search_url);
                        connect(ruleInfo, search_url);
                    }
                    // Posted after the loop, so the handler saves only hits that were delivered
                    // before each connect returned.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(7);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, which is the pool thread when search calls it; each hit reaches
     * the handler as message 5 carrying the found BookInfo.
     */
    public void connect(RuleInfo ruleInfo, String search_url) {
        HttpClientUtil.search(ruleInfo, search_url, new HtmlInterFace<BookInfo>() {
            @Override
            public void sucesuess(BookInfo info) {
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = info;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void dissmiss() {

            }

            @Override
            public void error() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(6);
                }
            }

            @Override
            public void error(String s) {

            }
        });
    }

    /**
     * Rebuilds the source string from the broadcast's SourceInfo list the same way
     * onActivityResult does, saves it and reloads the rows. isStop is set first so old queued
     * tasks skip their work, and showSource clears it again for the new ones.
     */
    public class SourceReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                isStop = true;

                source = "";
                ArrayList<SourceInfo> sourceInfos = intent.getParcelableArrayListExtra("source");
                for (SourceInfo sourceInfo : sourceInfos) {
                    source += sourceInfo.name + "-JallaVik-" + sourceInfo.url + ",";
                }
                // As in onActivityResult, an empty list makes lastIndexOf return -1 and substring
                // throw.
                source = source.substring(0, source.lastIndexOf(","));
                bookInfo.setSource(source);
                Log.e("广播Source:", source);
                BookRepository.getInstance().saveBookInfo(bookInfo, true);
                sources.clear();
                adapter.notifyDataSetChanged();
                showSource();
            }
        }
    }
}

/*
 * Runs a keyword search across the book-source rules the user has checked and lists the merged
 * results. The keyword comes from the launching Intent. search() starts a worker thread that
 * builds each rule's search URL and calls connect(). connect() turns the HttpClientUtil callbacks
 * into messages to mHandler on the main thread. Message 1 merges a found book into the shared
 * books list, one row per name and author with its sources appended. Message 3 ends the run and
 * may offer a retry, and message 4 ends a stopped run. isStop and mHandler are the state shared
 * with the worker and with late callbacks.
 */
package com.jallavik.pocketbook.demo;

import android.annotation.SuppressLint;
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

import com.hss01248.net.wrapper.MyLog;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.SourceMangerActivity;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.view.JuHeDialog;
import com.jallavik.pocketbook.view.TipDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseGodMvpActivity implements View.OnClickListener {
    public static final String TAG = "SearchActivity";

    /**
     * Result rows, and also the adapter's backing list, since the adapter keeps this same
     * instance. Changes here show after adapter.notifyData(). Only search() and the main-thread
     * handler change it.
     */
    LinkedList<BookInfo> books = new LinkedList<>();
    SearchBookAdapter adapter;
    /**
     * Counts every result message in the current run, including ones merged into an existing row,
     * so it can exceed the row count. It is shown in tv_num and reset by search().
     */
    int num = 0;
    /**
     * Taken from the Intent's "keyword" extra. It is URL-encoded into each rule's search URL and
     * passed to the adapter to highlight and rank rows.
     */
    String keyword;
    /**
     * The worker thread reads this before each rule, and true makes it post message 4 and quit.
     * onPause and the stop button set it, and the start button clears it.
     */
    boolean isStop = false;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_search)
    TextView tv_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search2;
    }

    /**
     * The adapter must exist over the shared books list before search() runs, because search()
     * calls adapter.notifyData() at once. The first search uses only the rules whose check flag is
     * on.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("搜索结果");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        keyword = getIntent().getStringExtra("keyword");
        adapter = new SearchBookAdapter(books,this,keyword);
        lv_data.setAdapter(adapter);
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        List<RuleInfo> list = new ArrayList<>();
        for (RuleInfo r :rules) {
            if (r.getIsCheck()) {
                list.add(r);
            }
        }
        search(list);
    }

    /**
     * Leaving the foreground asks a running search to stop; the worker quits before its next rule.
     */
    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
    }
    /**
     * Clears the rows and counter, shows the progress bar, then searches the rules one by one on a
     * new thread. Each URL is the rule's search URL with the encoded keyword appended. A search
     * URL of the form "P|GBK" instead yields P followed by the keyword encoded in GBK rather than
     * UTF-8.
     */
    private void search(final List<RuleInfo> rules){
        books.clear();
        adapter.notifyData();
        num = 0;
        pb.setVisibility(View.VISIBLE);
        new Thread(){
            @Override
            public void run() {
                try {
                    for(RuleInfo ruleInfo:rules){
                        // mHandler is null once onDestroy has run, so the worker ends without
                        // posting anything.
                        if (mHandler == null){
                            return;
                        }
                        // A stop request posts message 4 and returns before the final message 3
                        // below, so a stopped run never shows the empty-result dialog.
                        if (isStop) {
                            mHandler.sendEmptyMessage(4);
                            return;
                        }
                        String search = ruleInfo.getSearchUrl();
                        // String.split takes a regex, so the bar is escaped; split[1] is the
                        // charset name handed to URLEncoder.
                        if (search.contains("|")) {
                            String[] split = search.split("\\|");
                            search = split[0] + URLEncoder.encode(keyword, split[1]);
                        } else {
                            search = search + URLEncoder.encode(keyword, "utf-8");
                        }
                        Log.e("search_Url:", search);
                        connect(ruleInfo,search);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (mHandler != null){
                    // The one-second delay gives results posted by the last rules time to reach
                    // the handler before message 3 hides the progress bar and checks for an empty
                    // list.
                    mHandler.sendEmptyMessageDelayed(3,1000);
                }
            };
        }.start();
    }


    /**
     * Built during activity construction on the main thread, so every message, and with it every
     * change to books, num and the views, is handled on the main thread. The codes are 1 for a
     * found book in obj, 3 for end of search and 4 for a stopped search.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (mHandler != null){
                        num ++;
                        tv_num.setText(num + "");
                        BookInfo book = (BookInfo) msg.obj;
                        // At this point the book's source holds only its ruleId, and the rule
                        // supplies the chapter and info URL templates to expand.
                        RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(book.source);
                        boolean isNew = true;
                        for (BookInfo b:books){
                            // Rows merge on an exact name and author match. The break after the
                            // first match also leaves the for-each loop right after books may have
                            // been reordered, which the loop's iterator would not survive.
                            if (book.name.equals(b.name) && book.author.equals(b.author)){
                                isNew = false;
                                // The source id is looked for at the start of an entry, so an id
                                // that is part of another id or of a URL does not count.
                                if (!("," + b.getSource()).contains("," + book.getSource() + "-JallaVik-")){
                                    String sid = "";//sid参数的情况
                                    // %sid is bookId divided by 1000 with integer division, so
                                    // bookId "123456" gives sid "123". bookId must then parse as a
                                    // decimal int, or parseInt throws.
                                    if (ruleInfo.getChapterUrl().contains("%sid")){
                                        sid = "" + Integer.parseInt(book.bookId)/1000;
                                    }
                                    // Example: a template "a/%sid/%id" with bookId 123456 expands
                                    // to "a/123/123456".
                                    String chapterUrl = ruleInfo.getChapterUrl().replace("%sid", sid).replace("%id", book.bookId);
                                    String bookInfoUrl = ruleInfo.getBookInfoUrl().replace("%sid", sid).replace("%id", book.bookId);

                                    // The source entries are joined with ',' and the fields inside
                                    // each entry with "-JallaVik-": ruleId, chapter URL, book info
                                    // URL. The adapters split the string in that same order.
                                    b.source += "," + book.source + "-JallaVik-" + chapterUrl + "-JallaVik-" + bookInfoUrl;
                                    // A merge from a pinned rule moves the row to the front.
                                    // notifyData() re-sorts afterwards, and that stable sort keeps
                                    // this order only among rows whose name is not exactly the
                                    // keyword.
                                    if(ruleInfo != null && ruleInfo.getIsTop() == 1) {//如果是置顶的，就把数据加头部
                                        books.remove(b);
                                        books.offerFirst(b);
                                    }
                                    adapter.notifyData();
                                }
                                break;
                            }
                        }
                        // A new row gets the same URL expansion but no leading ',' because it is
                        // the first entry in its source string.
                        if (isNew){
                            String sid = "";//sid参数的情况
                            if (ruleInfo.getChapterUrl().contains("%sid")){
                                sid = "" + Integer.parseInt(book.bookId)/1000;
                            }
                            String chapterUrl = ruleInfo.getChapterUrl().replace("%sid", sid).replace("%id", book.bookId);
                            String bookInfoUrl = ruleInfo.getBookInfoUrl().replace("%sid", sid).replace("%id", book.bookId);
                            book.source += "-JallaVik-" + chapterUrl + "-JallaVik-" + bookInfoUrl;
                            MyLog.e("SearchActivity:是否置顶-->" + ruleInfo.isTop());
                            // Exact-name results and results from pinned rules go to the front,
                            // and others are appended. notifyData() then lifts exact-name rows
                            // above all the rest in any case.
                            if(book.name.equals(keyword)){
                                books.addFirst(book);//搜索名和书名相同，置顶。
                            }
                            else if(ruleInfo != null && ruleInfo.getIsTop() == 1)//如果是置顶的，就把数据加头部
                                books.addFirst(book);
                            else {
                                books.add(book);
                            }
                            adapter.notifyData();
                        }
                    }
                break;
                // End of search. If there are no rows, or no row name contains the keyword, a
                // dialog offers two choices: search again with the unchecked rules, or open
                // AllSearchActivity with the same keyword.
                case 3:
                    if (mHandler != null){
                        if (adapter.getCount() == 0){
                            final JuHeDialog dialog = new JuHeDialog(SearchActivity.this);
                            dialog.show();
                            dialog.tv_search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry uses the complement of the default rule set, only
                                    // rules whose check flag is off. search() clears the current
                                    // rows before it starts.
                                    List<RuleInfo> list = new ArrayList<>();
                                    List<RuleInfo> rules = BookRepository.getInstance().getRules();
                                    for (RuleInfo r :rules) {
                                        if (r.getIsCheck() == false) {
                                            list.add(r);
                                        }
                                    }
                                    search(list);
                                    dialog.dismiss();
                                }
                            });
                            dialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(SearchActivity.this,AllSearchActivity.class);
                                    intent.putExtra("keyword",keyword);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        } else{
                            boolean isSelect = false;
                            // This uses contains, not equals, so any row whose name includes the
                            // keyword counts as a hit and suppresses the dialog.
                            for(BookInfo book:adapter.getList()){
                                if(book.getName().contains(keyword))
                                    isSelect = true;
                            }
                            if(isSelect == false) {
                                final JuHeDialog dialog = new JuHeDialog(SearchActivity.this);
                                dialog.show();
                                dialog.tv_search.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<RuleInfo> list = new ArrayList<>();
                                        List<RuleInfo> rules = BookRepository.getInstance().getRules();
                                        for (RuleInfo r : rules) {
                                            if (r.getIsCheck() == false) {
                                                list.add(r);
                                            }
                                        }
                                        search(list);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(SearchActivity.this, AllSearchActivity.class);
                                        intent.putExtra("keyword", keyword);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                        // Returns to the idle state. The button's label is what onClick reads to
                        // choose between starting and stopping.
                        pb.setVisibility(View.INVISIBLE);
                        tv_search.setText("开始搜索");
                    }
                    break;
                // Posted only by the worker when it stops on isStop, so it just resets the
                // progress bar and the button.
                case 4:
                    if (mHandler != null){
                        pb.setVisibility(View.INVISIBLE);
                        tv_search.setText("开始搜索");
                    }
                    break;
            }
        }
    };

    /**
     * Hands one rule's search to HttpClientUtil and turns its callbacks into handler messages.
     * Each found book becomes message 1 with the book in obj, error() becomes 2, and dissmiss()
     * becomes 3. The null checks stop posting after onDestroy.
     */
    public void connect(RuleInfo ruleInfo,String url){
        HttpClientUtil.search(ruleInfo,url, new HtmlInterFace<BookInfo>() {
            @Override
            public void sucesuess(BookInfo book) {
                if (mHandler != null){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = book;
                    mHandler.sendMessage(msg);
                }
            }
            @Override
            public void error(String msg) {

            }

            @Override
            public void error() {
                if (mHandler != null){
                    mHandler.sendEmptyMessage(2);
                }
            }
            // This 3 comes on top of the worker's own delayed 3, so the end-of-search branch in
            // mHandler can run more than once in one search.
            @Override
            public void dissmiss() {
                if (mHandler != null){
                   mHandler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Wires the header buttons and the search button to onClick. A tapped row opens
     * BookInfoActivity with that BookInfo as the "book" extra.
     */
    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A visible progress bar is taken to mean the search is still running, so a
                // confirm dialog is shown before leaving.
                if (pb.getVisibility() == View.VISIBLE) {
                    final TipDialog tipDialog = new TipDialog(SearchActivity.this, "聚合搜索还未结束，进入详情页可能会造成书源过少的问题，确定要结束聚合搜索并进入详情页吗？");
                    tipDialog.tv_sure.setText("确定");
                    tipDialog.tv_cancel.setText("取消");
                    tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookInfo book = (BookInfo) adapter.getItem(position);
                            Intent intent = new Intent(SearchActivity.this, BookInfoActivity.class);
                            intent.putExtra("book", book);
                            startActivity(intent);
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                } else {
                    BookInfo book = (BookInfo) adapter.getItem(position);
                    Intent intent = new Intent(SearchActivity.this, BookInfoActivity.class);
                    intent.putExtra("book", book);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The search button toggles on its own label. The start label launches a new search over the
     * checked rules and switches to the stop label. The stop label sets isStop, drops queued
     * result messages and switches back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                if (tv_search.getText().toString().equals("开始搜索")){
                    isStop = false;
                    List<RuleInfo> rules = BookRepository.getInstance().getRules();
                    List<RuleInfo> list = new ArrayList<>();
                    for (RuleInfo r :rules) {
                        if (r.getIsCheck()) {
                            list.add(r);
                        }
                    }
                    search(list);
                    tv_search.setText("停止搜索");
                }else {
                    isStop = true;
                    // Only book messages already in the queue are dropped; result messages posted
                    // after this call are still handled.
                    mHandler.removeMessages(1);
                    tv_search.setText("开始搜索");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, SourceMangerActivity.class));
                break;
        }
    }

    /**
     * Clears queued messages 1 to 3 and sets mHandler to null. Every poster and every handler
     * branch checks for null, so late callbacks from the network or the worker post nothing, and
     * any message still delivered is ignored.
     */
    @Override
    public void onDestroy() {
        isStop = false;
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler = null;
        super.onDestroy();
    }
}

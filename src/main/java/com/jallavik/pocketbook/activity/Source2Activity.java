/*
 * Lists the sites a book can be read from, for one book passed in as a SearchBean, and refreshes
 * that list on demand. The book's source string holds comma-separated entries, each a name and a
 * url joined by "-JallaVik-". showSource starts one background fetch per entry, and each fetch
 * posts its chapter list, or an empty-result code, to mHandler tagged with its batch number. On
 * the main thread the handler turns each non-empty list into a SourceInfo row and counts replies
 * until every entry has answered. Tapping a row opens CategoryActivity for that site, and the save
 * button opens BookInfoActivity with a BookInfo built from the title and source string.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.demo.SearchBean;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class Source2Activity extends BaseGodMvpActivity implements View.OnClickListener {
    /**
     * Wraps the same sources list, so adding to sources and then calling notifyDataSetChanged is
     * enough to show a new row.
     */
    Source2Adapter adapter;
    @BindView(R.id.tv_zhuigeng)
    TextView tv_zhuigeng;
    @BindView(R.id.tv_save)
    Button tv_save;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * One row per entry whose fetch returned chapters; refresh clears it before a new batch
     * starts.
     */
    List<SourceInfo> sources = new ArrayList<>();
    /**
     * num counts replies of the current batch and size counts entries; the progress bar hides when
     * they are equal. For "a-JallaVik-u1,b-JallaVik-u2", size is 2, so the second reply of any of
     * cases 1, 3 or 4 ends the refresh.
     */
    int num = 0;
    int size = 1;
    /**
     * Counts the batches started; each reply carries its batch in arg1, so replies of a batch a
     * refresh has replaced are dropped.
     */
    int batch = 0;
    String source;
    /**
     * Set in onDestroy so that queued tasks which have not yet started skip their fetch; a fetch
     * already running is not interrupted by it.
     */
    boolean isStop = false;
    ExecutorService sourceThread;
    SearchBean bookInfo;
    Thread thread;
    Runnable runnable;
    /**
     * Fixed once per screen in onInitView and passed to every fetch and to CategoryActivity, so
     * all of them share one value.
     */
    String authrol = "";

    /**
     * Built with no Looper, so it is bound to the thread that creates the activity, the main
     * thread, which is where the views may be touched.
     */
    public android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply tagged with an older batch belongs to a list that a refresh has already
            // cleared, so it must not add rows or advance num.
            if (msg.arg1 != batch) {
                return;
            }
            switch (msg.what) {
                case 1:
                    num++;
                    ArrayList<BookChapterBean> bookChapterBeans = (ArrayList<BookChapterBean>) msg.obj;
                    if (bookChapterBeans.size() != 0) {
                        // The last chapter supplies the site id, name and book id for the row.
                        BookChapterBean b = bookChapterBeans.get(bookChapterBeans.size() - 1);
                        // find the configured source entry matching the chapter's site id
                        String sour = "";
                        if (source.contains(",")) {
                            for (String string : source.split(",")) {
                                if (string.contains(b.getSiteid())) {
                                    sour = string;
                                    break;
                                } else if (string.contains(".")) {
                                    String[] st = string.split("\\.");
                                    if (st.length > 2 && (st[1].contains(b.getSiteid()) || b.getSiteid().contains(st[1]))) {
                                        sour = string;
                                        break;
                                    }
                                }
                            }
                        } else {
                            sour = source;
                        }
                        // The part after the separator is the entry's url, and it becomes the
                        // row's url.
                        String st[] = sour.split("-JallaVik-");
                        // The number of chapters is taken as the size of the fetched list.
                        SourceInfo sourceInfo = new SourceInfo(b.getSiteid(), b.getName(), false, bookChapterBeans.size(), b.getBookId(), st[1], "", "");
                        Log.e("sourceInfo======", sourceInfo.toString());
                        sources.add(sourceInfo);
                        adapter.notifyDataSetChanged();
                    }
                    if (num == size) {
                        pb.setVisibility(View.GONE);
                        tv_refresh.setText("开始刷新");
                    }
                    tv_num.setText("共" + adapter.getmList().size() + "个来源");
                    break;
                case 2:
                    num++;
                    break;
                // Same steps as case 1 for a LinkedList payload, taking its last element.
                case 3:
                    num++;
                    LinkedList<BookChapterBean> linkedChapters = (LinkedList<BookChapterBean>) msg.obj;
                    if (linkedChapters.size() != 0) {
                        BookChapterBean b = linkedChapters.getLast();
                        // find the configured source entry matching the chapter's site id
                        String sour = "";
                        if (source.contains(",")) {
                            for (String string : source.split(",")) {
                                if (string.contains(b.getSiteid())) {
                                    sour = string;
                                    break;
                                } else if (string.contains(".")) {
                                    String[] st = string.split("\\.");
                                    if (st.length > 2 && (st[1].contains(b.getSiteid()) || b.getSiteid().contains(st[1]))) {
                                        sour = string;
                                        break;
                                    }
                                }
                            }
                        } else {
                            sour = source;
                        }
                        String st[] = sour.split("-JallaVik-");
                        SourceInfo sourceInfo = new SourceInfo(b.getSiteid(), b.getName(), false, linkedChapters.size(), b.getBookId(), st[1], "", "");
                        Log.e("sourceInfo======", sourceInfo.toString());
                        sources.add(sourceInfo);
                        adapter.notifyDataSetChanged();
                    }
                    if (num == size) {
                        pb.setVisibility(View.GONE);
                        tv_refresh.setText("开始刷新");
                    }
                    tv_num.setText("共" + adapter.getmList().size() + "个来源");
                    break;
                // An empty or failed fetch adds no row but still counts toward completion, so the
                // progress bar hides even when no site answers.
                case 4:
                    num++;
                    if (num == size) {
                        pb.setVisibility(View.GONE);
                        tv_refresh.setText("开始刷新");
                    }
                    tv_num.setText("共" + adapter.getmList().size() + "个来源");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_source;
    }

    /**
     * Requires a "searchBean" extra in the intent, since its source string drives every fetch.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("书源收藏夹");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        tv_zhuigeng.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        bookInfo = (SearchBean) getIntent().getSerializableExtra("searchBean");
        authrol = "未知" + System.currentTimeMillis();
        source = bookInfo.getSource();
        adapter = new Source2Adapter(Source2Activity.this, sources);
        lv_data.setAdapter(adapter);
        // A cached pool lets every entry's fetch run at the same time rather than one after
        // another.
        sourceThread = ThreadPoolHelp.Builder.cached().builder();
        // Runs after the adapter is attached because the handler updates the adapter as replies
        // arrive.
        showSource();


    }

    private void showSource() {
        isStop = false;
        num = 0;
        // Incremented before any task is submitted, so each task captures the new number.
        batch++;
        pb.setVisibility(View.VISIBLE);
        tv_refresh.setText("正在刷新");
        // A source with no comma is one entry, so size becomes 1.
        if (source.contains(",")) {
            String s[] = source.split(",");
            size = s.length;
            for (String string : s) {
                String[] st = string.split("-JallaVik-");
                // st[0] is the entry's name and st[1] is its url.
                parserCateListByJSoup(st[0], st[1]);
            }
        } else {
            String[] st = source.split("-JallaVik-");
            size = 1;
            parserCateListByJSoup(st[0], st[1]);
        }
    }


    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_refresh.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SourceInfo s = adapter.getItem(position);
                String url = s.url;
                String name = s.name;
                Log.e("url:", name + ":" + url);
                // Besides the row's book id and url, the row's name goes out as "sistid", along
                // with the book title, authrol, the whole source string and type 1.
                Intent intent = new Intent(Source2Activity.this, CategoryActivity.class);
                intent.putExtra("bookId", s.bookId);
                intent.putExtra("sistid", name);
                intent.putExtra("title", bookInfo.getTitle());
                intent.putExtra("url", url);
                intent.putExtra("autrol", authrol);
                intent.putExtra("source", source);
                intent.putExtra("type", 1);
                startActivity(intent);


            }
        });
    }


    /**
     * This screen uses no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    private void parserCateListByJSoup(final String sourceName, final String url) {
        // Captured at submission so the reply keeps its own batch even if a refresh increments
        // batch while the fetch is running.
        final int thisBatch = batch;
        sourceThread.execute(new Runnable() {
            @Override
            public void run() {
                if (!isStop) {
                    ArrayList<BookChapterBean> bookChapterBeans = HttpClientUtil.execute(url, false, false, 2, bookInfo.getTitle(), sourceName, authrol);
                    // mHandler becomes null in onDestroy, so a fetch that finishes late drops its
                    // result; it is read once, as onDestroy may clear it between two reads.
                    Handler handler = mHandler;
                    // A null or empty result is sent as what 4 and a non-empty one as what 1; both
                    // carry the batch in arg1.
                    if (null == bookChapterBeans || bookChapterBeans.size() <= 0) {
                        if (null != handler) {
                            handler.sendMessage(handler.obtainMessage(4, thisBatch, 0));
                        }
                    } else if (null != handler) {
                        Message msg = new Message();
                        msg.obj = bookChapterBeans;
                        msg.what = 1;
                        msg.arg1 = thisBatch;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending tasks and removes every queued reply type before mHandler is cleared, so
        // no message reaches views of a destroyed activity.
        isStop = true;
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Rows are cleared before the new batch; late replies from the old batch are
                // dropped by the batch check in the handler.
                sources.clear();
                adapter.notifyDataSetChanged();
                showSource();
                break;
            case R.id.tv_save:
                //收藏目前
                BookInfo book = new BookInfo();
                book.setName(bookInfo.getTitle());
                book.setSource(source);
                book.setBookId(bookInfo.getTitle());
                book.setAuthor("未知" + System.currentTimeMillis());
                Intent intent = new Intent(this, BookInfoActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
                break;
        }
    }
}

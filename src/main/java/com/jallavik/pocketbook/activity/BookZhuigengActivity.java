/*
 * Lists the repository's books whose isZhuigeng() is true and getIsSm() is false, and checks each
 * one for new chapters. onEvent sets up the list and a fixed pool of five threads. onRefresh
 * rebuilds the shown list and, when the visibility and network rules allow it, updataCate queues
 * one task per book. Each task downloads a chapter list, through getCateList when the book has an
 * updata source, compares its length with the stored UpDataBean and saves any larger count,
 * marking the book updated. Workers reach the views only through mHandler: message 0 counts toward
 * num == size, which ends the round, shows a toast and writes the list back through the DAO, and
 * message 2 updates the progress line. The counters num and size, the isUpdata flag and
 * mBookInfoList are shared between the pool threads and the main thread.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.MyBookListAdapter;
import com.jallavik.pocketbook.adapter.ZhuiGengAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.BookDirectory;
import com.jallavik.pocketbook.bean.UpDataBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.NetworkUtils;
import com.jallavik.pocketbook.util.StringUtils;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.itemdecoration.RecyclerViewDivider;
import com.jallavik.pocketbook.view.refresh.ScrollRefreshRecyclerView;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.simple.eventbus.EventBus;

public class BookZhuigengActivity extends BaseGodMvpActivity {
    Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_zhuigeng)
    ScrollRefreshRecyclerView lv_zhuigeng;
    @BindView(R.id.tv_refresh_list)
    TextView tvRefreshList;
    ZhuiGengAdapter zhuiGengAdapter;
    List<BookDirectory> bookDirectories = new ArrayList<>();
    /**
     * Books the adapter shows; onRefresh clears and refills this same list and hands it to the
     * adapter again.
     */
    List<BookInfo> zhuigengs = new ArrayList<>();
    /**
     * Each queued task reads this before doing any work; the pull-to-refresh listener resets it to
     * false.
     */
    boolean isStop = false;
    MyBookListAdapter mAdapter;
    /**
     * size is the book count of the current round and num the tasks that have finished. num < size
     * means a round is still running, so updataCate refuses a new one; both start at 0, so the
     * first round passes.
     */
    int size = 0;
    int num = 0;
    /**
     * Set true by any task that finds more chapters than were stored, and read by message 0 to
     * choose the toast; onRefresh's parameter of the same name shadows it there.
     */
    boolean isUpdata = false;
    /**
     * True between onResume and onPause; while it is false, onRefresh only stops the spinner and
     * message 0 shows no toast.
     */
    boolean isVisible = true;
    /**
     * Built once in onEvent with five threads and shut down in onDestroy.
     */
    ExecutorService updataThread;
    /**
     * Stays false until the first pull-to-refresh; after that, onRefresh checks for updates even
     * without Wi-Fi.
     */
    boolean isFirst = false;
    /**
     * Set to the current instance in onInitView; the pull-to-refresh listener calls onRefresh
     * through it.
     */
    public static BookZhuigengActivity bookZhuigengActivity;

    public static void jumpTo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BookZhuigengActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        bookZhuigengActivity = this;
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }


    @Override
    protected void onEvent() {

        lv_zhuigeng.setLayoutManager(new LinearLayoutManager(this));
        lv_zhuigeng.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 5, ContextCompat.getColor(this, R.color.alertdialog_line)));
        zhuiGengAdapter = new ZhuiGengAdapter(this, zhuigengs);
        lv_zhuigeng.setAdapter(zhuiGengAdapter);
        // The pool is built only if it doesn't already exist, so the five threads are created
        // once.
        if (updataThread == null) {
            updataThread = ThreadPoolHelp.Builder.fixed(5).name("updataThread").builder();
        }
        // On the first load isFirst is still false, so the network check runs only on Wi-Fi.
        onRefresh(true);
        lv_zhuigeng.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // From now on onRefresh checks on any network, and isStop is cleared so the queued
                // tasks do their work.
                isFirst = true;
                isStop = false;
                bookZhuigengActivity.onRefresh(true);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Refills the list and redraws it, then decides whether to fetch. Example: before any pull and
     * on mobile data, the list redraws and the spinner stops without a fetch; after a pull, a
     * visible activity always goes on to updataCate.
     */
    public void onRefresh(boolean isUpdata) {
        zhuigengs.clear();
        List<BookInfo> bookInfos = BookRepository.getInstance().getBookInfos();
        for (BookInfo bookInfo :
                bookInfos) {
            if (bookInfo.isZhuigeng() && !bookInfo.getIsSm()) {
                zhuigengs.add(bookInfo);
            }
        }
        zhuiGengAdapter.setList(zhuigengs);
        zhuiGengAdapter.notifyList();
        if (isFirst) {
            if (isVisible) {
                updataCate(zhuigengs, isUpdata);
            } else {
                lv_zhuigeng.finishRefresh();
            }
        } else {
            if (NetworkUtils.isWifiConnected(this)) {
                if (isVisible) {
                    updataCate(zhuigengs, isUpdata);
                } else {
                    lv_zhuigeng.finishRefresh();
                }
            } else {
                lv_zhuigeng.finishRefresh();
            }
        }
    }

    public void updataCate(List<BookInfo> bookInfos, boolean isUpdata) {
        // A false argument only ends the spinner, so no round starts.
        if (!isUpdata) {
            lv_zhuigeng.finishRefresh();
            return;
        }
        // A refresh still running (num below size) goes on alone; a second one would share num,
        // size and the list with it.
        if (bookInfos.size() == 0 || num < size) {
            lv_zhuigeng.finishRefresh();
            return;
        }
        Log.e("==============", "刷新了");
        // Cleared before the tasks start, so the toast reports only this round.
        this.isUpdata = false;
        num = 0;
        // Completion is num == size, counted by handler message 0. Every task that runs bumps num
        // once under the activity's lock, so the last one fires the final toast and save. If
        // isStop is set, a task is skipped and num never reaches size.
        size = bookInfos.size();
        lv_zhuigeng.finishRefresh();
        // This progress line is hidden again by message 0 when the round ends; tapping it opens
        // HomeZhuiGengActivity.
        tvRefreshList.setVisibility(View.VISIBLE);
        // A separate copy so tasks can remove finished books without touching the list the adapter
        // shows; synchronized, as all worker threads remove from it.
        mBookInfoList = Collections.synchronizedList(new ArrayList<BookInfo>());
        mBookInfoList.addAll(bookInfos);
        for (int i = 0; i < bookInfos.size(); i++) {
            // Taken here, as a later onRefresh rebuilds the list while tasks still wait in the pool.
            final BookInfo bookInfo = bookInfos.get(i);
            updataThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (!isStop) {
                        // A null or empty source means the fetch uses the book's own cateUrl and
                        // site.
                        if (bookInfo.getUpdataSource() == null || bookInfo.getUpdataSource().equals("")) {
                            final ArrayList<BookChapterBean> beanArrayList = HttpClientUtil.execute(bookInfo.getCateUrl(), false, false, 2, bookInfo.bookId, bookInfo.site, bookInfo.getAuthor());
                            // num is raised from up to five threads, so under a lock.
                            synchronized (BookZhuigengActivity.this) {
                                num = num + 1;
                            }
                            // An empty result still counts toward num, but it leaves the stored
                            // record and the book untouched.
                            if (beanArrayList.size() > 0) {
                                UpDataBean updataBean = BookRepository.getInstance().getUpdataBean(bookInfo.getName(), bookInfo.getAuthor(), bookInfo.getSite());
                                // No record exists yet for this name, author and site, so the book
                                // is marked updated and a record is saved with the current count
                                // and last chapter name.
                                if (updataBean == null) {
                                    bookInfo.setUpdataTime(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                                    bookInfo.setIsUpdate(true);
                                    updataBean = new UpDataBean();
                                    updataBean.setBookName(bookInfo.getName());
                                    updataBean.setAuthor(bookInfo.getAuthor());
                                    updataBean.setSize(beanArrayList.size());
                                    updataBean.setChapterName(beanArrayList.get(beanArrayList.size() - 1).getName());
                                    updataBean.setSiteId(bookInfo.getSite());
                                    BookRepository.getInstance().saveSiteCate(updataBean);
                                } else {
                                    // Example: a stored size of 120 and 123 fetched chapters make
                                    // the record 123 with the last chapter's name, and the book
                                    // gets the current time and the updated flag; a fetch of 120
                                    // or fewer saves nothing.
                                    if (beanArrayList.size() > updataBean.getSize()) {
                                        updataBean.setChapterName(beanArrayList.get(beanArrayList.size() - 1).getName());
                                        updataBean.setSize(beanArrayList.size());
                                        updataBean.setSiteId(bookInfo.getSite());
                                        BookRepository.getInstance().saveSiteCate(updataBean);
                                        bookInfo.setUpdataTime(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                                        bookInfo.setIsUpdate(true);
                                        BookZhuigengActivity.this.isUpdata = true;
                                    } else {
                                        if (!bookInfo.getIsUpdate()) {
                                            bookInfo.setIsUpdate(false);
                                        }
                                    }
                                }
                                // The code takes the last element of the fetched list as the
                                // newest chapter.
                                bookInfo.setNewChapter(beanArrayList.get(beanArrayList.size() - 1).getName());
                                Log.e(bookInfo.getName() + "是否更新", bookInfo.getIsUpdate() + "===" + updataBean.getSiteId() + "====最新章节:" + bookInfo.getNewChapter());
                            }
                            // mHandler is null after onDestroy, so a task that finishes late posts
                            // nothing.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } else { //更新源格式: 站点ID-JallaVik-目录地址, 多个源以逗号分隔, 只取第一个
                            // Only the first comma-separated source is used. For example,
                            // "A-JallaVik-B,C-JallaVik-D" gives site A and URL B.
                            if (bookInfo.getUpdataSource().contains(",")) {
                                String[] urls = bookInfo.getUpdataSource().split(",");
                                String[] url = urls[0].split("-JallaVik-");
                                getCateList(bookInfo, url[0], url[1]);
                                // This reads the book's own flag, which an earlier round may
                                // already have set to true.
                                if (bookInfo.getIsUpdate()) {
                                    BookZhuigengActivity.this.isUpdata = true;
                                }
                            } else {
                                String[] url = bookInfo.getUpdataSource().split("-JallaVik-");
                                getCateList(bookInfo, url[0], url[1]);
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                        // mBookInfoList is shared by all worker threads; the synchronized list
                        // guards removal and the subscriber's copy.
                        mBookInfoList.remove(bookInfo);
                        // Subscribers to the "zhuigeng" tag receive the list of books still
                        // pending in this round.
                        EventBus.getDefault().post(mBookInfoList, "zhuigeng");
                        // Kept for message 2's progress text; with several workers it holds
                        // whichever book finished last.
                        mBookInfo = bookInfo;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches one source's chapter list and counts it toward num, then updates the stored record
     * as the default branch does. The lookup uses the book's own site, but a newly created record
     * stores sistid, and an existing record keeps its site id.
     */
    public void getCateList(BookInfo bookInfo, String sistid, String url) {
        final ArrayList<BookChapterBean> beanArrayList = HttpClientUtil.execute(url, false, false, 2, bookInfo.bookId, sistid, bookInfo.getAuthor());
        synchronized (this) {
            num = num + 1;
        }
        if (beanArrayList.size() > 0) {
            UpDataBean upDataBean = BookRepository.getInstance().getUpdataBean(bookInfo.getName(), bookInfo.getAuthor(), bookInfo.getSite());
            if (upDataBean == null) {
                bookInfo.setUpdataTime(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                bookInfo.setIsUpdate(true);
                upDataBean = new UpDataBean();
                upDataBean.setBookName(bookInfo.getName());
                upDataBean.setAuthor(bookInfo.getAuthor());
                upDataBean.setSize(beanArrayList.size());
                upDataBean.setChapterName(beanArrayList.get(beanArrayList.size() - 1).getName());
                upDataBean.setSiteId(sistid);
                BookRepository.getInstance().saveSiteCate(upDataBean);
            } else {
                if (beanArrayList.size() > upDataBean.getSize()) {
                    upDataBean.setChapterName(beanArrayList.get(beanArrayList.size() - 1).getName());
                    upDataBean.setSize(beanArrayList.size());
                    BookRepository.getInstance().saveSiteCate(upDataBean);
                    // Writes the activity-wide flag directly; a plain boolean write, with no lock.
                    isUpdata = true;
                    bookInfo.setUpdataTime(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                    bookInfo.setIsUpdate(true);
                } else {
                    if (!bookInfo.getIsUpdate()) {
                        bookInfo.setIsUpdate(false);
                    }
                }
            }
            bookInfo.setNewChapter(beanArrayList.get(beanArrayList.size() - 1).getName());
            Log.e(bookInfo.getName() + "是否更新", bookInfo.getIsUpdate() + "===" + upDataBean.getSiteId() + "====最新章节:" + bookInfo.getNewChapter());
        }
    }

    /**
     * Books of the current round that have not finished; updataCate replaces it with a new
     * synchronized list each round.
     */
    private List<BookInfo> mBookInfoList = new ArrayList<>();
    /**
     * Created with the activity, so handleMessage runs on that thread's looper. Message 0 means a
     * task finished, 1 hides the progress line and 2 refreshes the progress text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //更新list集合
                    // Example: with size 3, the first two messages only redraw the list, and the
                    // third sees num == 3 and ends the round.
                    if (num == size) {
                        lv_zhuigeng.finishRefresh();
                        tvRefreshList.setVisibility(View.INVISIBLE);
                        if (isVisible) {
                            if (isUpdata) {
                                ToastUtils.showSingleToast("您追更的书有更新,请查看");
                            } else {
                                ToastUtils.showSingleToast("您追更的书暂时没有更新");
                            }
                        }
                        // Writes every shown book back in one transaction, which saves the flags,
                        // times and chapter names that the workers set.
                        BookRepository.getInstance().getmSession().getBookInfoDao().updateInTx(zhuiGengAdapter.getList());
                    }
                    Log.e("size:", size + "======" + num);
                    zhuiGengAdapter.notifyList();
                    break;
                case 1:
                    // Hides the progress line without ending the round or changing num.
                    tvRefreshList.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    // Once the last book has been removed the list is empty, so the text keeps its
                    // previous value.
                    if (mBookInfoList.size() > 0) {
                        String name = mBookInfo.getName();
                        // A name longer than 10 characters is cut to its first 9; for example, a
                        // 12-character name shows 9.
                        if (name.length() > 10) {
                            name = name.substring(0, 9);
                        }
                        tvRefreshList.setText("正在刷新 " + name + " 共 " + mBookInfoList.size() + " 本 点击查看");
                    }
            }
        }
    };
    private BookInfo mBookInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending completion messages, and nulling mHandler makes still-running tasks
        // skip their posts.
        mHandler.removeMessages(0);
        mHandler = null;
        // Drops the queued fetches and ends the pool's threads.
        updataThread.shutdownNow();
    }


    @OnClick({R.id.iv_back, R.id.tv_refresh_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh_list:
                // The progress line opens HomeZhuiGengActivity; the round keeps running in the
                // pool.
                HomeZhuiGengActivity.jumpTo(this);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }
}

/*
 * Shows one book's chapter list in a ListView and lets the user refresh it, reverse it, sort it
 * once, and open a chapter. With type 0 the list is read synchronously from BookRepository; with
 * any other type it is fetched on a background thread through HttpClientUtil. Background threads
 * never touch views: they post numbered messages to mHandler, which updates the shared fields
 * bookChapters, selectedPos and mCategoryAdapter. A bound DownloadService calls back into the
 * fragment so the list is redrawn when a download changes. onDestroy drops pending messages, nulls
 * the handler so later posts are skipped, and unbinds the service.
 */
package com.jallavik.pocketbook.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.adapter.Category2Adapter;
import com.jallavik.pocketbook.base.BaseFragment;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.gen.BookChapterBeanDao;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.SortList;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three bottom-bar buttons and as the download listener that
 * repaints the list.
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener, DownloadService.OnDownloadListener{
    /**
     * These strings are copied from the fragment arguments in onInitView. The author comes from
     * the key "autrol". title is compared with chapter names to mark the selected row, and it is
     * also used as the book name when a chapter is opened with a non-zero type.
     */
    String bookId;
    String sistid;
    String title;
    String url;
    String name;
    String author;
    String source;
    /**
     * Index of the row to scroll to. It keeps the default 0, the top, when no chapter name equals
     * title.
     */
    int selectedPos = 0;
    /**
     * 0 selects the repository-backed list and the return-to-caller click path; any other value
     * selects network fetching and opening ChapterActivity.
     */
    int type = 0;
    @BindView(R.id.read_iv_category)
    ListView mLvCategory;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.ll_lx)
    LinearLayout ll_lx;
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.iv_order)
    ImageView iv_order;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_lx)
    TextView tv_lx;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Null until onInitView builds it for type 0 or the first message 4 builds it for other types;
     * the order and sort buttons check for null.
     */
    private Category2Adapter mCategoryAdapter;
    /**
     * Buffer filled by message 1 and applied to the adapter by message 3.
     */
    List<BookChapterBean> bookChapters = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Assigned once the service connects; only used to register this fragment as the download
     * listener.
     */
    private DownloadService.IDownloadManager mService;
    private ServiceConnection mConn;
    //当前Fragment绑定的视图布局
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }
    /**
     * The bundle must carry the keys read in onInitView, because getArguments() is dereferenced
     * there without a null check.
     */
    public static Fragment newInstance(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    //与视图绑定 进行一些事件和数据的初始化
    @Override
    protected void onInitView(Bundle bundle) {
        // The connection is kept in a field because onDestroy must pass the same object to
        // unbindService.
        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = (DownloadService.IDownloadManager) service;
                mService.setOnDownloadListener(CategoryFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        getActivity().bindService(new Intent(getActivity(), DownloadService.class), mConn, Context.BIND_AUTO_CREATE);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在解析中...");
        bookId = getArguments().getString("bookId");
        sistid = getArguments().getString("sistid");
        title = getArguments().getString("title");
        type = getArguments().getInt("type");
        url = getArguments().getString("url");
        name = getArguments().getString("name");
        author = getArguments().getString("autrol");
        source = getArguments().getString("source");
        // Type 0 builds the adapter here synchronously; other types build it later in message 4.
        if (type == 0) {
            List<BookChapterBean> chapters;
            // The result is dereferenced immediately, so a BookInfo must already exist for this
            // name and author.
            BookInfo bookInfo = BookRepository.getInstance().getBookInfo(name, author);
            // Local books are read from the chapter DAO by their own bookId, and the bottom bar
            // with refresh, order and sort is hidden.
            if (bookInfo.getIsLocal()) {
                ll_bottom.setVisibility(View.GONE);
                chapters = BookRepository.getInstance().getmSession().getBookChapterBeanDao().queryBuilder().where(BookChapterBeanDao.Properties.BookId.eq(bookInfo.getBookId())).list();
                for (BookChapterBean bookChapterBeen : chapters) {
                    bookChapterBeen.setBookName(name);
                    bookChapterBeen.setBookAuthor(author);
                }
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
                // Non-local books take the repository's chapter list for this bookId and site, and
                // each row is stamped with the book name and author so an opened chapter knows its
                // book.
                chapters = BookRepository.getInstance().getBookChaptersInRxs(bookId, sistid);
                for (BookChapterBean bookChapterBean : chapters) {
                    bookChapterBean.setBookName(name);
                    bookChapterBean.setBookAuthor(author);
                    // equals is called on each chapter name, so a chapter with a null name throws
                    // here. If several chapters match, selectedPos ends at the last match.
                    if (bookChapterBean.getName().equals(title)) {
                        selectedPos = chapters.lastIndexOf(bookChapterBean);
                        bookChapterBean.setSelect(true);
                    } else {
                        bookChapterBean.setSelect(false);
                    }
                }
            }
            mCategoryAdapter = new Category2Adapter(getActivity(), chapters);
            mCategoryAdapter.setType(type);
            mLvCategory.setAdapter(mCategoryAdapter);
            mLvCategory.setFastScrollEnabled(true);
            mLvCategory.setSelection(selectedPos);
            // CategoryActivity.categoryActivyt is a static reference that can be null, for example
            // when another activity hosts the fragment. Its right-hand text shows the chapter
            // count.
            if (CategoryActivity.categoryActivyt != null)
                CategoryActivity.categoryActivyt.setRightText(chapters.size() + "");
        } else {
            parserCateListByJSoup(sistid, url);
        }

    }

    /**
     * Shows the progress dialog and fetches on a new thread. A non-empty list is posted as message
     * 4 and a null or empty one as message 2; either handler case dismisses the dialog. The null
     * check on mHandler skips posting after onDestroy.
     */
    private void parserCateListByJSoup(String siteName, String href) {
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                ArrayList<BookChapterBean> chapters = HttpClientUtil.execute(href, false, false, 2, title, siteName, author);
                if (chapters != null && chapters.size() > 0) {
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.obj = chapters;
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Runs on the thread that constructed the fragment. Codes: 1 fills the buffer, 2 reports
     * failure, 3 applies the buffer after a rule-based refresh, 4 applies a fetched list.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Replaces the buffer without touching the UI; message 3 has to follow for the
                    // list to change.
                    bookChapters.clear();
                    List<BookChapterBean> cate = (List<BookChapterBean>) msg.obj;
                    bookChapters.addAll(cate);
                    break;
                case 2: {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {
                    // Each chapter gets the ids and names it needs to be opened later, and only
                    // rows named title are marked selected.
                    for (BookChapterBean bookChapterBean : bookChapters) {
                        bookChapterBean.setBookId(bookId);
                        bookChapterBean.setSiteid(sistid);
                        bookChapterBean.setBookName(name);
                        bookChapterBean.setBookAuthor(author);
                        if (bookChapterBean.getName().equals(title)) {
                            bookChapterBean.setSelect(true);
                        } else {
                            bookChapterBean.setSelect(false);
                        }
                    }
                    // The count label is raised but never lowered. For example, with 100 rows
                    // shown, a refresh of 105 sets "105", while a refresh of 98 leaves "100".
                    if (bookChapters.size() > mCategoryAdapter.getList().size()) {
                        if(CategoryActivity.categoryActivyt!=null)
                        CategoryActivity.categoryActivyt.setRightText(bookChapters.size() + "");
                    }
                    mCategoryAdapter.setmList(bookChapters);
                    mCategoryAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // Other screens listening for this action are told that the chapter list
                    // changed.
                    getActivity().sendBroadcast(new Intent("REFHRESH_PAGEVIEW"));
                    break;
                }
                case 4: {
                    progressDialog.dismiss();
                    ArrayList<BookChapterBean> result = (ArrayList<BookChapterBean>) msg.obj;
                    // An empty result shows a toast and leaves the current list untouched.
                    if (result == null || result.size() == 0) {
                        ToastUtils.show("加载异常");
                        return;
                    }
                    for (BookChapterBean bookChapterBean : result) {
                        bookChapterBean.setBookId(bookId);
                        bookChapterBean.setBookName(name);
                        bookChapterBean.setBookAuthor(author);
                        // selectedPos ends at the last chapter named title, matching the type 0
                        // path in onInitView.
                        if (bookChapterBean.getName().equals(title)) {
                            selectedPos = result.lastIndexOf(bookChapterBean);
                            bookChapterBean.setSelect(true);
                        } else {
                            bookChapterBean.setSelect(false);
                        }
                    }
                    // The first fetch for a non-zero type creates the adapter with type 1; a
                    // refresh only swaps its list.
                    if (mCategoryAdapter == null) {
                        mCategoryAdapter = new Category2Adapter(getActivity(), result);
                        mCategoryAdapter.setType(1);
                        mLvCategory.setAdapter(mCategoryAdapter);
                        mLvCategory.setFastScrollEnabled(true);
                    } else {
                        mCategoryAdapter.setmList(result);
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                    // Scrolling and the broadcast happen only while the static activity reference
                    // is set.
                    if (CategoryActivity.categoryActivyt != null) {
                        CategoryActivity.categoryActivyt.setRightText(result.size() + "");
                        mLvCategory.setSelection(selectedPos);
                        getActivity().sendBroadcast(new Intent("REFHRESH_PAGEVIEW"));
                    }
                }
            }
        }
    };

    @Override
    protected void onEvent() {
        // Every click on the three buttons is routed to onClick below.
        ll_order.setOnClickListener(this);
        ll_lx.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        mLvCategory.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ChapterActivity.class);
                        // Type 0 hands the choice back to the host activity instead of opening the
                        // reader from here.
                        if (type == 0) {
                            Intent hostIntent = getActivity().getIntent();
                            // A "className" argument overrides the host activity's component class
                            // name when deciding which return path to use.
                            String className = getArguments() != null ? getArguments().getString("className") : null;
                            if (className == null) {
                                className = hostIntent.getComponent().getClassName();
                            }
                            // Inside BookInfoActivity the book is opened at the chapter index
                            // through its static instance, and the host closes only when that
                            // instance is set. Any other host gets the chapter name with result
                            // code 100.
                            if (className.equals(BookInfoActivity.class.getName())) {
                                if (BookInfoActivity.bookInfoActivity != null) {
                                    // After 逆序 the rows run backwards; the chapter index is counted from the first chapter.
                                    BookInfoActivity.bookInfoActivity.openBook(tv_order.getText().toString().equals("逆序") ? mCategoryAdapter.getCount() - 1 - position : position, 0);
                                    getActivity().finish();
                                }
                            } else {
                                // getItem follows the displayed order, so the name is right after
                                // a reversal or sort.
                                intent.putExtra("title", mCategoryAdapter.getItem(position).getName());
                                getActivity().setResult(100, intent);
                                getActivity().finish();
                            }
                        } else {
                            // Until the "isRead" preference is true, a ReadDialog is shown first,
                            // and the chapter screen opens only after its tv_quanwang view is
                            // clicked.
                            boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);
                            if (!isRead) {
                                ReadDialog readDialog = new ReadDialog(getActivity());
                                readDialog.show();
                                readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        readDialog.dismiss();
                                        // Looked up by title and author. A missing record is
                                        // created and saved; an existing one only has its fields
                                        // set on the object, and saveBookInfo is not called for
                                        // it.
                                        BookInfo bookInfo = BookRepository.getInstance().getBookInfo(title, author);
                                        if (bookInfo == null) {
                                            bookInfo = new BookInfo();
                                            bookInfo.setName(title);
                                            bookInfo.setCateUrl(url);
                                            bookInfo.setSite(sistid);
                                            bookInfo.setSource(source);
                                            bookInfo.setAuthor(author);
                                            bookInfo.setBookId(bookId);
                                            BookRepository.getInstance().saveBookInfo(bookInfo, true);
                                        } else {
                                            bookInfo.setName(title);
                                            bookInfo.setCateUrl(url);
                                            bookInfo.setSite(sistid);
                                            bookInfo.setSource(source);
                                            bookInfo.setAuthor(author);
                                            bookInfo.setBookId(bookId);
                                        }
                                        ChapterActivity.startActivity(getActivity(), bookInfo.getName(), bookInfo.getAuthor(), false);
                                    }
                                });
                            } else {
                                // Same steps as the dialog path, taken directly once "isRead" is
                                // set.
                                BookInfo bookInfo = BookRepository.getInstance().getBookInfo(title, author);
                                if (bookInfo == null) {
                                    bookInfo = new BookInfo();
                                    bookInfo.setName(title);
                                    bookInfo.setCateUrl(url);
                                    bookInfo.setSite(sistid);
                                    bookInfo.setSource(source);
                                    bookInfo.setAuthor(author);
                                    bookInfo.setBookId(bookId);
                                    BookRepository.getInstance().saveBookInfo(bookInfo, true);
                                } else {
                                    bookInfo.setName(title);
                                    bookInfo.setCateUrl(url);
                                    bookInfo.setSite(sistid);
                                    bookInfo.setSource(source);
                                    bookInfo.setAuthor(author);
                                    bookInfo.setBookId(bookId);
                                }
                                ChapterActivity.startActivity(getActivity(), bookInfo.getName(), bookInfo.getAuthor(), false);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Left empty; all loading starts in onInitView or from the refresh button.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                //刷新目录
                if (type == 0) {
                    parserCateList(bookId);
                } else {
                    parserCateListByJSoup(sistid, url);
                }
                break;
            case R.id.ll_order:
                // Reverses the current list by copying it into a new list. The label toggles
                // between the two texts, so pressing twice restores the original order.
                // Nothing to order before a fetched list came in.
                if (mCategoryAdapter == null) {
                    break;
                }
                List<BookChapterBean> list = mCategoryAdapter.getList();
                if (tv_order.getText().toString().equals("逆序")) {
                    tv_order.setText("升序");
                } else {
                    tv_order.setText("逆序");
                }
                List<BookChapterBean> newList = new ArrayList<>();
                int listSize = list.size();
                // Example: for [A, B, C], listSize is 3; i=0 takes index 2, i=1 index 1, i=2 index
                // 0, which gives [C, B, A].
                for (int i = 0; i < listSize; i++) {
                    newList.add(list.get(listSize - 1 - i));
                }
                list = newList;
                mCategoryAdapter.setmList(list);
                mCategoryAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_lx:

                if (mCategoryAdapter == null) {
                    break;
                }
                // The sort runs on whatever order is shown, and the button is then disabled, so
                // sorting happens at most once per fragment.
                List<BookChapterBean> bookChapterBeens = new SortList().sortList(mCategoryAdapter.getList());
                mCategoryAdapter.setmList(bookChapterBeens);
                mCategoryAdapter.notifyDataSetChanged();
                ll_lx.setEnabled(false);
                tv_lx.setText("已排序");
                break;
        }
    }

    /**
     * Finds the rule whose name equals the book's site and builds the chapter URL by replacing
     * "%id" with bookId; for example "/book/%id/" with bookId "42" becomes "/book/42/". Without a
     * matching rule it falls back to the fetch with the fragment's url. A successful fetch posts
     * messages 1 then 3, and any error posts 2.
     */
    private void parserCateList(String bookId) {
        // The BookInfo is dereferenced for its site, so the book must be in the repository.
        final BookInfo mCollBook = BookRepository.getInstance().getBookInfo(name, author);
        // Cleared up front so chapters from an earlier refresh are not mixed into the new result.
        bookChapters.clear();
        String urls = "";
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        RuleInfo finalRuleInfo = null;
        for (RuleInfo ruleInfo : rules) {
            if (ruleInfo.getName().equals(mCollBook.getSite())) {
                urls = ruleInfo.getChapterUrl().replace("%id", bookId);
                finalRuleInfo = ruleInfo;
                break;
            }
        }
        // Final copies are needed because urls and finalRuleInfo are reassigned above, and the
        // anonymous classes below can only capture effectively final locals.
        String finalUrls = urls;
        RuleInfo finalRuleInfo1 = finalRuleInfo;
        if (finalRuleInfo == null) {
            parserCateListByJSoup(mCollBook.getSite(), url);
        } else {
            progressDialog.show();
            new Thread() {
                @Override
                public void run() {
                    HttpClientUtil.showCatalog(mCollBook, finalRuleInfo1, finalUrls, new HtmlInterFace<List<BookChapterBean>>() {
                        @Override
                        public void sucesuess(List<BookChapterBean> cateBean) {
                            if (mHandler != null) {
                                // Message 1 must be sent before 3: the handler delivers them in
                                // send order, so the buffer is filled before it is applied.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = cateBean;
                                mHandler.sendMessage(msg);
                                // the chapters are applied only when they came in
                                mHandler.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void dissmiss() {

                        }

                        @Override
                        public void error() {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void error(String str) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(2);
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so no handler case runs on views of a destroyed fragment.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        // Background threads check for null before posting, so results that arrive later are
        // dropped.
        mHandler = null;
        getActivity().unbindService(mConn);
    }

    @Override
    public void onDownloadChange(int pos, int status, String msg) {
        Log.e("=====", "下載中======");
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadResponse(int pos, int status) {

    }
}

/*
 * Shows one book's details with a preview of its chapter catalogue, and lets the user switch
 * between the book's sources, toggle the shelf and zhuigeng states, open the full catalogue or
 * start reading. onInitView reads the passed BookInfo and merges it with any stored copy. It then
 * splits the source string into the parallel lists sourceNames, cateUrls and infoUrls, and starts
 * the first catalogue fetch. Network work runs on plain threads that report back to mHandler by
 * message code, and the views are updated there on the main thread. onResume re-reads the stored
 * record to set the shelf and zhuigeng buttons. Actions that need a stored record send the user to
 * EditBookActivity first when the author is empty.
 */
package com.jallavik.pocketbook.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CategoryActivity;
import com.jallavik.pocketbook.activity.EditBookActivity;
import com.jallavik.pocketbook.activity.SourceActivity;
import com.jallavik.pocketbook.adapter.SourceNameAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.BookRecordBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.SortList;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.MyListView;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.pocketbook.view.dialog.BookInfoErrorDialog;
import com.jallavik.pocketbook.view.dialog.ChapterDialog;
import com.jallavik.pocketbook.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookInfoActivity extends BaseGodMvpActivity implements View.OnClickListener{

    @BindView(R.id.iv_img)
    SimpleDraweeView iv_img;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_author)
    TextView tv_author;

    @BindView(R.id.tv_updata)
    TextView tv_updata;

    @BindView(R.id.tv_introl)
    TextView tv_introl;

    @BindView(R.id.pb_top)
    ProgressBar pb_top;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.iv_add_book)
    ImageView iv_add_book;


    @BindView(R.id.iv_zhuigeng)
    ImageView iv_zhuigeng;


    @BindView(R.id.tv_add_book)
    TextView tv_add_book;


    @BindView(R.id.tv_zhuigeng)
    TextView tv_zhuigeng;

    @BindView(R.id.tv_source)
    TextView tv_source;

    @BindView (R.id.tv_refresh)
    TextView tv_refresh;

    @BindView(R.id.tv_paixu)
    TextView tv_paixu;

    @BindView(R.id.tv_newChapter)
    TextView tv_newChapter;

    @BindView(R.id.tv_chapter_num)
    TextView tv_chapter_num;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_set)
    ImageView iv_set;

    @BindView(R.id.iv_right_1)
    ImageView iv_edit;

    @BindView(R.id.iv_right_2)
    ImageView iv_share;

    @BindView(R.id.lv_cate)
    MyListView lv_cate;

    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;

    @BindView(R.id.ll_add_book)
    LinearLayout ll_add_book;

    @BindView(R.id.ll_zhuigeng)
    LinearLayout ll_zhuigeng;

    @BindView(R.id.ll_read)
    LinearLayout ll_read;

    @BindView(R.id.sv)
    ScrollView sv;


    @BindView(R.id.tv_source_num)
    TextView tv_source_num;

    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;

    /**
     * Adapter of the preview list lv_cate; it is built over cateBeanList and given a new list in
     * handler case 5.
     */
    CateListAdapter adapter;
    /**
     * Created empty in onInitView; it gets its content, size and click handling only once
     * initPopuwindow runs after tv_source has been measured.
     */
    PopupWindow popupWindow;
    /**
     * The book on screen. It may be replaced by the stored record in onInitView or handler case 6,
     * or by the edited copy in onActivityResult.
     */
    BookInfo book;
    /**
     * Number of comma-separated entries in the source string; it stays 1 for a single entry.
     */
    int sourceNum =1;
    RefreshReciver reciver;
    /**
     * Full chapter list from the last successful catalogue parse. It is empty until then, and the
     * preview click handler treats an empty list as a failed parse.
     */
    List<BookChapterBean> list = new ArrayList<>();
    /**
     * At most the first five chapters of list, shown as the preview.
     */
    List<BookChapterBean> cateBeanList = new ArrayList<>();
    /**
     * Set in onInitView and cleared in onDestroy, so code outside the class can reach the live
     * instance only while it exists.
     */
    public static BookInfoActivity bookInfoActivity;
    /**
     * Makes the pre-draw listener build the popup once, even though the listener stays registered
     * and fires on every frame.
     */
    boolean hasMeasured = false;
    /**
     * Name part of the selected source entry; it is also the site key used to look up a RuleInfo.
     */
    String sourceName;
    /**
     * sourceNames, cateUrls and infoUrls are parallel: index i of each comes from entry i of the
     * source string, and the popup row position indexes all three.
     */
    List<String> sourceNames = new ArrayList<>();
    List<String> cateUrls = new ArrayList<>();
    List<String> infoUrls = new ArrayList<>();
    private BookInfoErrorDialog mErrorDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_info;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Assigned first so the static reference is valid before any other setup runs.
        bookInfoActivity = this;
        reciver = new RefreshReciver();
        // The receiver is unregistered in onDestroy; the action string must match the one senders
        // use.
        registerReceiver(reciver,new IntentFilter("refresh_book_list"));
        tv_title.setText("书籍详情");

        iv_back.setVisibility(View.VISIBLE);
        iv_edit.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.GONE);

        // The "book" extra is required; the repository lookup on the next line dereferences it at
        // once.
        book = (BookInfo) getIntent().getSerializableExtra("book");
        // If the shelf already holds a book with the same name and author, the stored record, with
        // the passed one's sources merged into it, replaces the passed one, so its id, flags,
        // chapters and site are used.
        BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
        if (bookInfo!=null){
            // The source field is a comma-separated list of entries, each
            // "name-JallaVik-catalogueUrl", optionally followed by "-JallaVik-infoUrl". An entry
            // counts as already present when a stored entry starts with its name part.
            if(book.getSource().contains(",")){
                String[] source = book.getSource().split(",");
                for (String aSource : source) {
                    String[] s = aSource.split("-JallaVik-");
                    // The leading comma makes the match start at an entry boundary. For example,
                    // with stored ",ab-JallaVik-u1", a new entry named "b" looks for
                    // ",b-JallaVik-" and is not taken as present, but with stored
                    // ",a-JallaVik-u1,b-JallaVik-u2" it is, and it is skipped.
                    if (!("," + bookInfo.getSource()).contains("," + s[0] + "-JallaVik-")) {
                        bookInfo.setSource(bookInfo.getSource() + "," + aSource);
                    }
                }
            }else {
                // A source with no comma is one entry, checked by the same name rule.
                String[] source = book.source.split("-JallaVik-");
                if (!("," + bookInfo.getSource()).contains("," + source[0] + "-JallaVik-")) {
                    bookInfo.setSource(bookInfo.getSource() + "," + book.getSource());
                }
            }
            Log.e("source:",bookInfo.getSource());
            // From here on the stored record is the book, so its id and shelf flags drive later
            // saves.
            book = bookInfo;


        }
        Log.e("book===",book.toString());
        if (book.source.contains(",")){

            String[] source = book.source.split(",");
            // The first entry is the default selection, which matches popup position 0.
            sourceName = source[0].split("-JallaVik-")[0];
            for (String aSource : source) {
                String[] s = aSource.split("-JallaVik-");
                // Each entry must contain at least one separator; s[1] is the catalogue URL.
                cateUrls.add(s[1]);
                // The info URL is optional; an entry without one holds null, so the three lists
                // stay the same length.
                infoUrls.add(s.length > 2 ? s[2] : null);
                sourceNames.add(s[0]);
            }
            // The entry count is shown in the source label as a number in parentheses.
            sourceNum=source.length;
        }else {
            String[] source = book.source.split("-JallaVik-");
            sourceName = source[0];
            cateUrls.add(source[1]);
            infoUrls.add(source.length > 2 ? source[2] : null);
            sourceNames.add(sourceName);
        }

        // Points the book at the first source: its site, catalogue URL and, if present, info URL.
        book.site = sourceName;
        book.setCateUrl(cateUrls.get(0));
        // With no info URL in the entry, the book keeps the info URL it already had.
        if (infoUrls.get(0) != null) {
            book.setInfoUrl(infoUrls.get(0));
        }
        // The label shows the rule's display name when a rule exists for this site, otherwise the
        // raw source name.
        RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(sourceName);
        if (ruleInfo!=null){
            tv_source.setText(ruleInfo.getName());
        }else {
            tv_source.setText(sourceName);
        }
        tv_source_num.setText("书源(" + sourceNum + "):");
        // The adapter starts over the empty preview list, which is filled when a catalogue result
        // arrives.
        adapter = new CateListAdapter(cateBeanList,this);
        lv_cate.setAdapter(adapter);

        // Shows the passed fields at once; the network results refresh them later.
        setData(book);

        // Only the catalogue fetch starts here. htmlPaserInfo runs through getData, and only when
        // a source with a rule is picked in the popup.
        parserCateList();

        popupWindow = new PopupWindow();

        // tv_source has no width until layout, so the popup is built in a pre-draw callback that
        // gives it the same width as the label.
        ViewTreeObserver vto = tv_source.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if(!hasMeasured){
                    int measuredWidth = tv_source.getMeasuredWidth();
                    initPopuwindow(measuredWidth);
                    hasMeasured=true;
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

    }

    /**
     * Refetches both the catalogue and the info page for the selected source.
     */
    private void getData(){
        parserCateList();
        htmlPaserInfo();
    }

    /**
     * Fills the header from the given book. The update time is left alone; handler case 1 sets it
     * from the info page.
     */
    private void setData(BookInfo book){
        iv_img.setImageURI(book.getImg());
        tv_name.setText(book.getName());
        tv_author.setText(""+book.getAuthor());
        tv_introl.setText(""+book.getIntrol());
    }

    /**
     * Lists sourceNames in a popup the same width as tv_source. Focusable plus outside-touchable
     * lets a tap outside dismiss it. A picked row switches the book to that entry's URLs and
     * refetches.
     */
    private void initPopuwindow(int measuredWidth) {
        View view = getLayoutInflater().inflate(R.layout.popup_source, null);
        ListView lv_source=view.findViewById(R.id.lv_source);
        SourceNameAdapter nameAdapter = new SourceNameAdapter(this, sourceNames);
        lv_source.setAdapter(nameAdapter);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(measuredWidth);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        lv_source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sourceName = nameAdapter.getItem(position);
                RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(sourceName);

                if (ruleInfo!=null){
                    tv_source.setText(ruleInfo.getName());
                }else {
                    tv_source.setText(sourceName);
                }
                // As in onInitView, an entry without an info URL keeps the previous one.
                if (infoUrls.get(position) != null) {
                    book.setInfoUrl(infoUrls.get(position));
                }
                // Without a rule, only the catalogue is refetched, and parserCateList then takes
                // its jsoup path.
                if (ruleInfo==null){
                    book.setCateUrl(cateUrls.get(position));
                    book.site=sourceName;
                    // Called directly to refresh the shelf and zhuigeng buttons for the current
                    // name and author.
                    BookInfoActivity.this.onResume();
                    parserCateList();
                    popupWindow.dismiss();
                }else {
                    // Derives bookId by removing each piece of the rule's template, split around
                    // "%id", from the info URL. Each pass starts from the full info URL, so the
                    // last piece decides the result. For example, template "%id/" splits into ""
                    // and "/"; for info URL "123/", the "/" piece applies the trailing-slash case
                    // and gives "123". The getUrlRule match in parserCateList can still overwrite
                    // the value.
                    String[] split = ruleInfo.getBookInfoUrl().split("%id");
                    for (String s : split) {
                        if (s.equals("/") && book.getInfoUrl().contains("/")) {

                            if (book.getInfoUrl().lastIndexOf("/") == book.getInfoUrl().length() - 1) {
                                book.bookId = book.getInfoUrl().substring(0, book.getInfoUrl().lastIndexOf("/"));
                            }
                        } else {
                            book.bookId = book.getInfoUrl().replace(s, "");
                        }
                    }
                    // The catalogue URL is switched after bookId is derived, because the fetches
                    // started by getData read it.
                    book.setCateUrl(cateUrls.get(position));

                    book.site=sourceName;
                    BookInfoActivity.this.onResume();
                    getData();
                    popupWindow.dismiss();
                }

            }
        });


    }

    /**
     * Sizes the dialog window to 80% of the display width and centers it; this must run after the
     * dialog has a window.
     */
    private void initChapterDialog(ChapterDialog chapterDialog) {
        Window dialogWindow =  chapterDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;//设置重力 对齐方式
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }


    @Override
    protected void onEvent() {
        // Every button routes to the one onClick switch below, keyed by view id.
        iv_back.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        tv_chapter_num.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        tv_paixu.setOnClickListener(this);
        tv_source.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        ll_add_book.setOnClickListener(this);
        ll_zhuigeng.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        // The clicked row position is saved as the chapter position of the reading record, with
        // page 0, before the reader opens.
        lv_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // An empty list means no catalogue has been parsed yet, so there is nothing to
                // open.
                if (list != null && list.size() != 0) {
                    // While "isRead" is false, a ReadDialog must be confirmed through tv_quanwang
                    // first. Its checkbox value is stored, so a checked box skips the dialog next
                    // time.
                    boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);

                    if (!isRead) {
                        final ReadDialog readDialog = new ReadDialog(BookInfoActivity.this);
                        readDialog.show();
                        readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readDialog.dismiss();
                                SharedPreferencesUtil.getInstance().putBoolean("isRead", readDialog.cb.isChecked());
                                // Records are looked up by name and author, so an empty author
                                // goes to the edit screen; its result comes back as request 100.
                                if (book.getAuthor().equals("")) {
                                    Intent intent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                                    intent.putExtra("book", book);
                                    startActivityForResult(intent, 100);
                                    readDialog.dismiss();
                                } else {
                                    BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                                    // If the book is not stored yet, it is saved and read back, so
                                    // the reading record can use the stored id and site.
                                    if (bookInfo == null) {
                                        BookRepository.getInstance().saveBookInfo(book, true);
                                        bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                                    }


                                    BookRepository.getInstance().saveBookRecord(new BookRecordBean("" + bookInfo.getId(), position, 0, bookInfo.getSite()));

                                    ChapterActivity.startActivity(BookInfoActivity.this, book.getName(), book.getAuthor(), false);
                                }
                            }
                        });
                    } else {
                        if (book.getAuthor().equals("")) {
                            Intent intent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                            intent.putExtra("book", book);
                            startActivityForResult(intent, 100);
                        } else {
                            BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                            if (bookInfo == null) {
                                BookRepository.getInstance().saveBookInfo(book, true);
                                bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                            }

                            BookRepository.getInstance().saveBookRecord(new BookRecordBean("" + bookInfo.getId(), position, 0, bookInfo.getSite()));

                            ChapterActivity.startActivity(BookInfoActivity.this, book.getName(), book.getAuthor(), false);


                        }
                    }
                } else {
                    ToastUtils.showSingleToast("解析失败");
                }

            }
        });

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all logic lives in this activity.
        return null;
    }

    //解析网页信息
    private void htmlPaserInfo() {
        // Finds the rule whose site equals sourceName. Without one, the jsoup catalogue parse runs
        // instead, reporting 6 or 2. With one, bookId is taken from the catalogue URL and the info
        // page is fetched on a thread, reporting 1 on success and 2 on error.
        pb_top.setVisibility(View.VISIBLE);
        RuleInfo ruleInfo = null;
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        for (RuleInfo rule : rules) {
            if (rule.getSite().equals(sourceName)) {
                ruleInfo = rule;
                break;
            }
        }
        if (ruleInfo==null){
            new Thread(){
                @Override
                public void run() {
                    parserCateListByJSoup(sourceName,book.getCateUrl());
                }
            }.start();
        }else {
            // getUrlRule holds alternative patterns separated by "|", tried in order, and the
            // first find wins. Each pattern needs a capture group 1. Example:
            // "book/(\d+)|b(\d+)\.html" against ".../book/77/" matches the first pattern, so
            // bookId becomes "77". A "|" inside a single pattern would be split too.
            String[] bookIdRules = ruleInfo.getGetUrlRule().split("\\|");
            if (bookIdRules != null && bookIdRules.length > 0) {
                boolean isBookIdSelect = false;
                for (String bookIdRule : bookIdRules) {
                    Pattern compile = Pattern.compile(bookIdRule);
                    Log.e("书号规则:", bookIdRule);
                    Matcher matcher = compile.matcher(book.getCateUrl());
                    if (matcher.find()) {
                        isBookIdSelect = true;
                        Log.e("找到书号:", matcher.group(1));
                        book.setBookId(matcher.group(1));
                    }
                    if (isBookIdSelect) {
                        break;
                    }
                }

            } else {
                Pattern compile = Pattern.compile(ruleInfo.getGetUrlRule());
                Matcher matcher = compile.matcher(book.getCateUrl());
                if (matcher.find()) {
                    Log.e("找到书号:", matcher.group(1));
                    book.setBookId(matcher.group(1));
                }
            }
            Log.e("bookId====", book.bookId);
            // The URL and rule are captured before the thread starts, so a later source switch
            // does not change the running request.
            final String urlStr = book.getInfoUrl();
            final RuleInfo finalRuleInfo = ruleInfo;
            new Thread() {
                @Override
                public void run() {
                    HttpClientUtil.getInfo(finalRuleInfo, urlStr, new HtmlInterFace<BookInfo>() {
                        @Override
                        public void sucesuess(BookInfo cateBean) {
                            // The parsed result gets the current source string and bookId copied
                            // from book.
                            cateBean.source = book.source;
                            cateBean.bookId = book.bookId;
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = cateBean;
                            // mHandler is null after onDestroy, so a result arriving late is
                            // dropped instead of touching dead views.
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void error() {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void dissmiss() {

                        }

                        @Override
                        public void error(String url) {

                        }
                    });
                }
            }.start();
        }
    }

    //解析信息
    private void parserCateListByJSoup(String sourceName,String url){
        // Runs on a worker thread. A non-empty chapter list is posted as message 6; a null or
        // empty one is posted as message 2.
        ArrayList<BookChapterBean> bookChapterBeanList = HttpClientUtil.execute(url, false, false, 2, book.getName(), sourceName,book.getAuthor());
        if (bookChapterBeanList!=null&& bookChapterBeanList.size()>0){
            if (mHandler!=null){
                Message msg = new Message();
                msg.obj=bookChapterBeanList;
                msg.what=6;
                mHandler.sendMessage(msg);
            }
        }else if (mHandler!=null) {
            mHandler.sendEmptyMessage(2);
        }
    }

    //解析目录
    private void parserCateList(){
                // This method touches views, so it must be called on the main thread; only the
                // fetch itself moves to a worker thread. The rule lookup and bookId extraction
                // match htmlPaserInfo, but here the catalogue URL is fetched and success posts 5.
                pb.setVisibility(View.VISIBLE);
                tv_refresh.setText("刷新目录中");
                RuleInfo ruleInfo = null;
                List<RuleInfo> rules = BookRepository.getInstance().getRules();
                for (RuleInfo rule : rules) {
                    if (rule.getSite().equals(sourceName)) {
                        ruleInfo = rule;
                        break;
                    }
                }
                if (ruleInfo==null){
                    new Thread(){
                        @Override
                        public void run() {
                            parserCateListByJSoup(sourceName,book.getCateUrl());
                        }
                    }.start();
                }else {
                    String[] bookIdRules = ruleInfo.getGetUrlRule().split("\\|");
                    if (bookIdRules != null && bookIdRules.length > 0) {
                        boolean isBookIdSelect = false;
                        for (String bookIdRule : bookIdRules) {
                            Pattern compile = Pattern.compile(bookIdRule);
                            Log.e("书号规则:", bookIdRule);
                            Matcher matcher = compile.matcher(book.getCateUrl());
                            if (matcher.find()) {
                                isBookIdSelect = true;
                                Log.e("找到书号:", matcher.group(1));
                                book.setBookId(matcher.group(1));
                            }
                            if (isBookIdSelect) {
                                break;
                            }
                        }

                    } else {
                        Pattern compile = Pattern.compile(ruleInfo.getGetUrlRule());
                        Matcher matcher = compile.matcher(book.getCateUrl());
                        if (matcher.find()) {
                            Log.e("找到书号:", matcher.group(1));
                            book.setBookId(matcher.group(1));
                        }
                    }
                    Log.e("bookId====", book.bookId);
                    // Captured as in htmlPaserInfo, so a source switch during the fetch does not
                    // redirect it.
                    final String urlStr = book.getCateUrl();
                    final RuleInfo finalRuleInfo = ruleInfo;
                    new Thread() {
                        @Override
                        public void run() {
                            // Both error callbacks post 2, which hides the progress bar and shows
                            // the error dialog.
                            HttpClientUtil.showCatalog(book, finalRuleInfo, urlStr, new HtmlInterFace<List<BookChapterBean>>() {
                                @Override
                                public void sucesuess(List<BookChapterBean> cateBean) {
                                    if (mHandler != null) {
                                        Message msg = new Message();
                                        msg.what = 5;
                                        msg.obj = cateBean;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void error() {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(2);
                                    }
                                }

                                @Override
                                public void dissmiss() {

                                }

                                @Override
                                public void error(String url) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        }
                    }.start();
                }



    }



    /**
     * A Handler created without a Looper binds to the thread that builds the activity, so the
     * results that worker threads post are handled on the main thread. Codes: 1 is the info page,
     * 2 a failure, 5 a rule-based catalogue and 6 a jsoup catalogue. Codes 3 and 4 do nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pb_top.setVisibility(View.GONE);

                    BookInfo bookInfo = (BookInfo) msg.obj;

                    // The parsed page has no bookId of its own here, so the one derived from the
                    // URL is kept.
                    bookInfo.bookId=book.bookId;

                    // When the book is stored, the stored fields are displayed and only the update
                    // time comes from the fetched page. The book field itself is not replaced.
                    BookInfo bookInfoCache = BookRepository.getInstance().getBookInfo(bookInfo.getName(), bookInfo.getAuthor());
                    if (bookInfoCache!=null){
                        bookInfoCache.setUpdataTime(bookInfo.getUpdataTime());
                        bookInfo = bookInfoCache;
                    }
                    iv_img.setImageURI(bookInfo.img);
                    tv_name.setText(bookInfo.name);
                    tv_author.setText(bookInfo.author);
                    tv_updata.setText(bookInfo.updataTime);
                    tv_introl.setText("内容简介:" + bookInfo.introl);
                    break;
                case 2:
                    pb_top.setVisibility(View.GONE);
                    ToastUtils.showSingleToast("解析失败");
                    // The error dialog is created lazily and reused on later failures.
                    if (mErrorDialog == null) {
                        mErrorDialog = new BookInfoErrorDialog(BookInfoActivity.this);
                    }
                    mErrorDialog.show();
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    pb_top.setVisibility(View.GONE);
                    pb.setVisibility(View.INVISIBLE);
                    // The chapter list is replaced by a new object, and the same list is set on
                    // book so later saves use these chapters.
                    list=new ArrayList<>();
                    List<BookChapterBean> cate = (List<BookChapterBean>) msg.obj;
                    list.addAll(cate);
                    tv_refresh.setText("刷新目录");
                    if (list.size()!=0){
                        tv_newChapter.setText("最新章节:"+list.get(list.size()-1).getName());
                    tv_chapter_num.setText("显示所有章节(共"+list.size()+"章)");
                    book.setBookChapters(list);
                        cateBeanList=new ArrayList<>();
                        // The preview holds min(size, 5) rows. With 12 chapters it shows 5 and the
                        // "show all" label stays visible; with 3 it shows all 3 and the label is
                        // hidden.
                        int cateBeanListSize=list.size()>=5?5:list.size();
                        for (int i = 0; i < cateBeanListSize; i++) {
                            cateBeanList.add(list.get(i));
                        }
                    if (list.size()<5) {
                        tv_chapter_num.setVisibility(View.GONE);
                    }else {
                        tv_chapter_num.setVisibility(View.VISIBLE);
                    }
                        // setList is required because cateBeanList was just reassigned to a new
                        // object.
                        adapter.setList(cateBeanList);
                        adapter.notifyDataSetChanged();
                        // Scrolls the ScrollView near the top after the list content changes.
                        sv.smoothScrollTo(0,20);
                    }
                    break;
                case 6:
                    pb_top.setVisibility(View.GONE);
                    pb.setVisibility(View.INVISIBLE);
                    tv_refresh.setText("刷新目录");
                    // The jsoup path brings no info page, so the stored record, if any, supplies
                    // the header fields.
                    BookInfo stored = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                    if (stored!=null){
                        book=stored;
                    }
                    iv_img.setImageURI(""+book.img);
                    tv_name.setText(""+(book.getName()));
                    tv_author.setText(""+book.getAuthor());
                    // The update time is cleared because this path has none.
                    tv_updata.setText("");
                    tv_introl.setText(""+book.getIntrol());
                    ArrayList<BookChapterBean> bookChapterBeanList = (ArrayList<BookChapterBean>) msg.obj;
                    if(bookChapterBeanList.size()!=0){
                        // As in case 5, the fetched chapters replace the list and preview.
                        list.clear();
                        cateBeanList.clear();
                        list.addAll(bookChapterBeanList);
                        tv_newChapter.setText("最新章节:"+list.get(list.size()-1).getName());
                        tv_chapter_num.setText("显示所有章节(共"+list.size()+"章)");
                        book.setBookChapters(list);
                        // Fills the same at-most-five preview as case 5.
                        for (int i = 0; i < list.size(); i++) {
                            if (i<5){
                                cateBeanList.add(list.get(i));
                            }
                        }


                        if (list.size()<5) {
                            tv_chapter_num.setVisibility(View.GONE);
                        }else {
                            tv_chapter_num.setVisibility(View.VISIBLE);
                        }
                        // cateBeanList was refilled in place rather than replaced, so this case
                        // notifies the adapter without calling setList.
                        adapter.notifyDataSetChanged();
                        sv.smoothScrollTo(0,20);
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_source:
                // A tap on the label toggles the source popup.
                showPopupWindow(v);
                break;
            case R.id.iv_set:
                Intent intent = new Intent(this, SourceActivity.class);
                intent.putExtra("book",book);
                startActivity(intent);
                break;
            case R.id.tv_paixu:
                // Sorting needs a parsed preview. The label text then marks it as done, so later
                // taps do nothing.
                if (adapter.getList()==null || adapter.getList().size()==0){
                    ToastUtils.showSingleToast("解析失败");
                    return;
                }
                if (!tv_paixu.getText().equals("已排序")) {
                    cateBeanList = new SortList().sortList(cateBeanList);
                    list = new SortList().sortList(list);
                    adapter.notifyDataSetChanged();
                    tv_paixu.setText("已排序");
                }
                break;
            case R.id.ll_refresh:
                parserCateList();
                break;
            case R.id.tv_chapter_num:
                // Before opening CategoryActivity, the book and its chapters are saved, so the
                // book gets a stored record. "type" is 1 when the site has no rule and 0 when it
                // has one.
                if (adapter.getList()==null||adapter.getList().size()==0){
                    ToastUtils.showSingleToast("解析失败");
                    return;
                }
                if (book.getAuthor().equals("")) {
                    Intent editIntent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                    editIntent.putExtra("book", book);
                    startActivityForResult(editIntent, 100);
                }else {
                    BookRepository.getInstance().saveBookInfo(book, true);
                    BookRepository.getInstance().saveBookChaptersWithAsync(list);

                    Intent categoryIntent = new Intent(this, CategoryActivity.class);
                    categoryIntent.putExtra("bookId", book.getBookId());
                    categoryIntent.putExtra("sistid", book.getSite());
                    categoryIntent.putExtra("title", book.getName());
                    categoryIntent.putExtra("className", BookInfoActivity.class.getName());
                    RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(book.getSite());
                    if (ruleInfo == null) {
                        categoryIntent.putExtra("type", 1);
                    } else {
                        categoryIntent.putExtra("type", 0);
                    }
                    categoryIntent.putExtra("url", book.getCateUrl());
                    categoryIntent.putExtra("source", book.getSource());
                    categoryIntent.putExtra("name", book.getName());
                    categoryIntent.putExtra("autrol", book.getAuthor());
                    startActivity(categoryIntent);
                }
                break;
            case R.id.ll_zhuigeng:
                if (book.getAuthor().equals("")) {
                    Intent editIntent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                    editIntent.putExtra("book", book);
                    startActivityForResult(editIntent, 100);
                }else {
                    // Three cases. A book that is not stored is saved as collected and zhuigeng. A
                    // stored book with zhuigeng set loses only zhuigeng and stays on the shelf. A
                    // stored book without zhuigeng gets both flags. Turning zhuigeng on always
                    // collects the book too.
                    BookInfo stored = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                    if (stored == null) {//未添加
                        book.setIsCollected(true);
                        book.setZhuigeng(true);
                        BookRepository.getInstance().saveBookInfo(book, true);
                        BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());
                        tv_zhuigeng.setText("取消追更");
                        tv_add_book.setText("移除书架");
                        iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);

                        iv_zhuigeng.setImageResource(R.mipmap.detail_btn_cancel_chasing);
                    } else {
                        if (stored.isZhuigeng()) {
                            book.setZhuigeng(false);
                            BookRepository.getInstance().saveBookInfo(book, true);
                            BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());
                            tv_zhuigeng.setText("加入追更");
                            iv_zhuigeng.setImageResource(R.mipmap.detail_btn_join_chasing);
                        }else {
                            book.setIsCollected(true);
                            book.setZhuigeng(true);
                            BookRepository.getInstance().saveBookInfo(book, true);
                            BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());
                            tv_zhuigeng.setText("取消追更");
                            tv_add_book.setText("移除书架");
                            iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);

                            iv_zhuigeng.setImageResource(R.mipmap.detail_btn_cancel_chasing);
                        }
                    }
                }
                break;

            case R.id.ll_read:
                // Same dialog gate as the preview click. Here the book is only made sure to be
                // stored, and no reading record is written before the reader opens.
                final boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);

                if (!isRead) {
                    final ReadDialog readDialog = new ReadDialog(this);
                    readDialog.show();
                    readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readDialog.dismiss();
                            SharedPreferencesUtil.getInstance().putBoolean("isRead", readDialog.cb.isChecked());

                            if (book.getAuthor().equals("")) {
                                readDialog.dismiss();
                                Intent intent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                                intent.putExtra("book", book);
                                startActivityForResult(intent, 100);

                            } else {
                                ll_read.setClickable(false);
                                BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                                if (bookInfo == null) {
                                    BookRepository.getInstance().saveBookInfo(book, true);
                                }
                                ChapterActivity.startActivity(BookInfoActivity.this, book.getName(), book.getAuthor(), false);
                                ll_read.setClickable(true);
                            }
                        }
                    });
                } else {
                    if (book.getAuthor().equals("")) {
                        Intent editIntent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                        editIntent.putExtra("book", book);
                        startActivityForResult(editIntent, 100);
                    } else {
                        ll_read.setClickable(false);
                        BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                        if (bookInfo == null) {
                            BookRepository.getInstance().saveBookInfo(book, true);
                        }
                        ChapterActivity.startActivity(this, book.getName(), book.getAuthor(), false);
                        ll_read.setClickable(true);
                    }
                }
                break;
            case R.id.ll_add_book:
                // A book that is not stored is saved as collected, together with its chapters. A
                // stored, collected book has its record deleted and both flags cleared, since
                // leaving the shelf also ends zhuigeng. A stored book that is not collected is
                // marked collected and saved.
                if (book.getAuthor().equals("")) {
                    Intent editIntent = new Intent(BookInfoActivity.this, EditBookActivity.class);
                    editIntent.putExtra("book", book);
                    startActivityForResult(editIntent, 100);
                }else {
                    BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                    if (bookInfo == null) {//未添加
                        book.setIsCollected(true);
                        BookRepository.getInstance().saveBookInfo(book, true);
                        BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());
                        tv_add_book.setText("移除书架");
                        iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);
                    } else {
                        if (bookInfo.isCollected()) {
                            book.setIsCollected(false);
                            book.setZhuigeng(false);
                            BookRepository.getInstance().deleteBookInfo(bookInfo.getId());
                            BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());

                            tv_add_book.setText("加入书架");
                            tv_zhuigeng.setText("加入追更");
                            iv_add_book.setImageResource(R.mipmap.detail_btn_join_bookshelf);
                            iv_zhuigeng.setImageResource(R.mipmap.detail_btn_join_chasing);
                        }else {
                            book.setIsCollected(true);
                            
                            BookRepository.getInstance().saveBookInfo(book, true);

                            tv_add_book.setText("移除书架");

                            iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);
                        }
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_2:
                // The share button is hidden in onInitView, so this case only runs if that view is
                // shown elsewhere.
                ShareDialog share = new ShareDialog(this);
                share.show();
                break;
            case R.id.iv_right_1:
                // Edit results come back as request 100, the same as the empty-author redirects.
                Intent editIntent = new Intent(this, EditBookActivity.class);
                editIntent.putExtra("book",book);
                startActivityForResult(editIntent,100);
                break;
        }
    }
    /**
     * Toggles the popup, anchored below the given view with a 10 pixel vertical offset.
     */
    private void showPopupWindow(View view) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, 0, 10);
        } else{
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());

        if (bookInfo == null) {

            book.setIsCollected(false);
            book.setZhuigeng(false);
            book.setIsUpdate(false);
            tv_zhuigeng.setText("加入追更");
            tv_add_book.setText("加入书架");
            iv_add_book.setImageResource(R.mipmap.detail_btn_join_bookshelf);
            iv_zhuigeng.setImageResource(R.mipmap.detail_btn_join_chasing);
        } else {
            book.setIsUpdate(bookInfo.getIsUpdate());
            if (bookInfo.isCollected()) {
                book.setIsCollected(true);
                tv_add_book.setText("移除书架");
                iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);
            } else {
                book.setIsCollected(false);
                tv_add_book.setText("加入书架");
                iv_add_book.setImageResource(R.mipmap.detail_btn_join_bookshelf);
            }
            if (bookInfo.isZhuigeng()) {
                book.setIsCollected(true);
                book.setZhuigeng(true);
                tv_add_book.setText("移除书架");
                tv_zhuigeng.setText("取消追更");
                iv_add_book.setImageResource(R.mipmap.detail_btn_cancel_bookshelf);

                iv_zhuigeng.setImageResource(R.mipmap.detail_btn_cancel_chasing);
            } else {

                book.setZhuigeng(false);
                tv_zhuigeng.setText("加入追更");
                iv_zhuigeng.setImageResource(R.mipmap.detail_btn_join_chasing);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed and the handler is nulled, so the worker threads' null
        // checks drop any results that arrive after destruction.
        super.onDestroy();
        bookInfoActivity=null;
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
        mHandler.removeMessages(6);
        mHandler=null;
        if (reciver!=null) {
            unregisterReceiver(reciver);
        }
    }

    /**
     * Saves the book first if needed, so the reading record gets a stored id. It then writes the
     * chapter position and page and opens the reader by name and author.
     */
    public void openBook(int position,int page) {
        BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
        if (bookInfo==null){
            BookRepository.getInstance().saveBookInfo(book,true);
            bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
        }
        BookRepository.getInstance().saveBookRecord(new BookRecordBean(""+bookInfo.getId(), position, page, bookInfo.getSite()));
        ChapterActivity.startActivity(this,book.getName(), book.getAuthor(),false);

    }

    /**
     * Opens the same source popup, anchored to the source count label instead of tv_source.
     */
    public void toOpenPop() {
        showPopupWindow(tv_source_num);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result intent returns null data, and nothing changes.
        if (data == null){
            return ;
        }
        switch (requestCode){
            case 100:
                // Only result 200 carries an edited book. It replaces book and the header fields,
                // but the source lists and catalogue are not re-read.
                if (resultCode==200){
                    book= (BookInfo) data.getSerializableExtra("book");
                    tv_name.setText(""+book.getName());
                    tv_author.setText(""+book.getAuthor());
                    tv_updata.setText("");
                    tv_introl.setText(""+book.getIntrol());
                }
                break;
        }
    }

    /**
     * Registered for the "refresh_book_list" action in onInitView and unregistered in onDestroy;
     * onReceive takes no action.
     */
    public class RefreshReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}

/*
 * Form screen that either edits a stored book's name, author, introduction and cover, or adds a
 * custom book whose chapters are fetched from a web catalog URL. The intent extra "type" picks the
 * mode: 0 is edit mode, with the book passed in extra "book", and any other value is add mode. In
 * add mode the source dialog checks a URL and fetches chapters on a background thread through
 * HttpClientUtil.execute. The result is posted back through mHandler to fill sourceBean, the full
 * chapter list and a five-chapter preview. Saving looks the book up in BookRepository by name and
 * author, then stores it as new or merges source, cover and introduction into the stored copy.
 */
package com.jallavik.pocketbook.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.demo.CateListAdapter;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.util.SortList;
import com.jallavik.pocketbook.view.EditDialog;
import com.jallavik.pocketbook.view.MyListView;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.dialog.ChapterDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getLayoutId, onInitView, onEvent and createPresenter are the BaseGodMvpActivity hooks. This
 * class also handles the clicks that onEvent sends to ll_refresh, tv_chapter_num and iv_img in its
 * own onClick.
 */
public class EditBookActivity extends BaseGodMvpActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
     ImageView iv_back;
    @BindView(R.id.tv_right)
     TextView tv_right;
    @BindView(R.id.tv_title)
     TextView tv_title;
    @BindView(R.id.tv_name)
     EditText tv_name;
    @BindView(R.id.tv_author)
     EditText tv_author;
    @BindView(R.id.tv_introl)
     EditText tv_introl;
    @BindView(R.id.iv_img)
     SimpleDraweeView iv_img;
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.ll_source)
    LinearLayout ll_source;
    @BindView(R.id.tv_chapter_num)
    TextView tv_chapter_num;
    @BindView(R.id.lv_cate)
    MyListView lv_cate;
    @BindView(R.id.ll_cate)
    LinearLayout ll_cate;
    @BindView(R.id.sv)
    ScrollView sv;
    /**
     * Created only in add mode, over cateBeanList, so it shows the preview list; it stays null in
     * edit mode.
     */
    CateListAdapter adapter;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_source)
    TextView tv_source;

    /**
     * The book being edited, or an empty BookInfo in add mode; the form text is copied into it
     * only when saving.
     */
    BookInfo book;
    /**
     * Every chapter from the latest successful parse; the chapter dialog shows this full list and
     * add mode saves it with the book.
     */
    List<BookChapterBean> list = new ArrayList<>();

    /**
     * Read once from the intent in onInitView; the code only tests type == 0, so any other value
     * behaves as add mode.
     */
    int type = 0;//0 编辑信息，1 添加自定义
    ChapterDialog chapterDialog;
    /**
     * Null until a source URL parses to at least one chapter; saving a new custom book and the
     * refresh button both require it.
     */
    SourceInfo sourceBean;
    /**
     * Preview list backing the adapter, holding at most the first five chapters of list.
     */
    List<BookChapterBean> cateBeanList = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so runnables posted from the parsing threads
     * run where views may be touched.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_book;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // Defaults to 0 when the extra is absent, so an intent without "type" opens the edit form.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_title.setText("编辑书籍");
            ll_cate.setVisibility(View.GONE);
            ll_source.setVisibility(View.GONE);
            // Edit mode hides the catalog and source sections and fills the fields from the passed
            // book.
            book = (BookInfo) getIntent().getSerializableExtra("book");
            setData();
        } else {
            // Add mode shows the catalog section with an empty preview and sets up the chapter
            // dialog; book is not read here, so the check below replaces it.
            tv_title.setText("添加自定义书籍");
            ll_cate.setVisibility(View.VISIBLE);
            ll_source.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            adapter = new CateListAdapter(cateBeanList, this);
            lv_cate.setAdapter(adapter);
            chapterDialog = new ChapterDialog(this);
            initChapterDialog(chapterDialog);
        }
        // Gives the save code an object to fill, which add mode always needs.
        if (book == null) {
            book = new BookInfo();
        }


        iv_back.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the book's fields into the form; the cover is only loaded when an image URI is set.
     */
    private void setData() {
        tv_name.setText(book.getName());
        // Appending "" turns a null author into the text "null" instead of failing; a null intro
        // shows as empty, so saving does not store the text "null".
        tv_author.setText(book.getAuthor() + "");
        tv_introl.setText(book.getIntrol());
        if (book.getImg() != null) {
            iv_img.setImageURI(book.getImg());
        }
    }

    /**
     * Sizes the chapter dialog to 80% of the display width and centers it; on a 1080-pixel-wide
     * display p.width becomes 864.
     */
    private void initChapterDialog(ChapterDialog chapterDialog) {
        Window dialogWindow = chapterDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    /**
     * Registers listeners: ll_refresh, tv_chapter_num and iv_img go to onClick, and the others use
     * the inline listeners below.
     */
    @Override
    protected void onEvent() {
        ll_refresh.setOnClickListener(this);
        tv_chapter_num.setOnClickListener(this);
        iv_img.setOnClickListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A source can only be added after name and author are filled, because both are passed to
        // the catalog parser along with the URL.
        tv_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_name.getText().toString().trim().isEmpty()){
                    ToastUtils.show("请先填写小说名");
                }else if (tv_author.getText().toString().trim().isEmpty()){
                    ToastUtils.show("请先填写作者名");
                }else {
                    EditDialog dialog = new EditDialog(EditBookActivity.this);
                    dialog.tv_title.setText("添加书源");
                    dialog.show();
                    // Confirm button: checks the URL, parses it and, on success, adopts it as the
                    // book's source and fills the chapter lists.
                    dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog.et_url.getText().toString().trim().isEmpty()) {
                                ToastUtils.show("源目录不能为空");
                            } else {
                                // Accepts only http or https URLs, in any letter case, followed by
                                // host-like segments and a path.
                                String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher =  pattern.matcher(dialog.et_url.getText().toString());
                                if (!matcher.matches()){
                                    ToastUtils.show("请输入合法的网址");
                                }else {
                                    String[] split = dialog.et_url.getText().toString().replaceFirst("(?i)^https?://", "")
                                            .split("/");
                                    if (split == null || split.length == 0) {
                                        ToastUtils.show("请输入合法的网址");
                                    } else {
                                        // Blocks the dialog while the network parse runs; the
                                        // posted runnable dismisses it once the result arrives.
                                        final ProgressDialog progressDialog = new ProgressDialog(EditBookActivity.this);
                                        progressDialog.setMessage("正在校验网址...");
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        //解析章节列表
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // The fetch runs off the main thread, and its result
                                                // is handed back through mHandler because views may
                                                // only be updated on the main thread.
                                                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(), false, false, 2,
                                                        tv_name.getText().toString(), split[0], tv_author.getText().toString());
                                                mHandler.post(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A screen destroyed meanwhile has dropped its dialogs,
                                                                // so the runnable then does nothing.
                                                                if (isDestroyed()) {
                                                                    return;
                                                                }
                                                                // A null or empty result keeps the URL dialog open
                                                                // with an error message, so the user can correct the
                                                                // address.
                                                                if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                                                    dialog.tv_msg.setText("该网址解析不到目录");
                                                                } else {
                                                                    // Drops any earlier source's chapters so that the
                                                                    // new ones replace them instead of being appended.
                                                                    list.clear();
                                                                    cateBeanList.clear();
                                                                    sourceBean = new SourceInfo();
                                                                    // Book id, site name and latest chapter name all
                                                                    // come from the last chapter in the parsed list.
                                                                    book.setBookId(bookChapterBeen.get(bookChapterBeen.size() - 1).getBookId());
                                                                    sourceBean.url = dialog.et_url.getText().toString();
                                                                    sourceBean.name = bookChapterBeen.get(bookChapterBeen.size() - 1).getSiteid();
                                                                    sourceBean.size = bookChapterBeen.size();
                                                                    sourceBean.bookName = book.getName();
                                                                    sourceBean.authorl = book.getAuthor();
                                                                    sourceBean.chapter = bookChapterBeen.get(bookChapterBeen.size() - 1).getName();

                                                                    tv_source.setText(sourceBean.name);
                                                                    dialog.dismiss();

                                                                    tv_chapter_num.setText("显示所有章节(共" + bookChapterBeen.size() + "章)");

                                                                    list.addAll(bookChapterBeen);

                                                                    // Only the first five chapters go into the preview.
                                                                    // With 3 chapters all 3 are shown and the "show all"
                                                                    // link is hidden; with 120 the preview shows 5 and
                                                                    // the link reads 共120章.
                                                                    for (int i = 0; i < bookChapterBeen.size(); i++) {
                                                                        if (i < 5) {
                                                                            cateBeanList.add(bookChapterBeen.get(i));
                                                                        }
                                                                    }
                                                                    if (bookChapterBeen.size() < 5) {
                                                                        tv_chapter_num.setVisibility(View.GONE);
                                                                    } else {
                                                                        tv_chapter_num.setVisibility(View.VISIBLE);
                                                                    }
                                                                    adapter.notifyDataSetChanged();
                                                                    sv.smoothScrollTo(0,20);
                                                                }
                                                                // Runs after both outcomes, but not when the
                                                                // activity was destroyed, because the runnable
                                                                // returns before this point.
                                                                progressDialog.dismiss();

                                                            }
                                                        });

                                            }
                                        }.start();
                                    }
                                }
                            }
                        }
                    });
                    // Check button: same validation and parse as confirm, but it only reports the
                    // last chapter's name in the dialog and keeps no state, so sourceBean and the
                    // lists stay unchanged.
                    dialog.tv_jiaoyan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog.et_url.getText().toString().trim().isEmpty()) {
                                ToastUtils.show("源目录不能为空");
                            } else {
                                String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher =  pattern.matcher(dialog.et_url.getText().toString());
                                if (!matcher.matches()){
                                    ToastUtils.show("请输入合法的网址");
                                }else {
                                    String[] split = dialog.et_url.getText().toString().replaceFirst("(?i)^https?://", "")
                                            .split("/");
                                    if (split == null || split.length == 0) {
                                        ToastUtils.show("请输入合法的网址");
                                    } else {
                                        final ProgressDialog progressDialog = new ProgressDialog(EditBookActivity.this);
                                        progressDialog.setMessage("正在校验网址...");
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        //解析章节列表
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(), false, false, 2,
                                                        tv_name.getText().toString(), split[0], tv_author.getText().toString());
                                                mHandler.post(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isDestroyed()) {
                                                                    return;
                                                                }
                                                                if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                                                    dialog.tv_msg.setText("该网址解析不到目录");
                                                                } else {
                                                                    dialog.tv_msg.setText("目录:"+bookChapterBeen.get(bookChapterBeen.size() - 1).getName());
                                                                }
                                                                progressDialog.dismiss();
                                                            }
                                                        });

                                            }
                                        }.start();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        // Save: requires name and author, copies the trimmed form text into book, then branches on
        // whether a book with the same name and author is already stored.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_name.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入小说名");
                } else if (tv_author.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入作者名");
                } else {
                    book.setAuthor(tv_author.getText().toString().trim());
                    book.setName(tv_name.getText().toString().trim());
                    book.setIntrol(tv_introl.getText().toString().trim());

                    // The lookup key is name plus author, so changing either one in edit mode can
                    // match a different stored book, or none.
                    BookInfo shelved = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                    if (shelved == null) {
                        if (type == 0) {
                            // Edit mode with no stored match saves book and returns it to the
                            // caller with result code 200.
                            BookRepository.getInstance().saveBookInfo(book, true);
                            Intent intent = new Intent(EditBookActivity.this, BookInfoActivity.class);
                            intent.putExtra("book", book);
                            setResult(200, intent);
                            finish();
                        } else {
                            // A new custom book is marked collected and not updated, and it is
                            // saved only once a source has been parsed.
                            book.setIsCollected(true);
                            book.setIsUpdate(false);
                            if (sourceBean != null) {
                                book.setSite(sourceBean.name);
                                book.setCateUrl(sourceBean.url);
                                // The source string is "name-JallaVik-url". Several sources are
                                // joined with ',' in front of the existing value.
                                book.setSource(sourceBean.name+"-JallaVik-"+sourceBean.url);
                                book.setBookChapters(list);
                                BookRepository.getInstance().saveBookInfo(book, true);
                                // The chapters are stored by a separate repository call after the
                                // book itself.
                                BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapterList());
                                finish();
                            } else {
                                ToastUtils.show("请添加来源");
                            }
                        }
                    } else {
                        // The source is merged only when this form parsed one; otherwise only the
                        // cover and introduction are merged.
                        if (sourceBean != null) {
                            Log.e("没合并后的源:", shelved.getSource());
                            String[] sourceArray = null;
                            // Stored sources are comma-separated "name-JallaVik-url" entries; a
                            // single entry without a comma becomes a one-element array.
                            if (shelved.getSource().contains(",")) {
                                sourceArray = shelved.getSource().split(",");
                            } else {
                                sourceArray = new String[]{shelved.getSource()};
                            }
                            // 新源只在已有源中不存在时才加到最前面
                            boolean exists = false;
                            for (String bean : sourceArray){
                                String[] split = bean.split("-JallaVik-");
                                if (sourceBean.name.contains(split[0])){
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                shelved.setSource(sourceBean.name+"-JallaVik-"+sourceBean.url+","+shelved.getSource());
                            }
                            Log.e("合并后的源:", shelved.getSource());
                        }

                        //合并
                        if (book.getImg() != null) {
                            // A cover chosen in this form replaces the stored one; a null cover
                            // keeps it.
                            shelved.setImg(book.getImg());
                        }
                        // In edit mode the form showed this book's introduction, so its edit is kept.
                        if (type == 0) {
                            shelved.setIntrol(book.getIntrol());
                        }
                        // Writes the merged stored record straight through the DAO; the edited
                        // book object itself is not stored in this branch.
                        BookRepository.getInstance().getmSession().getBookInfoDao().insertOrReplace(shelved);
                        // Refreshes the follow screen through its static instance, if it is open.
                        if (BookZhuigengActivity.bookZhuigengActivity != null) {
                            BookZhuigengActivity.bookZhuigengActivity.onRefresh(true);
                        }

                        // Closing the tip ends the screen; edit mode also returns the edited book
                        // with result code 200, as the no-match path does.
                        final TipDialog dialog = new TipDialog(EditBookActivity.this, "书架中已有这本书,源已自动合并");
                        dialog.tv_sure.setText("确定");
                        dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (type == 0) {
                                    Intent intent = new Intent(EditBookActivity.this, BookInfoActivity.class);
                                    intent.putExtra("book", book);
                                    setResult(200, intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        });
                        dialog.show();
                    }

                }

            }
        });

    }

    /**
     * Returns null; this screen's logic lives in the activity itself.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Handles clicks for the views registered in onEvent, switching on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // Opens the photo picker limited to one image with request code 0, which
                // onActivityResult handles.
                Intent intent = new Intent(this, PhotoSelectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_paixu:
                if (adapter.getList().size() > 0) {
                    cateBeanList = new SortList().sortList(cateBeanList);
                    list = new SortList().sortList(list);
                    adapter.notifyDataSetChanged();

                    tv_paixu.setText("已排序");
                }
                break;
            case R.id.ll_refresh:
                // Refresh re-parses the current source URL, so it needs a source that was parsed
                // before.
                if (sourceBean == null){
                    ToastUtils.show("请添加源");
                }else {
                    paserCateList();
                }
                break;
            case R.id.tv_chapter_num:
                // The full chapter list is only offered once the preview holds at least one
                // chapter.
                if (adapter.getList() != null && adapter.getList().size() != 0) {
                    chapterDialog.show(list);
                }
                break;
        }
    }

    /**
     * Re-fetches chapters for sourceBean.url on a background thread, clearing both lists first and
     * showing pb while it runs. Unlike the source dialog, it passes book.bookId and
     * sourceBean.name to the parser instead of the typed name and the host. On success it rebuilds
     * the preview and also stores the chapters on book.
     */
    private void paserCateList() {
        pb.setVisibility(View.VISIBLE);
        cateBeanList.clear();
        list.clear();
        //解析章节列表
        new Thread() {
            @Override
            public void run() {
                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(sourceBean.url.trim(), false, false, 2,
                        book.bookId, sourceBean.name, tv_author.getText().toString());
                mHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // On an empty result only a toast is shown, and the cleared lists
                                // stay empty.
                                if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                    ToastUtils.show("该网址解析不到目录");
                                } else {
                                    pb.setVisibility(View.INVISIBLE);
                                    if (bookChapterBeen.size() != 0) {
                                        tv_chapter_num.setText("显示所有章节(共" + bookChapterBeen.size() + "章)");
                                        list.addAll(bookChapterBeen);
                                        book.setBookChapters(bookChapterBeen);

                                        for (int i = 0; i < bookChapterBeen.size(); i++) {
                                            if (i < 5) {
                                                cateBeanList.add(bookChapterBeen.get(i));
                                            }
                                        }
                                        if (bookChapterBeen.size() < 5) {
                                            tv_chapter_num.setVisibility(View.GONE);
                                        } else {
                                            tv_chapter_num.setVisibility(View.VISIBLE);
                                        }
                                        adapter.notifyDataSetChanged();
                                        sv.smoothScrollTo(0,20);

                                    }
                                }

                            }
                        });

            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle mBundle;
        String path;
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (data != null) {
                    mBundle = data.getExtras();
                    List<String> mSelectPath = (List<String>) mBundle.getSerializable("photos");
                    path = mSelectPath.get(0);
                    iv_img.setImageURI("file://"+path);
                    book.setImg("file://"+path);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * A bottom action sheet for a single book, which changes its rows to fit where the book was opened
 * from. showDialog stores the book, a type code and sometimes a category id, then shows the sheet.
 * onStart then sets the title and row visibility on every show. The click handlers are attached
 * once in onCreate and read book, type and the row labels only when clicked, so they always act on
 * the book shown last. Most actions save or delete through BookRepository, send a "refreshBook"
 * broadcast so other screens reload, and close the sheet.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.BacthActivity;
import com.jallavik.pocketbook.activity.BookZhuigengActivity;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.demo.BookInfoActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.download.DownLoaderUtils;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;

import java.io.File;

public class BookDialog extends Dialog {
    Context context;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_sm)
    TextView tv_sm;
    @BindView(R.id.tv_yf)
    TextView tv_yf;
    @BindView(R.id.tv_zhuigeng)
    TextView tv_zhuigeng;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.ll_zhuigeng)
    LinearLayout ll_zhuigeng;
    @BindView(R.id.ll_sm)
    LinearLayout ll_sm;
    BookInfo book;
    /**
     * The context code that setRowVisibility reads and that the batch row passes on to
     * BacthActivity.jumpTo.
     */
    int type=0;
    /**
     * Only the three-argument showDialog sets this, so the two-argument form leaves whatever id
     * was given last, or 0 if none was given.
     */
    private int classificationId=0;
    public BookDialog(Context context) {
        super(context, R.style.ShapreDialog);
        this.context = context;

    }

    /**
     * Makes the dialog full width and content height, anchored to the bottom of the screen.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book);

        ButterKnife.bind(this);
        setUpWindow();
        setCanceledOnTouchOutside(true);
        // onCreate runs only on the first show, so listeners are attached once and reused each
        // time the sheet is shown again.
        initListener();

    }

    /**
     * Runs on every show, so a sheet shown again by showDialog shows the new book and type; book
     * must be set by showDialog before this runs, or getName throws.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setData();
        setRowVisibility();
    }

    /**
     * type 0 is a shelf book, 1 the private area, 2 a search result, 4 the follow list; any other
     * value, including 3, shows every row, as the layout does.
     */
    private void setRowVisibility() {
        // Every row is first made visible so that rows hidden for an earlier type do not stay
        // hidden when the sheet is reused for another type.
        for (View row : new View[]{ll_all, ll_info, ll_download, ll_zhuigeng, ll_sm, ll_delete}) {
            row.setVisibility(View.VISIBLE);
        }
        switch (type){
            case 0:  //书架书本
                ll_download.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.VISIBLE);
                ll_zhuigeng.setVisibility(View.VISIBLE);
                // These labels do more than display text: the follow and private-area handlers
                // compare them to decide which way to act.
                tv_zhuigeng.setText("加入追更");
                tv_sm.setText("移入私密区");
                break;
            case 1:  //书架私密区
                ll_download.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                ll_zhuigeng.setVisibility(View.GONE);
                tv_sm.setText("移出私密区");
                break;
            case 2:  //收索书本
                ll_download.setVisibility(View.GONE);
                ll_zhuigeng.setVisibility(View.GONE);
                ll_info.setVisibility(View.GONE);
                ll_sm.setVisibility(View.GONE);
                break;
            case 4:  //追更
                ll_all.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                ll_zhuigeng.setVisibility(View.VISIBLE);
                tv_zhuigeng.setText("取消追更");
                tv_sm.setText("移入私密区");
                break;
        }
    }

    private void initListener() {
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog share = new ShareDialog(context);
                share.show();
                dismiss();
            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local books have no detail page, so the tap is ignored and the sheet stays open.
                if (book.getIsLocal()){
                    return;
                }
                Intent intent = new Intent(context, BookInfoActivity.class);
                intent.putExtra("book",book);
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Books are deleted by name and author. The follow screen is told to refresh
                // through its static instance only if that instance exists.
                BookRepository.getInstance().deleteBook(book.getName(), book.getAuthor());
                context.sendBroadcast(new Intent().setAction("refreshBook"));
                if (BookZhuigengActivity.bookZhuigengActivity!=null){
                    BookZhuigengActivity.bookZhuigengActivity.onRefresh(true);
                }
                dismiss();
            }
        });
        tv_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local books cannot move into or out of the private area; the tap does nothing.
                if (book.getIsLocal()){
                    return;
                }
                // The label chooses the direction. Types 0 and 4 set "移入私密区" (move in) and type 1
                // sets "移出私密区" (move out).
                if (tv_sm.getText().toString().equals("移入私密区")){
                    // A book's cache folder is named by its id, and hiding adds a leading dot: for
                    // id 42, "42" becomes ".42". The result of renameTo is not checked, so the
                    // flag is saved even if the folder was never there.
                    File file = new File(Constant.BOOK_CACHE_PATH , book.getId() + "");
                    file.renameTo(new File(Constant.BOOK_CACHE_PATH , "." + book.getId()));
                    book.setIsSm(true);
                    BookRepository.getInstance().saveBookInfo(book,true);
                    ToastUtils.show("移入成功");
                }else{
                    // The reverse rename, ".42" back to "42", then the private flag is cleared and
                    // saved.
                    File file = new File(Constant.BOOK_CACHE_PATH , "." + book.getId());
                    file.renameTo(new File(Constant.BOOK_CACHE_PATH , book.getId() + ""));
                    book.setIsSm(false);
                    BookRepository.getInstance().saveBookInfo(book,true);
                    ToastUtils.show("移出成功");
                }
                context.sendBroadcast(new Intent().setAction("refreshBook"));
                dismiss();

            }
        });
        tv_yf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownLoaderUtils.downLoad(book,0,0);
                dismiss();
            }
        });

        tv_zhuigeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label sets the new follow state: "加入追更" (add to follow) follows the book,
                // and any other label unfollows it.
                if (tv_zhuigeng.getText().toString().equals("加入追更")){
                    book.setZhuigeng(true);
                }else{
                    book.setZhuigeng(false);
                }
                // Unfolding asks whether to also take the book off the shelf. "是" (yes) deletes it
                // and refreshes the follow screen. "否" (no) only saves the cleared follow flag, so
                // the book is saved in the no branch alone.
                if (!book.getIsZhuigeng()){
                    TipDialog dialog = new TipDialog(context, "是否同时把《" + book.getName() + "》移出书架?");
                    dialog.tv_cancel.setText("否");
                    dialog.tv_sure.setText("是");
                    dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BookRepository.getInstance().deleteBook(book.getName(), book.getAuthor());
                            context.sendBroadcast(new Intent().setAction("refreshBook"));
                            if (BookZhuigengActivity.bookZhuigengActivity!=null){
                                BookZhuigengActivity.bookZhuigengActivity.onRefresh(false);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BookRepository.getInstance().saveBookInfo(book,true);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    // Following needs no question, so the flag is saved straight away.
                    BookRepository.getInstance().saveBookInfo(book,true);
                }


                // The sheet closes at once, even while the separate TipDialog stays on screen
                // waiting for an answer.
                dismiss();
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the batch screen with this sheet's type and category id.
                BacthActivity.jumpTo(context,type, classificationId );
                dismiss();
            }
        });
    }


    public void showDialog(BookInfo book,int type, int classificationId ) {
        this.book = book;
        this.type = type;
        this.classificationId = classificationId;
        show();

    }

    /**
     * Unlike the overload above, this one leaves classificationId unchanged.
     */
    public void showDialog(BookInfo book,int type) {
        this.book = book;
        this.type = type;
        show();

    }

    private void setData() {
        tv_name.setText(book.getName());
    }


    /**
     * Sends the given novel id and the current user's id to "/mark/remove.json" asynchronously.
     * The success callback is empty, so the response is ignored.
     */
    public void delete(String id){
        HttpUtil
                .buildStringRequest("/mark/remove.json")
                .addParam("novelids",id)
                .addParam("userid",BookRepository.getInstance().getUser().getUserid())
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {

                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {

                    }
                })
                .getAsync();
    }
}

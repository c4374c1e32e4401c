/*
 * Lists shelf categories in a three-column grid and lets the user open, add or delete them. The
 * list starts with a fixed "默认" entry with id 1, followed by the distinct sortID/sortName pairs of
 * stored books. It is saved as JSON under "myBookShelf" in shared preferences at start and after
 * each addition. A long press turns on delete mode, and the "完成" button turns it off again.
 * Deleting a category also deletes its books from BookRepository. Tapping a category outside
 * delete mode opens MyBookListActivity for that id. New categories are appended by toSetNmae with
 * a random eight-digit id.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.MyBookShelfAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.MyClassificationBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.dialog.BookShelfAddDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书架
 */
public class MyBookShelfActivity extends BaseGodMvpActivity {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_stype)
    TextView tvStype;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    private MyBookShelfAdapter mAdapter;
    /**
     * Categories on screen; index 0 stays the default entry because removal is refused at position
     * 0 and additions are appended.
     */
    private List<MyClassificationBean> mList;
    private BookShelfAddDialog mDialog;
    /**
     * Loaded once in onInitView and used to find the books of a deleted category; it is not
     * re-read after deletions.
     */
    private List<BookInfo> bookInfoList;

    public static void jumpTo(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyBookShelfActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_shelf;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tvBack.setText("我的书架");
        mList = new ArrayList<MyClassificationBean>();
        bookInfoList = BookRepository.getInstance().getBookInfos();
        //分类1：默认
        MyClassificationBean defaultBean = new MyClassificationBean();
        defaultBean.setId(1L);
        defaultBean.setName("默认");
        mList.add(defaultBean);
        //书籍数据里面的列表
        for (BookInfo bookInfo : bookInfoList) {
            MyClassificationBean bean = new MyClassificationBean();
            // A null sortID maps to id 1, so uncategorised books fold into the default entry
            // instead of adding a second one.
            bean.setId(bookInfo.getSortID() == null ? 1L : bookInfo.getSortID());
            bean.setName(bookInfo.getSortName() == null ? "默认" : bookInfo.getSortName());
            // MyClassificationBean.equals compares ids, so each category is listed once.
            if (!mList.contains(bean)) {
                mList.add(bean);
            }
        }
        Gson gson = new Gson();
        // The categories are stored before any edit, so the saved JSON always starts with the
        // categories built from stored books.
        SharedPreferencesUtil.getInstance().putString("myBookShelf", gson.toJson(mList));
        recylerview.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MyBookShelfAdapter(mList);
        recylerview.setAdapter(mAdapter);
        // Long press only switches delete mode on; it is switched off through tv_stype.
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rfy:
                    if (!mAdapter.getIsShow()) {
                        tvStype.setText("完成");
                        mAdapter.isShowDel(true);
                    }
                    break;

            }
            // Consumed, so releasing the press does not also click the category away.
            return true;
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rfy:
                    //如果是显示删除状态下，点击就是移除书籍分类
                    if (mAdapter.getIsShow()&&position!=0) {
                        //显示删除状态下
                            for (BookInfo bookInfo : bookInfoList) {
                                // The subtraction unboxes both ids, so the values are compared
                                // rather than the Long objects: sortID 12345678 minus id 12345678
                                // gives 0 and the book is deleted.
                                if (bookInfo.getSortID() != null && bookInfo.getSortID()-mList.get(position).getId()==0) {
                                    // Books of the category are removed from the repository
                                    // entirely, not moved to the default category.
                                    BookRepository.getInstance().deleteBookInfo(bookInfo.getId());
                                }
                            }
                            // The list entry is removed only after its books are deleted;
                            // notifyItemRemoved then shifts the later items up.
                            mList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                    } else {
                        //不是显示状态下
                        MyBookListActivity.jumpTo(this, mList.get(position).getId());
                    }
                    break;
                case R.id.img_delete:
                    //如果是默认那个不能移除
                    if (position != 0) {
                            for (BookInfo bookInfo : bookInfoList) {
                                if (bookInfo.getSortID() != null && bookInfo.getSortID()-mList.get(position).getId()==0) {
                                    BookRepository.getInstance().deleteBookInfo(bookInfo.getId());
                                }
                            }
                            mList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                    }
                    break;
            }
        });
    }

    @Override
    protected void onEvent() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @OnClick({R.id.tv_stype, R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_stype:
                // tv_stype reads "完成" in delete mode, where it leaves the mode; otherwise it opens
                // the add dialog.
                if (mAdapter.getIsShow()) {
                    mAdapter.isShowDel(false);
                    tvStype.setText("添加分类");
                } else {
                    // The dialog is created on first use and reused afterwards.
                    if (mDialog == null) {
                        mDialog = new BookShelfAddDialog(this);
                    }
                    mDialog.show();
                }
                break;
            case R.id.ly_back:
                finish();
                break;
        }
    }

    /**
     * 弹出对话框回调传入的名称
     *
     * @param name
     */
    public void toSetNmae(String name) {
        MyClassificationBean bean = new MyClassificationBean();
        bean.setName(name);
        // The eight random digits are parsed as a number, so leading zeros drop: "04812345"
        // becomes id 4812345.
        bean.setId(Long.valueOf(getid()));
        mList.add(bean);
        Gson gson = new Gson();
        // The categories are saved again so the stored JSON includes the new category.
        SharedPreferencesUtil.getInstance().putString("myBookShelf", gson.toJson(mList));
        // The adapter is given the same list object it already shows and is then told to redraw in
        // full.
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 产生随机数
     *
     * */
    private String getid(){
        String strRand = "";
        for (int i = 0; i < 8; i++) {
            // Math.random()*10 lies in [0, 10), so the cast gives one digit from 0 to 9 per pass.
            strRand += String.valueOf((int) (Math.random()*10));
        }
        return  strRand;

    }

}

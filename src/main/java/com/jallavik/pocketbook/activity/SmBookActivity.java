/*
 * Shows the books flagged as private in a grid and opens a book's chapter screen when it is
 * tapped. onRefresh rebuilds the list from BookRepository on every resume and whenever a
 * "refreshBook" broadcast arrives. That broadcast reaches the receiver registered in onInitView
 * and unregistered in onDestroy. The adapter is created on the first refresh, and later refreshes
 * only replace its list.
 */
package com.jallavik.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.BookAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmBookActivity extends BaseGodMvpActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recylerview)
    GridView mRecylerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    BookAdapter adapter;
    /**
     * A non-static inner receiver, so it can call this activity's onRefresh; it holds a reference
     * to the activity until it is unregistered.
     */
    RefreshReciver refreshReciver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_book;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("私密书籍");
        iv_back.setVisibility(View.VISIBLE);
        refreshReciver = new RefreshReciver();
        IntentFilter intentFilter = new IntentFilter("refreshBook");
        registerReceiver(refreshReciver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    public void onRefresh() {
        // A new list is built each time and keeps the repository's order; with no private books it
        // is empty and the grid shows mEmptyView.
        List<BookInfo> list = new ArrayList<>();
        List<BookInfo> collBooks = BookRepository.getInstance().getBookInfos();
        for (BookInfo book : collBooks) {
            //私密书籍
            if (book.getIsSm())
                list.add(book);
        }
        // The empty view is set only when the adapter is first created, because the grid keeps it
        // for later data changes.
        if (adapter == null) {
            adapter = new BookAdapter(this, list, 1);
            mRecylerView.setAdapter(adapter);
            mRecylerView.setEmptyView(mEmptyView);
        } else {
            adapter.setmList(list);
            adapter.notifyDataSetChanged();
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
        //跳转到章节页面
        mRecylerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookInfo book = adapter.getItem(position);
                // Remote books open directly. Local books are first checked on disk, since their
                // bookId holds the file path.
                if (!book.getIsLocal()) {
                    ChapterActivity.startActivity(SmBookActivity.this, book.getName(), book.getAuthor(), book.getIsLocal());
                } else {
                    File file = new File(book.getBookId());
                    if (file.exists()) {
                        ChapterActivity.startActivity(SmBookActivity.this, book.getName(), book.getAuthor(), book.getIsLocal());
                    } else {
                        // A missing local file only shows a toast; the entry stays in the list.
                        ToastUtils.showSingleToast("书籍已被移动位置或已损坏,请重新添加");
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onInitView has created the receiver.
        if (refreshReciver != null) {
            unregisterReceiver(refreshReciver);
        }
    }

    public class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }
}

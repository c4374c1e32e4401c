package com.jallavik.pocketbook.activity;

import android.os.Bundle;

import com.jallavik.pocketbook.adapter.BookAdapter;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The local books: the private shelf's screen, listing the books marked local instead.
 */
public class LocalBookActivity extends SmBookActivity {

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        tv_title.setText("本地书籍");
    }

    @Override
    public void onRefresh() {
        List<BookInfo> list = new ArrayList<>();
        for (BookInfo book : BookRepository.getInstance().getBookInfos()) {
            if (book.getIsLocal()) {
                list.add(book);
            }
        }
        if (adapter == null) {
            adapter = new BookAdapter(this, list, 1);
            mRecylerView.setAdapter(adapter);
            mRecylerView.setEmptyView(mEmptyView);
        } else {
            adapter.setmList(list);
            adapter.notifyDataSetChanged();
        }
    }
}

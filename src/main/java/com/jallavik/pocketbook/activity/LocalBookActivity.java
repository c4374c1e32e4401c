/*
 * Lists only the books flagged local in the shared BookRepository, reusing the grid, adapter and
 * empty-view handling of SmBookActivity. It adds a "扫描" button that opens ScanFileActivity. Each
 * onRefresh rebuilds the filtered list from scratch.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.BookAdapter;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The local books: the private shelf's screen, listing the books marked local instead, with
 * "扫描" leading to the scan for .txt files.
 */
public class LocalBookActivity extends SmBookActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_book;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Runs the superclass setup first; the title and the right-hand button are then set on top
        // of it.
        super.onInitView(savedInstanceState);
        tv_title.setText("本地书籍");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("扫描");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LocalBookActivity.this, ScanFileActivity.class));
            }
        });
    }

    @Override
    public void onRefresh() {
        // A new list is built on every refresh, so a book that has lost the local flag drops out.
        // With no book flagged the list is empty and the grid shows its empty view.
        List<BookInfo> list = new ArrayList<>();
        for (BookInfo book : BookRepository.getInstance().getBookInfos()) {
            if (book.getIsLocal()) {
                list.add(book);
            }
        }
        // The adapter and empty view are attached only on the first refresh; later calls swap the
        // list in place and redraw.
        if (adapter == null) {
            adapter = new BookAdapter(this, list, 2);
            mRecylerView.setAdapter(adapter);
            mRecylerView.setEmptyView(mEmptyView);
        } else {
            adapter.setmList(list);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists the reading-history records held by BookRepository, lets the user clear them all, and
 * reopens a book when a row is tapped. onInitView loads the records once into a list that
 * LookAdapter shares. The clear button deletes the database rows through the Look DAO and then
 * empties that same list, so the adapter redraws without a reload. While the list has no rows, the
 * empty view replaces the ListView.
 */
package com.jallavik.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.LookAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.support.Look;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.List;

public class LookActivity extends BaseGodMvpActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * 当前页的数据
     */
    List<Look> looks = new ArrayList<>();
    /**
     * 书本适配器
     */
    LookAdapter lookAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look2;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("阅读记录");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setText("清空");
        tv_right.setVisibility(View.VISIBLE);
        // looks has to be the same list object the adapter holds, because the clear handler
        // empties this list and then notifies the adapter.
        looks = BookRepository.getInstance().getLookBooks();
        lookAdapter = new LookAdapter(this, looks);
        lv_data.setAdapter(lookAdapter);
        // The ListView hides itself and shows mEmptyView whenever the adapter reports no rows,
        // which is what the user sees right after clearing.
        lv_data.setEmptyView(mEmptyView);
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard skips the database call when nothing is shown, and also covers
                        // a null list from getLookBooks.
                        if (looks != null && looks.size() > 0) {
                            // Every Look row in the database is removed, not only the rows on
                            // screen. The delete comes before the in-memory clear, so the screen
                            // is emptied only after storage.
                            BookRepository.getInstance().getmSession().getLookDao().deleteAll();
                            looks.clear();
                            lookAdapter.notifyDataSetChanged();
                        }
                    }
                });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the ListView, so it indexes the adapter's list in
                // display order.
                Look look= lookAdapter.getItem(position);
                // The chapter screen is opened from the record's book name and author alone.
                ChapterActivity.startActivity(LookActivity.this,look.getBookName(), look.getAuthor(), false);

            }
        });
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

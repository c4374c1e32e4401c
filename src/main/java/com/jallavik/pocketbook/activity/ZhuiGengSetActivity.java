/*
 * Lets the user set which sources one book is checked against for updates, then save the choice.
 * onInitView takes the book from the intent and uses the stored copy with the same name and author
 * when there is one. It hands that book and the source list to Source2Adapter in type 2 mode.
 * Saving writes that same BookInfo object back through BookRepository; leaving by the back arrow
 * saves nothing.
 */
package com.jallavik.pocketbook.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.Source2Adapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;

public class ZhuiGengSetActivity extends BaseGodMvpActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * Replaced by the intent's "sourceInfo" list in onInitView.
     */
    ArrayList<SourceInfo> sources = new ArrayList<>();
    Source2Adapter adapter;
    int num = 0;
    BookInfo bookInfo;
    String source;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhui_geng_set;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("追更设置");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");

        bookInfo = (BookInfo) getIntent().getSerializableExtra("book");
        // Using the stored record means the save updates the existing entry rather than the
        // intent's copy.
        BookInfo book = BookRepository.getInstance().getBookInfo(bookInfo.getName(), bookInfo.getAuthor());
        if (book != null) {
            bookInfo = book;
        }
        sources = getIntent().getParcelableArrayListExtra("sourceInfo");
        adapter = new Source2Adapter(this, sources);
        adapter.type = 2;
        adapter.setBookInfo(bookInfo);
        lv_data.setAdapter(adapter);

        // Shows the total count, for example "共5个源" for five sources.
        tv_num.setText("共"+sources.size()+"个源");

    }
    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the object given to the adapter, so whatever the adapter has set on it is
                // what gets stored.
                Log.e("bookInfoUpdataSource", bookInfo.getUpdataSource());
                BookRepository.getInstance().saveBookInfo(bookInfo, true);
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

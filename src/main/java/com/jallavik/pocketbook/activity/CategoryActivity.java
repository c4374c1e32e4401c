/*
 * Tabbed screen for one book: a chapter-list tab and, when the isChapter extra is non-zero, a
 * bookmarks tab. onInitView copies the intent extras into fields and gives each tab fragment its
 * own Bundle holding all of them. CommonTabLayout then swaps those fragments inside fl_change. The
 * static categoryActivyt points at the live instance from onInitView until onDestroy, and the
 * public setRightText puts a chapter count in the header.
 */
package com.jallavik.pocketbook.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.TabEntity;
import com.jallavik.pocketbook.fragment.BookMarksFragment;
import com.jallavik.pocketbook.fragment.CategoryFragment;

import java.util.ArrayList;

public class CategoryActivity extends BaseGodMvpActivity {
    public static CategoryActivity categoryActivyt;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    String bookId;
    String sistid;
    String title;
    String url;
    String source;
    String name;
    String autrol;
    String className;
    @BindView(R.id.view_stype_tab)
    CommonTabLayout viewStypeTab;
    /**
     * titles points at one of these two arrays and so sets the tab count: one tab or two.
     */
    private final String[] chapterAndMarkTitles = {"目录", "书签"};
    private final String[] chapterTitles = {"目录"};
    private String[] titles = null;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    int type = 0;
    /**
     * 0, which is also the value when the extra is missing, means chapters only; any other value
     * adds the bookmarks tab.
     */
    private int isChapter;
    private String bookMarks;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        categoryActivyt = this;
        bookId = getIntent().getStringExtra("bookId");
        sistid = getIntent().getStringExtra("sistid");
        title = getIntent().getStringExtra("title");
        // A missing "type" extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("url");
        source = getIntent().getStringExtra("source");
        name = getIntent().getStringExtra("name");
        autrol = getIntent().getStringExtra("autrol");
        className = getIntent().getStringExtra("className");
        isChapter = getIntent().getIntExtra("isChapter", 0);
        bookMarks = getIntent().getStringExtra("marks");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextSize(12);
        tv_right.setTextColor(getResources().getColor(R.color.gray_text_color));
        tv_title.setText(name);

        if (isChapter == 0) {
            titles = chapterTitles;
        } else {
            titles = chapterAndMarkTitles;
        }
        for (int i = 0; i < titles.length; i++) {
            // A new Bundle for each tab, so each fragment gets its own arguments.
            Bundle args = new Bundle();
            args.putString("bookId", bookId);
            args.putString("sistid", sistid);
            args.putString("title", title);
            args.putString("url", url);
            args.putInt("type", type);
            args.putString("className", className);
            args.putString("source", source);
            args.putString("name", name);
            args.putString("autrol", autrol);
            args.putString("marks", bookMarks);
            // Tab 0 is always the chapter list and tab 1 the bookmarks, matching the order of
            // chapterAndMarkTitles.
            if (i == 0) {
                mFragments.add(CategoryFragment.newInstance(args));
            } else {
                mFragments.add(BookMarksFragment.newInstance(args));
            }
            mTabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        viewStypeTab.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
    }

    public void setRightText(String content) {
        // Example: content "120" shows 共120章 in the header.
        tv_right.setText("共" + content + "章");
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        // Cleared so the static field no longer points at a destroyed activity.
        categoryActivyt = null;
    }
}

/*
 * Loads the saved history into a list that an ArrayAdapter shows directly, then wires clicks, the
 * history rows and the keyboard's search key, which all lead into search(). search() moves the
 * keyword to the front of that shared list, writes it back to preferences as JSON, refreshes the
 * adapter and opens one of two search screens picked by allWeb. Hot keywords are read from
 * BookRepository on each showHot, and a batch of them is shown starting at index start.
 */
package com.jallavik.pocketbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpFragment;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.KeyWord;
import com.jallavik.pocketbook.demo.AllSearchActivity;
import com.jallavik.pocketbook.demo.SearchActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.FlowLayout;
import com.jallavik.pocketbook.view.MyListView;
import com.jallavik.pocketbook.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search tab: a keyword box, the hot keywords stored at start-up (a batch at a time) and the
 * search history kept in the preference "searchHistory". A keyword opens the rule-source search,
 * or the whole-web search when that method is chosen.
 */
public class SearchFragment extends BaseGodMvpFragment implements View.OnClickListener {

    /**
     * Number of hot keywords per page, and the step by which "change" moves start.
     */
    private static final int BATCH = 10;

    @BindView(R.id.rly_search_bg)
    RelativeLayout ll_search_bg;
    @BindView(R.id.et_keyword)
    EditText et_keyword;
    @BindView(R.id.fl_hot)
    FlowLayout fl_hot;
    @BindView(R.id.lv_local)
    MyListView lv_local;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.tv_search_1)
    TextView tv_search_1;
    @BindView(R.id.tv_search_method)
    TextView tv_search_method;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.sv)
    MyScrollView sv;

    /**
     * The adapter displays this very list, so every change to it has to be followed by
     * notifyDataSetChanged.
     */
    List<String> history = new ArrayList<>();
    ArrayAdapter<String> historyAdapter;
    /** Index of the first hot keyword shown. */
    int start = 0;
    /** false: the rule sources, true: the whole web. */
    boolean allWeb = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // A null result leaves the history empty; otherwise the JSON array is parsed back into
        // strings.
        String saved = SharedPreferencesUtil.getInstance().getString("searchHistory");
        if (saved != null) {
            history.addAll(new Gson().<List<String>>fromJson(saved, new TypeToken<List<String>>() {
            }.getType()));
        }
        // ArrayAdapter keeps a reference to history rather than a copy, so later edits to the list
        // show up after a notify.
        historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, history);
        lv_local.setAdapter(historyAdapter);
    }

    @Override
    protected void onEvent() {
        tv_change.setOnClickListener(this);
        tv_search_1.setOnClickListener(this);
        tv_search_method.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        lv_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes history directly, because the adapter is backed by the same
                // list.
                search(history.get(position));
            }
        });
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_keyword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The hot keywords arrive after start-up, so they are read again each time the tab is shown.
     */
    @Override
    protected void lazyFetchData() {
        showHot();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void showHot() {
        // Read again on every call, so keywords that arrived after start-up are picked up.
        List<KeyWord> keyWords = BookRepository.getInstance().getKeyWords();
        fl_hot.removeAllViews();
        // Wraps the page round, e.g. with 23 keywords start goes 0, 10, 20, then 30 is reset to 0;
        // with no keywords it becomes 0 and nothing is drawn.
        if (start >= keyWords.size()) {
            start = 0;
        }
        // Stops at whichever bound comes first: from start 20 of 23 keywords it draws indexes 20
        // to 22.
        for (int i = start; i < keyWords.size() && i < start + BATCH; i++) {
            // Final so the click listener below can capture this tag's own keyword.
            final String key = keyWords.get(i).getKey();
            TextView tag = new TextView(getActivity());
            tag.setText(key);
            tag.setPadding(24, 12, 24, 12);
            tag.setBackgroundResource(R.color.alertdialog_line);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(12, 12, 12, 12);
            tag.setLayoutParams(lp);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(key);
                }
            });
            fl_hot.addView(tag);
        }
    }

    private void search(String keyword) {
        // Callers trim the typed text first, so a box holding only spaces also ends here.
        if (keyword.isEmpty()) {
            ToastUtils.showSingleToast("请输入关键字");
            return;
        }
        // Removing before inserting keeps each keyword once and the newest first, e.g.
        // ["a","b","c"] searched with "b" gives ["b","a","c"].
        history.remove(keyword);
        history.add(0, keyword);
        SharedPreferencesUtil.getInstance().putString("searchHistory", new Gson().toJson(history));
        historyAdapter.notifyDataSetChanged();
        // allWeb chooses the whole-web screen; otherwise the rule-source screen opens, and both
        // receive the keyword as the "keyword" extra.
        Intent intent = new Intent(getActivity(), allWeb ? AllSearchActivity.class : SearchActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                // start may pass the end of the list; showHot then wraps it back to 0.
                start += BATCH;
                showHot();
                break;
            case R.id.tv_search_1:
                search(et_keyword.getText().toString().trim());
                break;
            case R.id.tv_search_method:
                allWeb = !allWeb;
                // The label always names the method that is currently chosen.
                tv_search_method.setText(allWeb ? "全网搜索" : "书源搜索");
                break;
            case R.id.ll_clear:
            case R.id.iv_clear:
                history.clear();
                // The emptied list is saved too, so the history stays cleared after a restart.
                SharedPreferencesUtil.getInstance().putString("searchHistory", new Gson().toJson(history));
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }
}

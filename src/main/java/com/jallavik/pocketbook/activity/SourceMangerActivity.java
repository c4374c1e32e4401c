/*
 * Lists the stored rule sources and saves them whenever the list adapter reports a change.
 * onInitView loads the rules from the repository and hands the adapter a copy. Only then does it
 * register an observer that writes the original list back through updataRule. The top-bar button
 * opens a dialog, and search filters what the adapter shows.
 */
package com.jallavik.pocketbook.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.SourceManagerAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.dialog.SearchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule sources: check one for the default search, pin it, filter the list by name. Every change
 * is stored at once through BookRepository.
 */
public class SourceMangerActivity extends BaseGodMvpActivity {
    ListView lv_data;
    List<RuleInfo> rules;
    SourceManagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_source_manger;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("书源管理");
        lv_data = findViewById(R.id.lv_data);
        rules = BookRepository.getInstance().getRules();
        // This is a shallow copy, so both lists share the same RuleInfo objects and a change to a
        // rule also shows in rules. Replacing the adapter's list, as search does, leaves rules
        // with every source.
        adapter = new SourceManagerAdapter(this, new ArrayList<>(rules));
        lv_data.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The observer is registered after the first notifyDataSetChanged, so opening the screen
        // does not write the rules back. Every later notify from the adapter does.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                BookRepository.getInstance().updataRule(rules);
            }
        });
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchDialog(SourceMangerActivity.this).show();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null is allowed: the base only detaches a non-null presenter.
        return null;
    }

    /** Shows only the sources whose name contains the keyword (called by SearchDialog). */
    public void search(String keyword) {
        List<RuleInfo> found = new ArrayList<>();
        for (RuleInfo rule : rules) {
            // An empty keyword is contained in every name, so it shows the whole list again.
            if (rule.getName().contains(keyword)) {
                found.add(rule);
            }
        }
        adapter.setmList(found);
    }
}

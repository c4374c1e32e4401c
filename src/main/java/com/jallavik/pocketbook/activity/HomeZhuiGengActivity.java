/*
 * Shows a live list of books sent over the default EventBus under the tag "zhuigeng". The screen
 * registers itself once its adapter exists and replaces the adapter's whole list with a copy of
 * each list that is posted. It unregisters when destroyed. It has no presenter and only a back
 * button.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.ZhuiGengAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.page.BookInfo;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed books still being checked for updates, as BookZhuigengActivity posts them under
 * "zhuigeng" each time one is done.
 */
public class HomeZhuiGengActivity extends BaseGodMvpActivity {
    /**
     * Created empty in onInitView and refilled by every "zhuigeng" event; it stays non-null after
     * that.
     */
    ZhuiGengAdapter zhuiGengAdapter;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, HomeZhuiGengActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_zhui_geng;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // tv_title is a field inherited from the base class and is looked up here.
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("正在刷新");
        RecyclerView recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        zhuiGengAdapter = new ZhuiGengAdapter(this, new ArrayList<BookInfo>());
        recyclerView.setAdapter(zhuiGengAdapter);
        // Registration comes last so that an event delivered to onRefreshing always finds the
        // adapter already set.
        EventBus.getDefault().register(this);
    }

    /**
     * Each post carries the full current list, so the adapter's contents are replaced rather than
     * added to; an empty list clears the screen.
     */
    @Subscriber(tag = "zhuigeng")
    public void onRefreshing(List<BookInfo> bookInfos) {
        // The poster keeps changing its list, so a copy is shown.
        zhuiGengAdapter.setList(new ArrayList<>(bookInfos));
        // notifyDataSetChanged redraws every row because no per-item change is worked out.
        zhuiGengAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the screen only listens for events.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the finished activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}

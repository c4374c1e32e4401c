/*
 * Shows a discovery list under the title "发现". onInitView attaches a FindAdapter to the
 * RecyclerView. lazyFetchData then requests a JSON array of FindBean from a remote endpoint,
 * refills the shared list and refreshes the adapter. No presenter is used.
 */
package com.jallavik.pocketbook.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.FindAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpFragment;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.FindBean;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseGodMvpFragment implements View.OnClickListener {



    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_data)
    RecyclerView lv_data;


    FindAdapter adapter;
    /**
     * The adapter holds this same instance, so updates must change its contents rather than
     * reassign it.
     */
    List<FindBean> list=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("发现");
        adapter=new FindAdapter(list,getActivity());
        lv_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_data.setAdapter(adapter);
    }

    @Override
    protected void onEvent() {
    }

    @Override
    protected void lazyFetchData() {
        // The network load is deferred to the base class's lazy fetch, and each call issues a new
        // request.
        getFindData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

public void getFindData(){
    // HttpUtil parses the response as FindBean, receives cache mode 5, and runs the request
    // asynchronously through getAsync.
    HttpUtil.buildJsonRequest("http://api3.reader-app.example/reader/cover/index.html", FindBean.class)
            .setCacheMode(5)
            .callback(new MyNetListener<FindBean>() {
                @Override
                public void onSuccess(FindBean response, String resonseStr, boolean isFromCache) {
                }

                @Override
                public void onSuccessArr(List<FindBean> response, String resonseStr, boolean isFromCache) {
                    // clear then addAll keeps the list instance the adapter holds, so
                    // notifyDataSetChanged shows the new rows. An empty array leaves the list
                    // empty.
                    list.clear();
                    list.addAll(response);
                    adapter.notifyDataSetChanged();
                }
            }).getAsync();
}
}

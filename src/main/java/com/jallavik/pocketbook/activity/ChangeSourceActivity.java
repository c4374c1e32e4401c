/*
 * Lets the user pick another source for a novel. The novel id and the current site id arrive in
 * the launching intent, the presenter loads that novel's sources, and showSource fills the list
 * the adapter shows. Tapping a row, or the header (which stands for the first entry), opens a
 * confirmation dialog. For one fixed set of site ids, confirming opens the source's url in a
 * browser; for any other site it returns the chosen source to the caller with result code 101 and
 * closes.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.ChangeSourceAdapter;
import com.jallavik.pocketbook.base.BaseActivity;
import com.jallavik.pocketbook.bean.SourceBean;
import com.jallavik.pocketbook.present.source.SourcePresenter;
import com.jallavik.pocketbook.present.source.SourceView;
import com.jallavik.pocketbook.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeSourceActivity extends BaseActivity implements SourceView {
    @BindView(R.id.lv_source)
    ListView lv_source;
    /**
     * Passed to the adapter at construction and refilled in place by showSource, which then calls
     * notifyDataSetChanged on the adapter.
     */
    List<SourceBean> list = new ArrayList<>();
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    ChangeSourceAdapter adapter;
    SourcePresenter mPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_source;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("选择来源");
        iv_back.setVisibility(View.VISIBLE);
        mPresenter = new SourcePresenter(this);
        String novelid = getIntent().getStringExtra("novelid");
        String sistid = getIntent().getStringExtra("sistid");
        // The adapter is attached before the presenter is asked for sources, because showSource
        // calls notifyDataSetChanged on it; sistid goes to the adapter together with the list.
        adapter = new ChangeSourceAdapter(this,list,sistid);
        lv_source.setAdapter(adapter);
        mPresenter.showSource(novelid);
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SourceBean sourceBean = adapter.getItem(position);
                // Site ids 9, 11, 12, 14, 16 and 17 get dialog type 0 (open the web page); any
                // other siteid gets type 1 (replace the source). For example, siteid "12" leads to
                // the web-page prompt.
                if (sourceBean.siteid.equals("9") || sourceBean.siteid.equals("11")||sourceBean.siteid.equals("12")||sourceBean.siteid.equals("14")||sourceBean.siteid.equals("16")||sourceBean.siteid.equals("17")){
                    showDialog(sourceBean,0);
                }else {
                    showDialog(sourceBean,1);
                }

            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the sources arrive there is nothing to pick, so an empty list is ignored
                // instead of reading item 0.
                if (adapter.getCount()==0){
                    return;
                }
                SourceBean sourceBean = adapter.getItem(0);
                if (sourceBean.siteid.equals("9") || sourceBean.siteid.equals("11")||sourceBean.siteid.equals("12")||sourceBean.siteid.equals("14")||sourceBean.siteid.equals("16")||sourceBean.siteid.equals("17")){
                    showDialog(sourceBean,0);
                }else {
                    showDialog(sourceBean,1);
                }
            }
        });
    }

    /**
     * Type 0 asks before going to the web page and, on confirm, fires an ACTION_VIEW intent while
     * this screen stays open. Type 1 warns that cached chapters will be deleted and, on confirm,
     * returns the SourceBean under the "source" extra with result 101 and finishes.
     */
    public void showDialog(SourceBean sourceBean, int type) {
        TipDialog tipDialog;
        if (type==0){
            tipDialog = new TipDialog(this, "即将前往目标网页阅读,是否跳转至网页阅读");
        }else {
            tipDialog = new TipDialog(this, "更换来源将会删除之前缓存的章节,是否继续?");
        }
        tipDialog.show();
        tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0){
                    Uri uri = Uri.parse(sourceBean.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("source", sourceBean);
                    setResult(101, intent);
                    finish();
                }

            }
        });
    }

    @Override
    public void showSource(List<SourceBean> sources) {
        list.clear();
        list.addAll(sources);
        adapter.notifyDataSetChanged();
        // The count line is set only when tv_num is bound; the list itself is refreshed either
        // way.
        if (tv_num!=null){
            tv_num.setText("您的收藏夹中共有"+list.size()+"个网站");
        }
    }
}

/*
 * Runs a keyword search over two search URLs on a background thread and shows the merged hits in a
 * list. onInitView reads the keyword from the intent, binds the adapter to the shared list and
 * calls search(). search() clears the list and counter, then starts a worker that fetches three
 * pages from the first URL and two from the second through HttpClientUtil.execute, merging hits
 * that share a title. The worker posts its results back through mHandler, and arrange() reorders
 * them and keeps one hit per host before they fill the list. The search button stops or restarts
 * the worker through isRun, and tapping a row opens Source2Activity with that bean.
 */
package com.jallavik.pocketbook.demo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.Source2Activity;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.util.HttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSearchActivity extends BaseGodMvpActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Hit counter for the current search: one for each new title plus one for each extra source
     * merged into an existing title. The worker writes it, and the main thread shows it.
     */
    int num = 0;
    List<SearchBean> list = new ArrayList<>();
    SearchAdapter adapter;
    String keyword;
    /**
     * Shown when a search starts and dismissed only by the runnable that posts a finished search's
     * results.
     */
    ProgressDialog dialog;
    /**
     * Thread of the latest search; each worker compares itself with this field to learn whether a
     * newer search has replaced it.
     */
    Thread thread;
    /**
     * Prefix of a result-page URL; the encoded keyword, an encoded suffix and a page parameter are
     * appended to it in search().
     */
    private final String BAIDU_HEAD = "http://www.baidu.com/s?ie=UTF-8&wd=";
    private final String SO_HEAD = "http://www.so.com/s?q=";
    /**
     * Set to null in onDestroy so that a worker finishing afterwards does not post its results.
     */
    Handler mHandler = new Handler();
    /**
     * Both site lists are never filled, so arrange() filters nothing out and marks
     * nothing as recommended.
     */
    private List<String> preventSiteList = new ArrayList<>();
    private List<String> recSiteList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_search;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("搜索结果");
        dialog = new ProgressDialog(this);
        dialog.setMessage("全网搜索中,请稍候...");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra("keyword");
        adapter = new SearchAdapter(this, list, keyword);
        lv_data.setAdapter(adapter);
        search();
    }

    /**
     * Resets the list, counter, progress bar and label before starting a new worker, so results of
     * an earlier run are never mixed in. It touches views, so it has to be called on the main
     * thread.
     */
    private void search() {
        dialog.show();
        list.clear();
        adapter.notifyDataSetChanged();
        num = 0;
        tv_num.setText(num + "");
        pb.setVisibility(View.VISIBLE);
        tv_search.setText("搜索中，请稍候");
        thread = new Thread() {
            @Override
            public void run() {
                String url;
                List<SearchBean> resultList = new ArrayList<>();
                String finalUrl = "";
                try {
                    // If encoding throws, finalUrl stays empty and each page URL is only the
                    // "&pn=" part.
                    finalUrl = BAIDU_HEAD + URLEncoder.encode(keyword, "UTF-8") + URLEncoder.encode(" 在线阅读", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Three pages, where pn is a result offset in steps of ten: 0, 10 and 20.
                for (int i = 0; i < 3; i++) {
                    // isRun is checked only before each page, so a stop takes effect between
                    // requests and never during one.
                    if (!isRun) {
                        return;
                    }
                    url = finalUrl + "&pn=" + String.valueOf(i * 10);
                    List<SearchBean> tempList = HttpClientUtil.execute(keyword, url, null);
                    // a search started again meanwhile has a thread of its own
                    if (thread != this) {
                        return;
                    }
                    // Example: two hits with the same title and different suburls raise num by 2
                    // but leave only one entry in resultList, with the second source appended to
                    // it.
                    for (int j = 0; j < tempList.size(); j++) {
                        boolean known = false;
                        for (SearchBean bean : resultList) {
                            // A hit whose title is already known is merged into the existing bean
                            // instead of being added again. Source builds up as
                            // ",suburl-JallaVik-url" entries, and a repeated suburl is skipped.
                            if (bean.getTitle().equals(tempList.get(j).getTitle())) {
                                if (!bean.getSource().contains(tempList.get(j).getSuburl())) {
                                    // Only a hit flagged as a novel overwrites the content of the
                                    // kept bean.
                                    if (tempList.get(j).getNovel()) {
                                        bean.setContent(tempList.get(j).getContent());
                                    }
                                    bean.setSource(bean.getSource() + "," + tempList.get(j).getSuburl() + "-JallaVik-" + tempList.get(j).getUrl());
                                    num++;
                                }
                                known = true;
                            }
                        }
                        if (!known) {
                            num++;
                            resultList.add(tempList.get(j));
                        }
                    }
                }
                try {
                    finalUrl = SO_HEAD + URLEncoder.encode(keyword, "UTF-8") + URLEncoder.encode(" 小说", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Two pages, where pn is a one-based page number: 1 and 2.
                for (int i = 0; i < 2; i++) {
                    if (!isRun) {
                        return;
                    }
                    url = finalUrl + "&pn=" + String.valueOf(i + 1);
                    List<SearchBean> tempList = HttpClientUtil.execute(keyword, url, null);
                    // a search started again meanwhile has a thread of its own
                    if (thread != this) {
                        return;
                    }
                    for (int j = 0; j < tempList.size(); j++) {
                        boolean known = false;
                        for (SearchBean bean : resultList) {
                            if (bean.getTitle().equals(tempList.get(j).getTitle())) {
                                if (!bean.getSource().contains(tempList.get(j).getSuburl())) {
                                    if (tempList.get(j).getNovel()) {
                                        bean.setContent(tempList.get(j).getContent());
                                    }
                                    bean.setSource(bean.getSource() + "," + tempList.get(j).getSuburl() + "-JallaVik-" + tempList.get(j).getUrl());
                                    num++;
                                }
                                known = true;
                            }
                        }
                        if (!known) {
                            num++;
                            resultList.add(tempList.get(j));
                        }
                    }
                }
                // The check on the worker thread and the repeat inside the posted runnable both
                // guard against the activity being destroyed in between; the runnable shows the
                // results only if no search was started again meanwhile.
                Handler handler = mHandler;
                // Captured so that the posted runnable can compare this worker with the current
                // value of thread.
                Thread worker = this;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler != null && thread == worker) {
                                dialog.dismiss();
                                pb.setVisibility(View.INVISIBLE);
                                tv_search.setText("开始搜索");
                                // num is counted before arrange() drops hits from hosts already
                                // seen, so it can be larger than the number of rows added.
                                tv_num.setText(num + "");
                                // arrange() is applied to resultList, and it also changes resultList
                                // by putting the novel hits at its front.
                                list.addAll(arrange(resultList));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Cleared by the search button to stop the worker before its next page, and set again when a
     * search restarts.
     */
    boolean isRun = true;

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the running state. While it shows the searching text, a tap
                // stops the search; otherwise a tap starts a new one.
                if (tv_search.getText().toString().equals("搜索中，请稍候")) {
                    isRun = false;
                    tv_search.setText("开始搜索");
                    pb.setVisibility(View.INVISIBLE);
                } else {
                    isRun = true;
                    tv_search.setText("搜索中，请稍候");
                    pb.setVisibility(View.VISIBLE);
                    search();
                }
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter built over list, so each one is expected to be a
                // SearchBean.
                SearchBean searchBean = (SearchBean) adapter.getItem(position);
                Intent intent = new Intent(AllSearchActivity.this, Source2Activity.class);
                intent.putExtra("searchBean", searchBean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Returns a new list that keeps the first bean for each host, where the host is the part of
     * suburl before the first slash. Beans whose suburl contains a prevented site are skipped, and
     * recommended beans are moved to the front. Example: suburls "a.com/1", "b.com/2" and
     * "a.com/3" give hits a.com/1 and b.com/2.
     */
    public List<SearchBean> arrange(List<SearchBean> list) {
        List<SearchBean> hits = new ArrayList<>();
        Map<String, Integer> seenHosts = new HashMap<>();
        List<SearchBean> novels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNovel()) {
                novels.add(list.get(i));
            }
        }
        for (int i = 0; i < novels.size(); i++) {
            // Inserting each novel at index 0 reverses the novels' order, and their original
            // entries stay further down the list. The host check below drops those later copies,
            // because each shares a host with its copy at the front.
            list.add(0, novels.get(i));
        }
        for (int i = 0; i < list.size(); i++) {
            SearchBean bean = list.get(i);
            String url = bean.getSuburl();
            boolean prevented = false;
            for (int j = 0; !prevented && j < preventSiteList.size(); j++) {
                if (url.contains(preventSiteList.get(j))) {
                    prevented = true;
                }
            }
            if (prevented) {
                continue;
            }
            String[] parts = url.split("/");
            String mapKey = parts[0];
            // The first bean seen for a host wins, so moving the novels to the front decides which
            // bean survives for a host they share with other hits.
            if (seenHosts.get(mapKey) == null) {
                seenHosts.put(mapKey, 1);
                boolean isRec = false;
                for (int k = 0; !isRec && k < recSiteList.size(); k++) {
                    if (url.contains(recSiteList.get(k))) {
                        isRec = true;
                    }
                }
                if (isRec) {
                    bean.setRec(true);
                    // Each recommended bean goes to index 0, so a recommended bean found later
                    // ends up ahead of one found earlier.
                    hits.add(0, bean);
                } else {
                    hits.add(bean);
                }
            }
        }
        return hits;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker is not stopped here; it keeps fetching until its loops end and then skips
        // posting.
        mHandler = null;
    }
}

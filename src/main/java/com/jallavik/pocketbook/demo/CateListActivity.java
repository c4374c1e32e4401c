/*
 * Fetches a book's chapter list on a background thread and shows it in a list. onCreate binds the
 * adapter to the shared list, reads the BookInfo extra and calls parserCateList. parserCateList
 * picks the rule matching the book's source, builds the chapter URL and starts a worker that calls
 * HttpClientUtil.showCatalog. Results reach the main thread as messages: 1 replaces the list
 * contents, 2 shows a parse-failure toast and closes the dialog, and 3 closes the dialog.
 */
package com.jallavik.pocketbook.demo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.CateBean;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.GloData;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

public class CateListActivity extends AppCompatActivity {
    ListView lv_data;
    BookInfo book;
    CateListAdapter adapter;
    ProgressDialog dialog;
    List<BookChapterBean> list = new ArrayList<>();
    /**
     * Created with the main thread's looper when the activity is constructed, so handleMessage
     * runs there and may touch the adapter and dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing before adding means a repeated fetch replaces the chapters instead
                    // of appending to them.
                    list.clear();
                    List<BookChapterBean> cate = (List<BookChapterBean>) msg.obj;
                    list.addAll(cate);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(CateListActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case 3:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_list);
        lv_data = findViewById(R.id.lv_data);
        adapter = new CateListAdapter(list, this);
        lv_data.setAdapter(adapter);
        // book must be set before parserCateList runs, because that method reads its source and
        // bookId.
        book = (BookInfo) getIntent().getSerializableExtra("book");
        dialog = new ProgressDialog(this);
        parserCateList();
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CateBean cateBean = (CateBean) adapter.getItem(position);
                Intent intent = new Intent(CateListActivity.this, ChapterActivity.class);
                intent.putExtra("cate", cateBean);
                startActivity(intent);
            }
        });
    }

    private void parserCateList() {
        String url = "";
        RuleInfo ruleInfo = null;
        List<RuleInfo> rules = GloData.getRules();
        for (RuleInfo rule : rules) {
            // The first rule whose name equals book.source is used. With no match, url stays empty
            // and ruleInfo stays null, and both are still passed to showCatalog.
            if (rule.getName().equals(book.source)) {
                // The %id placeholder in the rule's chapter URL template becomes the book id; for
                // example, a template ending in "/%id/" with bookId "42" gives "/42/".
                url = rule.getChapterUrl().replace("%id", book.bookId);
                ruleInfo = rule;
                break;
            }
        }
        // Copied into effectively final locals so that the anonymous thread can capture them.
        String urlStr = url;
        RuleInfo finalRuleInfo = ruleInfo;
        dialog.setMessage("正在获取目录,请稍候...");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                HttpClientUtil.showCatalog(book, finalRuleInfo, urlStr, new HtmlInterFace<List<BookChapterBean>>() {
                    @Override
                    public void sucesuess(List<BookChapterBean> cateBean) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = cateBean;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void error(String message) {

                    }

                    @Override
                    public void error() {
                        mHandler.sendEmptyMessage(2);
                    }

                    @Override
                    public void dissmiss() {

                    }
                });
                // Sent after showCatalog returns, whatever the outcome, so the dialog also closes
                // when neither callback sent a message.
                mHandler.sendEmptyMessage(3);
            }
        }.start();
    }
}

/*
 * Shows the sources handed in with the launching intent for one book and lets the user add another
 * source by URL. onInitView reads the book and its source list from the intent, gives them to the
 * adapter and registers a receiver for the "source" action, which onDestroy unregisters. The add
 * dialog has two buttons that run the same URL checks: one only fetches the catalogue and shows
 * its last chapter, while the other also appends a new source, broadcasts the list and sets it as
 * the result. Each fetch runs on its own thread and hands its result to the main thread through
 * mHandler, where the views are changed.
 */
package com.jallavik.pocketbook.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.Source2Adapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.view.EditDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BookSourceManegerActivity extends BaseGodMvpActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.tv_add)
    TextView tv_add;
    /**
     * The empty list is replaced in onInitView by the list from the intent, and the adapter is
     * built on that list.
     */
    ArrayList<SourceInfo> sources = new ArrayList<>();
    SourceReciver reciver;
    Source2Adapter adapter;
    String source;
    BookInfo bookInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_source_maneger;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("书源管理");
        iv_back.setVisibility(View.VISIBLE);
        // The "book" extra must be present, because the fetch threads read its id, author and
        // name.
        bookInfo = (BookInfo) getIntent().getSerializableExtra("book");
        // The "sourceInfo" extra must be present: its size is read a few lines below to fill the
        // counter.
        sources = getIntent().getParcelableArrayListExtra("sourceInfo");
        adapter = new Source2Adapter(this, sources);
        adapter.setBookInfo(bookInfo);
        adapter.type = 1;
        lv_data.setAdapter(adapter);
        tv_num.setText("共" + sources.size() + "个源");
        reciver = new SourceReciver();
        // Any "source" broadcast, including the one this screen sends after an add, refreshes the
        // counter while the screen is alive.
        registerReceiver(reciver, new IntentFilter("source"));
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * fetch threads run on the main thread and may touch views.
     */
    private Handler mHandler = new Handler();
    int num = 0;
    int size = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                final EditDialog dialog = new EditDialog(this);
                dialog.tv_title.setText("添加书源");
                dialog.show();
                dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same empty check, pattern check and host split run again in the
                        // verify handler below, so a change to the URL rules belongs in both
                        // places.
                        if (dialog.et_url.getText().toString().trim().isEmpty()) {
                            ToastUtils.show("源目录不能为空");
                            return;
                        }
                        // Requires an http or https scheme in any letter case, then a host-like
                        // part, then letters, digits, '-', '~' or '/'. The text can hold no
                        // whitespace, so the trimmed text sent to the fetch equals the checked
                        // text.
                        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([" +
                                "A-Za-z0-9-~\\/])+$";
                        Pattern pattern = Pattern.compile(regex);
                        if (!pattern.matcher(dialog.et_url.getText().toString()).matches()) {
                            ToastUtils.show("请输入合法的网址");
                            return;
                        }
                        final String[] split = dialog.et_url.getText().toString().replaceFirst("(?i)^https?://", "").split("/");
                        if (split == null || split.length == 0) {
                            ToastUtils.show("请输入合法的网址");
                            return;
                        }
                        final ProgressDialog progressDialog = new ProgressDialog(BookSourceManegerActivity.this);//会话框
                        progressDialog.setMessage("正在校验网址...");//信息
                        // Keeps the progress dialog up until the posted runnable dismisses it,
                        // whichever way the fetch ends.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        new Thread() {
                            public void run() {
                                // Runs off the main thread because it is a network fetch. It
                                // passes the trimmed URL, the host, the book id and the author. A
                                // null or empty list means no catalogue was found.
                                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(), false, false, 2, bookInfo.bookId, split[0], bookInfo.getAuthor());
                                // A screen destroyed meanwhile has dropped its dialogs, so the
                                // runnable then does nothing.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                            // On failure the edit dialog stays open with the
                                            // message, so the user can correct the URL and try
                                            // again.
                                            dialog.tv_msg.setText("该网址解析不到目录");
                                        } else {
                                            SourceInfo sourceBean = new SourceInfo();
                                            sourceBean.url = dialog.et_url.getText().toString();
                                            sourceBean.name = split[0];
                                            sourceBean.bookName = bookInfo.getName();
                                            sourceBean.authorl = bookInfo.getAuthor();
                                            sourceBean.size = bookChapterBeen.size();
                                            // The latest chapter is taken from the end of the
                                            // fetched list, for example the 120th name when 120
                                            // chapters come back.
                                            sourceBean.chapter = bookChapterBeen.get(bookChapterBeen.size() - 1).getName();
                                            // The edit dialog closes only on success, before the
                                            // new source is added and the list refreshed.
                                            dialog.dismiss();
                                            adapter.add(sourceBean);
                                            adapter.notifyDataSetChanged();
                                            // A new list is built from the adapter's entries, so
                                            // the broadcast and the result carry the list as it
                                            // stands after the add.
                                            ArrayList<SourceInfo> sources = new ArrayList<SourceInfo>(adapter.getmList());
                                            sendBroadcast(new Intent().setAction("source").putExtra("source", sources));
                                            // The source screen rebuilds its list from the result, as after an edit or a delete.
                                            setResult(100, new Intent().putParcelableArrayListExtra("source", sources));
                                        }
                                        // Runs on success and on failure alike, so the progress
                                        // dialog never stays up after a fetch has come back.
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }.start();
                    }
                });
                // Verify only previews the catalogue. Nothing is added, broadcast or set as the
                // result.
                dialog.tv_jiaoyan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.et_url.getText().toString().trim().isEmpty()) {
                            ToastUtils.show("源目录不能为空");
                            return;
                        }
                        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([" +
                                "A-Za-z0-9-~\\/])+$";
                        Pattern pattern = Pattern.compile(regex);
                        if (!pattern.matcher(dialog.et_url.getText().toString()).matches()) {
                            ToastUtils.show("请输入合法的网址");
                            return;
                        }
                        final String[] split = dialog.et_url.getText().toString().replaceFirst("(?i)^https?://", "").split("/");
                        if (split == null || split.length == 0) {
                            ToastUtils.show("请输入合法的网址");
                            return;
                        }
                        final ProgressDialog progressDialog = new ProgressDialog(BookSourceManegerActivity.this);//会话框
                        progressDialog.setMessage("正在校验网址...");//信息
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        new Thread() {
                            public void run() {
                                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(), false, false, 2, bookInfo.bookId, split[0], bookInfo.getAuthor());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                            dialog.tv_msg.setText("该网址解析不到目录");
                                        } else {
                                            // Shows the name of the last fetched chapter so the
                                            // user can judge the source before adding it.
                                            dialog.tv_msg.setText("目录:" + bookChapterBeen.get(bookChapterBeen.size() - 1).getName());

                                        }
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }.start();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays paired with the registration in onInitView. The null check covers a destroy that
        // comes before onInitView has run.
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    /**
     * Ignores the intent's extras and recounts from the adapter's own list, which already holds
     * any source added here.
     */
    public class SourceReciver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                tv_num.setText("共" + adapter.getmList().size() + "个源");
            }
        }
    }


}

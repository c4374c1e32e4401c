/*
 * Shows a grid of collected, non-local books for one shelf category, whose id arrives as the "id"
 * extra. onRefresh rebuilds that list from BookRepository each time the activity resumes and
 * whenever a "refreshBook" broadcast arrives; the receiver registered in onInitView is removed in
 * onDestroy. getBookList fetches the user's cloud list, stores the books not already known
 * locally, then rebuilds the grid from the local store with the same filter. The adapter is
 * created on the first build and later reused with a replaced list.
 */
package com.jallavik.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.BookAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookListActivity extends BaseGodMvpActivity implements View.OnClickListener {
    RefreshReciver refreshReciver;
    BookAdapter adapter;
    /**
     * Category id that picks which books appear; it is 0 when the activity was started through the
     * jumpTo without an id.
     */
    private long mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_list;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recylerview)
    GridView mRecylerView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    public static void jumpTo(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyBookListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Use this overload to show a single category; the id is read back in onInitView.
     */
    public static void jumpTo(Context activity,long id) {
        Intent intent = new Intent();
        intent.putExtra("id",id);
        intent.setClass(activity, MyBookListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("我的书架");
        iv_back.setVisibility(View.VISIBLE);
        // getLongExtra falls back to 0 when no "id" extra was put, as with the first jumpTo.
        mId = getIntent().getLongExtra("id",0);
        refreshReciver = new RefreshReciver();
        // Only broadcasts whose action is exactly "refreshBook" reach the receiver and trigger
        // onRefresh.
        IntentFilter filter = new IntentFilter("refreshBook");
        // Registered at runtime rather than in the manifest, so it lives only as long as this
        // activity and must be paired with the unregister in onDestroy.
        registerReceiver(refreshReciver, filter);
    }
    /**
     * 获取本地数据
     */
    private void onRefresh() {
        List<BookInfo> list = new ArrayList<>();
        List<BookInfo> collBooks = BookRepository.getInstance().getBookInfos();
        if (collBooks != null) {
            for (BookInfo book : collBooks) {
                // A book is shown only if it is not local, getIsSm is false and it is collected;
                // null entries are skipped.
                if (book != null&&!book.getIsLocal()&&!book.getIsSm()&&book.getIsCollected()) {//是否在书架显示
                    // getSortID() returns a Long, unboxed for the comparison with mId; a null id
                    // puts the book on every shelf.
                    if (book.getSortID() == null || book.getSortID() == mId) {
                        list.add(book);
                    }
                }
            }
        }
        // The first call creates the adapter and attaches the empty view. Later calls swap the
        // list into the same adapter and notify it, so the grid keeps one adapter for the
        // activity's lifetime.
        if (adapter == null) {
            adapter = new BookAdapter(this, list,0,mId);
            mRecylerView.setAdapter(adapter);
            mRecylerView.setEmptyView(mEmptyView);
        } else {
            adapter.setmList(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reading in onResume means returning from another screen picks up books added or
        // removed there.
        onRefresh();
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
        }
    }

    /**
     * 刷新用户界面
     */
    public class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered this way runs on the main thread, so onRefresh can update the
            // grid directly.
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onInitView never ran; the check avoids unregistering a receiver that was
        // never registered.
        if (refreshReciver != null) {
            unregisterReceiver(refreshReciver);
        }
    }

    /**
     * 获取云端书籍数据
     */
    public void getBookList() {
        User user = BookRepository.getInstance().getUser();
        // The user id comes from the stored user, so a login must have saved one before this
        // request is sent.
        HttpUtil.buildStringRequest("https://app.booksync.example/cloud/list")
                .addParam("key", "updataBooks")
                .addParam("user_id", user.getUserid())
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        Log.e("获取书籍数据返回值", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //获取所有书籍列表
                            Gson gson = new Gson();
                            TypeToken<List<BookInfo>> typeToken = new TypeToken<List<BookInfo>>() {
                            };
                            // The response's "data" field must hold a JSON array of books; if it
                            // is missing, getString throws JSONException, which is caught below
                            // and the grid stays as it was.
                            List<BookInfo> collBooks = gson.fromJson(jsonObject.getString("data"),
                                    typeToken.getType());
                            if (collBooks != null) {
                                List<BookInfo> list = new ArrayList<>();
                                for (BookInfo book : collBooks) {
                                    // This is the same visibility rule as onRefresh; the category
                                    // check is left for the rebuild below, so books from every
                                    // category are synced.
                                    if (!book.getIsLocal()&&!book.getIsSm()&&!book.getIsLocal()&&book.getIsCollected()) {
                                        list.add(book);
                                    }
                                }
                                //同步书籍到本地
                                for (BookInfo book : list) {
                                    // Books are matched by name and author; a book already stored
                                    // is left untouched, so the cloud copy never replaces local
                                    // data.
                                    BookInfo bookInfo = BookRepository.getInstance().getBookInfo(book.getName(), book.getAuthor());
                                    if (bookInfo == null) {
                                        BookRepository.getInstance().saveBookInfo(book, true);
                                    }
                                }
                                //获取本地数据库所以书籍数据
                                list.clear();
                                List<BookInfo> storedBooks = BookRepository.getInstance().getBookInfos();
                                for (BookInfo book : storedBooks) {
                                    // This time mId is applied as well, so the grid matches what
                                    // onRefresh would show.
                                    if (!book.getIsLocal()&&!book.getIsSm()&&!book.getIsLocal()&&book.getIsCollected()
                                            &&(book.getSortID() == null || book.getSortID() == mId)) {
                                    list.add(book);
                                    }
                                }
                                if (adapter == null) {
                                    // Filtered by mId as in onRefresh.
                                    adapter = new BookAdapter(MyBookListActivity.this, list,0,mId);
                                    mRecylerView.setAdapter(adapter);
                                    mRecylerView.setEmptyView(mEmptyView);
                                } else {
                                    adapter.setmList(list);
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed; no message reaches the user.
                            e.printStackTrace();
                        }
                    }
                }).postAsync();

    }

}

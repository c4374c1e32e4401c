/*
 * A bottom sheet that shows the saved shelf categories in a three-column grid and hands the tapped
 * category back to the owning BacthActivity. The category list comes from a JSON string stored
 * under the "myBookShelf" preference, which getDataList turns into MyClassificationBean objects.
 * onCreate sets the layout, binds views, places the window and then builds the grid. A tap on an
 * item's rfy child calls BacthActivity.toAdd with that category.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.BacthActivity;
import com.jallavik.pocketbook.adapter.MyBookShelfAdapter;
import com.jallavik.pocketbook.bean.MyClassificationBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class BacthMoveToDialog extends Dialog {

    BacthActivity context;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    private List<MyClassificationBean> mList;
    private MyBookShelfAdapter mAdapter;
    private List<BookInfo> bookInfoList;

    public BacthMoveToDialog(BacthActivity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;

    }
    /**
     * Makes the dialog a sheet that fills the screen width, takes only the height of its content
     * and sits on the bottom edge.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bacth_move_to);

        // Binding has to come before the grid setup below, because recylerview stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);
        setUpWindow();
        String json = SharedPreferencesUtil.getInstance().getString("myBookShelf");
        mList = getDataList(json);
        // The grid has three columns, so items fill rows of three from the top left.
        recylerview.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new MyBookShelfAdapter(mList);
        recylerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rfy:
                        // The position indexes mList directly, because the adapter was built from
                        // this same list.
                        context.toAdd(mList.get(position));
                        break;
                }
            }
        });

    }

    /**
     * A null string, meaning nothing saved yet, gives an empty list. Otherwise Gson parses the
     * text as a JSON array, and the TypeToken carries the element type that Java erases at run
     * time.
     */
    public List<MyClassificationBean> getDataList(String strJson) {
        List<MyClassificationBean> datalist = new ArrayList<MyClassificationBean>();
        if (strJson == null) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<MyClassificationBean>>() {
        }.getType());
        return datalist;
    }
}

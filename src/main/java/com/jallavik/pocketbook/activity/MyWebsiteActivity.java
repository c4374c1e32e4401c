/*
 * Shows the user's saved websites from BookRepository in a grid, with an extra empty MyWebsite
 * added as the add tile. A tap on the last position opens a dialog that saves a name and URL. In
 * edit mode other taps delete that site; otherwise the site opens in WebViewBookActivity as a
 * FindSite. Every change rebuilds the list and a new adapter through onRefresh.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.MyGridViewWebsiteAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.FindSite;
import com.jallavik.pocketbook.bean.MyWebsite;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.read.ToastUtils;

import java.util.List;

/**
 * My websites: a grid of the saved sites whose last tile adds one (name and URL). A tap opens the
 * site in the in-app browser; in edit mode a tap deletes it.
 */
public class MyWebsiteActivity extends BaseGodMvpActivity {
    GridView gv_website;
    TextView tv_right;
    List<MyWebsite> list;
    /**
     * Toggled by the right-hand button; passed to the adapter and checked on taps to choose
     * between opening and deleting.
     */
    boolean isShowDel = false;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, MyWebsiteActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_website;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        gv_website = findViewById(R.id.gv_website);
        tv_title.setText("我的网站");
        tv_right.setText("编辑");
        onRefresh();
    }

    private void onRefresh() {
        // Reloaded on every refresh so that additions and deletions made through the repository
        // show up.
        list = BookRepository.getInstance().getMyWebSite();
        // The adapter shows the last entry as the "添加网址" tile.
        list.add(new MyWebsite());
        // A new adapter is made each time, given 0 and the size that includes the add tile; the
        // grid then redraws from scratch.
        gv_website.setAdapter(new MyGridViewWebsiteAdapter(this, list, 0, list.size(), isShowDel));
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode needs a refresh so that the adapter is rebuilt with the new
                // flag.
                isShowDel = !isShowDel;
                tv_right.setText(isShowDel ? "完成" : "编辑");
                onRefresh();
            }
        });
        gv_website.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyWebsite website = list.get(position);
                // The add tile is checked first, so it still adds in edit mode. With three saved
                // sites the list holds four entries and position 3 opens the dialog.
                if (position == list.size() - 1) {
                    showAddDialog();
                } else if (isShowDel) {
                    // Deletion goes by name and URL, the only fields read from the tapped entry.
                    BookRepository.getInstance().deleteMyWebsite(website.name, website.url);
                    onRefresh();
                } else {
                    // The browser screen takes a FindSite, so the name and URL are copied into
                    // one.
                    FindSite findSite = new FindSite();
                    findSite.sitename = website.name;
                    findSite.url = website.url;
                    Intent intent = new Intent(MyWebsiteActivity.this, WebViewBookActivity.class);
                    intent.putExtra("findSite", findSite);
                    startActivity(intent);
                }
            }
        });
    }

    private void showAddDialog() {
        // The view is inflated once for each dialog and read back when 确定 is pressed.
        final View view = getLayoutInflater().inflate(R.layout.dialog_add_website, null);
        new AlertDialog.Builder(this)
                .setTitle("添加网址")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = ((EditText) view.findViewById(R.id.et_name)).getText().toString().trim();
                        String url = ((EditText) view.findViewById(R.id.et_url)).getText().toString().trim();
                        // Both fields were trimmed, so input of only spaces counts as empty; the
                        // dialog still closes and nothing is saved.
                        if (name.isEmpty() || url.isEmpty()) {
                            ToastUtils.show("网站名称和网址不能为空");
                        } else {
                            BookRepository.getInstance().saveMyWebsite(new MyWebsite(null, name, url));
                            onRefresh();
                        }
                    }
                }).show();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

/*
 * Shows a web page in a ProgressWebView, with the title and URL taken from the intent extras
 * "title" and "url"; the back key steps through the page history before leaving the screen.
 */
package com.jallavik.pocketbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.view.ProgressWebView;

public class H5Activity extends BaseGodMvpActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.webiew)
    ProgressWebView webiew;

    String title;
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    /**
     * Reads both extras before calling init(), because init() loads whatever url holds at that
     * moment.
     */
    @Override
    protected void onInitView(Bundle bundle) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        tv_title.setText(title);
        iv_back.setVisibility(View.VISIBLE);

        init();
    }

    /**
     * Only loads the URL; the JavaScript setting is left as it is.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        webiew.loadUrl(url);
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Back goes to the previous page while the web view has history; only when no history is left
     * does the default handling close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webiew.canGoBack()) {
            webiew.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

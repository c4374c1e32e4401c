/*
 * Shows a Wi-Fi book transfer screen with a fixed title and a back arrow; no transfer logic runs
 * here.
 */
package com.jallavik.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseActivity;

public class WifiActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("WIFI传书");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEvent() {
        // The back arrow only finishes the activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }
}

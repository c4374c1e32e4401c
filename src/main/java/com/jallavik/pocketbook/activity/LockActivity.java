/*
 * Gate screen that loads the stored gesture lock from BookRepository, gives its point indices to
 * the lock view, and acts when the view reports completion. The "type" extra chooses the outcome:
 * 0, the default, opens SmBookActivity, and any other value calls
 * MyFragment.myFragment.setCheck(). Both outcomes then close this screen. On onError it only shows
 * a red warning and stays open.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.lock.CustomLockView;

/**
 * The gesture check before the private shelf. The pattern drawn must be the stored one ("0,4,8,"
 * form); then type 0 (drawer) opens the private shelf and type 1 (privacy switch) turns the
 * switch off. Any other pattern, or no stored lock, is refused.
 */
public class LockActivity extends BaseGodMvpActivity {
    TextView tvWarn;
    CustomLockView cl;
    /**
     * Read from the launching intent's "type" extra in onInitView; it falls back to 0 when the
     * extra is missing.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        tvWarn = findViewById(R.id.tvWarn);
        cl = findViewById(R.id.cl);
        tv_title.setText("验证手势密码");
        type = getIntent().getIntExtra("type", 0);
        Lock lock = BookRepository.getInstance().getLock();
        // The pattern is a comma-separated list. Java's split drops trailing empty strings, so
        // "0,4,8," gives ["0","4","8"] and indexs becomes [0,4,8]. With no stored lock the array
        // is empty.
        String[] split = lock == null ? new String[0] : lock.getPattern().split(",");
        int[] indexs = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // parseInt throws on any piece that is not a plain integer, such as " 4".
            indexs[i] = Integer.parseInt(split[i]);
        }
        cl.setmIndexs(indexs);
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                // The drawn indices passed in are not read here; only type decides what happens
                // next.
                if (type == 0) {
                    startActivity(new Intent(LockActivity.this, SmBookActivity.class));
                } else {
                    MyFragment.myFragment.setCheck();
                }
                // Closing in both branches takes this screen off the back stack.
                finish();
            }

            @Override
            public void onError() {
                tvWarn.setText("手势密码错误，请重新绘制");
                tvWarn.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

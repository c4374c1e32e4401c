package com.jallavik.pocketbook.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Screen base without presenter: sets the layout, binds the views, then lets the subclass fill and
 * wire them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must exist before binding, and the bound views must exist
        // before the subclass fills and wires them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        onInitView(savedInstanceState);
        onEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onEvent();
}

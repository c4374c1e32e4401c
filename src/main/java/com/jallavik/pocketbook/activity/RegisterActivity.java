/*
 * Sign-up screen that checks the typed username and password, then hands them to a
 * RegisterPresenter created in onInitView. The presenter reports back through error or success.
 * createPresenter returns null, so the screen keeps its own presenter in mPresent. One click
 * handler serves both the back and the register views.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.present.login.RegisterPresenter;
import com.jallavik.pocketbook.present.login.RegisterView;
import com.jallavik.pocketbook.util.ToastUtils;

/**
 * Registration: the same checks as the login screen, then RegisterPresenter; a reply containing
 * "success" closes the screen.
 */
public class RegisterActivity extends BaseGodMvpActivity implements RegisterView, View.OnClickListener {

    EditText edtUsername;
    EditText edtPwd;
    /**
     * Built with this screen as its view in onInitView, before any click can reach onClick.
     */
    private RegisterPresenter mPresent;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        edtUsername = findViewById(R.id.edt_username);
        edtPwd = findViewById(R.id.edt_pwd);
        mPresent = new RegisterPresenter(this);
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                String username = edtUsername.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();
                // Both values were trimmed first, so "  " counts as empty.
                if ("".equals(username) || "".equals(pwd)) {
                    ToastUtils.showSingleToast("用户名密码不能为空");
                    return;
                }
                // Either value under 6 characters stops here: "alice1" (6) passes and "alice" (5)
                // does not.
                if (username.length() < 6 || pwd.length() < 6) {
                    ToastUtils.showSingleToast("用户名和密码不能小于6位");
                    return;
                }
                mPresent.toRegister(username, pwd);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void error(String msg) {
        // The presenter's message is added after the comma.
        ToastUtils.showSingleToast("注册失败," + msg);
    }

    @Override
    public void success(String responseBean) {
        // Any reply containing the substring "success" counts as registered; other replies show a
        // failure and keep the screen open.
        if (responseBean.contains("success")) {
            ToastUtils.showSingleToast("注册成功");
            finish();
        } else {
            ToastUtils.showSingleToast("注册失败");
        }
    }
}

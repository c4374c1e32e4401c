/*
 * Shows a username and password form, checks both fields locally and passes valid input to
 * LoginPresent, which answers through loginSuccess or loginError. On success the returned avatar,
 * name and id are copied into a User. When that id is present the user is saved through
 * BookRepository and pushed to MyFragment and MainActivity. The activity closes after any success.
 * Views are bound by ButterKnife in onCreate, while the presenter is built in onInitView rather
 * than through createPresenter, which returns null.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.login.LoginBean;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.login.LoginPresent;
import com.jallavik.pocketbook.present.login.LoginView;
import com.jallavik.pocketbook.view.read.ToastUtils;

public class LoginActivity extends BaseGodMvpActivity implements LoginView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    private LoginPresent mPresent;

    public static void jumpTo(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The presenter gets this activity as its LoginView, so its results come back to
        // loginSuccess and loginError below.
        mPresent = new LoginPresent(this);
    }

    @Override
    protected void onEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.tv_register, R.id.tv_login,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                RegisterActivity.jumpTo(this);
                break;
            case R.id.tv_login:
                // Trimming comes before both checks, so a field of only spaces counts as empty,
                // and "  abc  " is measured as "abc" (3 characters) and rejected by the
                // six-character rule.
                String username = edtUsername.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();
                if ("".equals(username) || "".equals(pwd)) {
                    ToastUtils.show("用户名密码不能为空");
                    return;
                }
                // Both values must be at least six characters after trimming: "abcdef" passes,
                // "abcde" stops here with a toast.
                if (username.length() < 6 || pwd.length() < 6) {
                    ToastUtils.show("用户名和密码不能小于6位");
                    return;
                }
                // From here the presenter owns the request; this method does nothing more, and the
                // outcome arrives through loginSuccess or loginError.
                mPresent.submit(username, pwd);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        ToastUtils.show("登陆成功");
        User user = new User();
        user.setAvatar(loginBean.getAvatar());
        user.setName(loginBean.getName());
        user.setUserid(loginBean.getId());
        // Only a response carrying an id is saved and passed on; without one the success toast
        // still shows and the screen still closes.
        if (user.getUserid()!=null){
            BookRepository.getInstance().saveUser(user);
            // The fragment is reached through a static field that is checked for null before it is
            // given the new user.
            if (MyFragment.myFragment!=null){
                MyFragment.myFragment.Login(user);
            }
            MainActivity.mainActivity.onRefreshUser();
        }
        // Runs on every success, whether or not the user was saved.
        finish();
    }

    @Override
    public void loginError(String erroMsg) {
        // The presenter's message in erroMsg is not shown; the user always sees the same fixed
        // text.
        ToastUtils.show("登陆失败,你的账号或者密码错误");
    }
}

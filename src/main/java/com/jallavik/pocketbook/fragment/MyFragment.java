/*
 * Drives the "我的" account screen: the login state, QQ and WeChat sign-in, links to help and policy
 * pages, feedback, and a toggle that must pass through a lock activity. Sign-in goes from
 * UMShareAPI to umAuthListener, then to Login(platform, ...), then to MyPresent. The presenter
 * answers through the MyView method Login(User), which updates the views and tells MainActivity.
 * loadQQKey fills key in the background, and toJoin later uses it. The "isSm" preference mirrors
 * the toggle state; the toggle listener and setCheck both write it.
 */
package com.jallavik.pocketbook.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.CallBackActivity;
import com.jallavik.pocketbook.activity.H5Activity;
import com.jallavik.pocketbook.activity.LockActivity;
import com.jallavik.pocketbook.activity.LoginActivity;
import com.jallavik.pocketbook.activity.MainActivity;
import com.jallavik.pocketbook.activity.ReadHabitActivity;
import com.jallavik.pocketbook.activity.SetActivity;
import com.jallavik.pocketbook.activity.SetLockActivity;
import com.jallavik.pocketbook.base.BaseGodMvpFragment;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.my.MyPresent;
import com.jallavik.pocketbook.present.my.MyView;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.dialog.MyQQqunDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseGodMvpFragment implements View.OnClickListener,MyView {

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.rl_login)
    RelativeLayout rl_login;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.ll_help)
    LinearLayout ll_help;
    @BindView(R.id.ll_set)
    LinearLayout ll_set;
    @BindView(R.id.ll_mz)
    LinearLayout ll_mz;
    @BindView(R.id.ll_ql)
    LinearLayout ll_ql;
    @BindView(R.id.ll_callback)
    LinearLayout ll_callback;
    @BindView(R.id.ll_read)
    LinearLayout ll_read;
    @BindView(R.id.ll_noLogin)
    LinearLayout ll_noLogin;
    @BindView(R.id.tb)
    ToggleButton tb;

    private AnticipateInterpolator anticipation;
    OvershootInterpolator overshoot;
    MyQQqunDialog promptDialog;

    /**
     * Stays null until the loadQQKey response is parsed, so toJoin cannot work before that.
     */
    String key;
    User user;
    MyPresent mPresenter;
    /**
     * Set to the latest instance whose onInitView has run.
     */
    public static MyFragment myFragment;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        myFragment=this;
        // The presenter is made here, separate from createPresenter, which returns null. Both
        // Login paths depend on this field.
        mPresenter=new MyPresent(this);
        tv_title.setText("我的");
        anticipation = new AnticipateInterpolator(3f);
        overshoot = new OvershootInterpolator(3f);
        // Restores the toggle from "isSm", defaulting to off.
        boolean isSm = SharedPreferencesUtil.getInstance().getBoolean("isSm", false);
        if (isSm){
            tb.setChecked(true);
        }else{
            tb.setChecked(false);
        }
    }

    @Override
    protected void onEvent() {
        rl_login.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_mz.setOnClickListener(this);
        ll_ql.setOnClickListener(this);
        ll_callback.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its state before onClick runs, so unchecked here means the
                // user just tried to switch it off.
                if (!tb.isChecked()){
                    Lock lock = BookRepository.getInstance().getLock();
                    Intent intent = new Intent();
                    intent.putExtra("type",1);
                    // With no saved lock, the user is sent to create one; otherwise the existing
                    // lock must be passed. Both screens receive type 1.
                    if (lock==null){
                        intent.setClass(getActivity(), SetLockActivity.class);
                    }else{
                        intent.setClass(getActivity(), LockActivity.class);

                    }
                    startActivity(intent);
                    // The toggle is put back on here; it only goes off later through setCheck.
                    tb.setChecked(true);
                }else{
                    // The user switched it on. With no saved lock, the user is sent to
                    // SetLockActivity and the toggle is put back off. With a lock, it stays on.
                    Lock lock = BookRepository.getInstance().getLock();
                    if (lock==null){
                        Intent intent = new Intent();
                        intent.putExtra("type",1);
                        intent.setClass(getActivity(), SetLockActivity.class);
                        startActivity(intent);
                        tb.setChecked(false);
                    }
                }
                // Saves the state after any revert, so "isSm" matches what the toggle shows.
                SharedPreferencesUtil.getInstance().putBoolean("isSm", tb.isChecked());

            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // With a stored user, the no-login panel is hidden and the name and avatar are shown (the
        // avatar only when non-null). Without one, the panel is shown and the icon is set to an
        // empty URI.
        user = BookRepository.getInstance().getUser();
        if (user!=null){
            ll_noLogin.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            if (user.getAvatar()!=null){
                iv_icon.setImageURI(Uri.parse(user.getAvatar()));
            }
            tv_name.setText(user.getName());
        }else{
            ll_noLogin.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            iv_icon.setImageURI(Uri.parse(""));
        }

    }

    private void loadQQKey() {
        // A string request with cache mode 1. On success the body must be a JSON object with an
        // object "qqun" holding a string "key".
        HttpUtil.buildStringRequest("/qqun/")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String resonseStr, boolean isFromCache) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONObject qqun = jsonObject.getJSONObject("qqun");
                            key = qqun.getString("key");
                            Log.e("key",response);
                        } catch (JSONException e) {
                            // If parsing fails, key keeps its earlier value, or null if it was
                            // never set.
                            e.printStackTrace();
                        }
                    }
                }).getAsync();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
   /**
    * The same view update as lazyFetchData, followed by onRefreshUser, which requires
    * MainActivity.mainActivity to be set.
    */
   public void refresh(){
        user = BookRepository.getInstance().getUser();
        if (user!=null){
            ll_noLogin.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            if (user.getAvatar()!=null){
                iv_icon.setImageURI(Uri.parse(user.getAvatar()));
            }
            tv_name.setText(user.getName());
        }else{
            ll_noLogin.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            iv_icon.setImageURI(Uri.parse(""));
        }
        MainActivity.mainActivity.onRefreshUser();
    }
    @Override
    public void onClick(View v) {
        // The user is reloaded on every click, so the ll_login branch sees the current login
        // state.
        user = BookRepository.getInstance().getUser();
        switch (v.getId()){
            case R.id.ll_read:
                Intent readIntent=new Intent(getActivity(), ReadHabitActivity.class);
                startActivity(readIntent);
                break;
            case R.id.tv_qq:
                // The QQ and WeChat taps ask UMShareAPI for platform info. The result arrives in
                // umAuthListener.
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.tv_wx:
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.ll_login:
                if (user==null){
                    LoginActivity.jumpTo(getActivity());
                }
                break;
            case R.id.ll_callback:
                // The key fetch starts before the dialog shows, and since it runs asynchronously,
                // key may still be null when the dialog is used.
                loadQQKey();
                // The dialog is created once and reused on later clicks.
                if (promptDialog==null){
                    promptDialog = new MyQQqunDialog(this);
                }
                promptDialog.show();
                break;
            case R.id.ll_help:
                Intent helpIntent=new Intent(getActivity(), H5Activity.class);
                helpIntent.putExtra("title","常见问题");
                helpIntent.putExtra("url","http://m.reader-app.example/help.html");
                startActivity(helpIntent);
                break;
            case R.id.ll_mz:
                Intent intent=new Intent(getActivity(), H5Activity.class);
                intent.putExtra("title","免责申明");
                intent.putExtra("url","https://api9.cloud-host.example/cloud/quanwangandroid/shengming.html");
                startActivity(intent);
                break;
            case R.id.ll_set:
                Intent setIntent=new Intent(getActivity(), SetActivity.class);
                startActivity(setIntent);
break;
            case R.id.ll_ql:
                Intent qlIntent=new Intent(getActivity(), H5Activity.class);
                qlIntent.putExtra("title","权利人保护引导");
                qlIntent.putExtra("url","https://api9.cloud-host.example/cloud/quanwangandroid/banquan.html");
                startActivity(qlIntent);
                break;
        }
    }
    public void toFeedBack(){
        Intent feedbackIntent=new Intent(getActivity(), CallBackActivity.class);
        startActivity(feedbackIntent);
    }
public void toJoin(){
    // Guards against the key not having loaded yet, whether the request failed, was still pending,
    // or could not be parsed.
    if (key!=null){
        joinQQ(key);
    }else{
        ToastUtils.showSingleToast("key查询失败");
    }
}
    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    private boolean joinQQ(String key) {
        Intent intent = new Intent();
        // The key is appended to the end of a fixed URI. If no installed app handles the URI,
        // startActivity throws; the catch turns that into a toast and a false result.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showSingleToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

//授权开始的回调
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map <String, String> data) {
            ToastUtils.showSingleToast("授权成功");
            MyLog.e("data======"+data.keySet());
            // Reads "uid", "name" and "iconurl" from the result map; any missing key is passed on
            // as null.
            String uid = data.get("uid");
            String name = data.get("name");
            String iconUrl = data.get("iconurl");
            Login(platform, uid, name, iconUrl);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showSingleToast("授权失败");
            // A failed authorization also clears the stored user.
            BookRepository.getInstance().clearUser();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showSingleToast("授权取消");
        }
    };

    private void Login(SHARE_MEDIA platform, String uid, String name, String iconUrl) {
        // Maps the platform name: QQ becomes "qq", WEIXIN becomes "weixin", and any other platform
        // sends an empty string to the presenter.
        String platformName="";
        if (platform.name().equals("QQ")){
            platformName="qq";
        }else if (platform.name().equals("WEIXIN")){
            platformName="weixin";
        }
        mPresenter.Login(platformName,uid,name,iconUrl);
    }



    @Override
    public void Login(User user) {
        ll_noLogin.setVisibility(View.GONE);
        tv_name.setVisibility(View.VISIBLE);
        if (user.getAvatar()!=null){
            iv_icon.setImageURI(Uri.parse(user.getAvatar()));
        }
        tv_name.setText(user.getName());


        MainActivity.mainActivity.onRefreshUser();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released with the fragment, so the Login path cannot be used after
        // onDestroy.
        mPresenter=null;
    }

    /**
     * Turns the toggle off and saves "isSm" as false; this is the only shown code that switches it
     * off.
     */
    public void setCheck() {
        tb.setChecked(false);
        SharedPreferencesUtil.getInstance().putBoolean("isSm", tb.isChecked());

    }
}

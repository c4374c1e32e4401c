/*
 * Runs the settings screen: it shows the installed version, the update-prompt toggle and the size
 * of the data folder, and it handles taps for back, about, update check, logout and cache
 * clearing. onInitView fills the labels from stored settings and from disk. onEvent sends each tap
 * to this activity's onClick and gives the toggle its own callback. Logout and cache clearing act
 * only after the user confirms in a TipDialog. The update check fetches a JSON document
 * asynchronously and compares its version with the installed one.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.hss01248.net.util.PhoneInfo;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.DataCleanManager;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.UpDataDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseGodMvpActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.tv_loginOut)
    TextView tv_loginOut;
    @BindView(R.id.tb_updata)
    ToggleButton tb_updata;
    @BindView(R.id.ll_cache)
    LinearLayout ll_cache;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    @BindView(R.id.ll_updata)
    LinearLayout ll_updata;
    @BindView(R.id.tv_updata)
    TextView tv_updata;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter; it calls the repository, settings and network helpers
        // directly.
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("设置");
        iv_back.setVisibility(View.VISIBLE);
        // The toggle starts from the saved preference, and the listener set in onEvent writes back
        // each later change, so the switch and the stored value stay in step.
        boolean updata = ReadSettingManager.getInstance().getUpdata();
        tb_updata.setChecked(updata);
        tv_updata.setText(PhoneInfo.getInstance(this).getVersionName());
        // Measuring the data folder can throw; the label then keeps whatever text the layout gives
        // it, and the screen still opens.
        try {
            long folderSize = DataCleanManager.getFolderSize(new File(Constant.PATH_DATA));
            tv_cache.setText(DataCleanManager.getFormatSize(folderSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        tv_loginOut.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        ll_updata.setOnClickListener(this);
        tb_updata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReadSettingManager.getInstance().setUpData(isChecked);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_about:
                // The about page opens in H5Activity, with its title and address passed as the
                // "title" and "url" extras.
                Intent intent = new Intent(SetActivity.this, H5Activity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "https://app-host.example/cloud/quanwangandroid/about.html");
                startActivity(intent);
                break;
            case R.id.ll_updata:
                checkUpdata();
                break;
            case R.id.tv_loginOut:
                // Logout is offered only when a user is stored; with no user the tap just shows a
                // toast and nothing is cleared.
                User user = BookRepository.getInstance().getUser();
                if (user != null) {
                    final TipDialog tipDialog = new TipDialog(this, "退出后将清理所有登录数据,您确定要退出吗?");
                    tipDialog.tv_cancel.setText("取消");
                    tipDialog.show();
                    tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 重新设置用户数据
                            BookRepository.getInstance().clearUser();
                            // The static fragment reference is refreshed so the profile view drops
                            // the cleared user before this screen closes; it must already be set
                            // when this runs.
                            MyFragment.myFragment.refresh();
                            tipDialog.dismiss();
                            SetActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtils.showSingleToast("您未登录,不需要退出");
                }
                break;
            case R.id.ll_cache:
                // Clearing the cache also waits for confirmation, and the label is then set to the
                // fixed text "0K" instead of being measured again.
                final TipDialog tipDialog = new TipDialog(this, "清除缓存后,数据将重新加载,您确定要清除吗?");
                tipDialog.tv_cancel.setText("取消");
                tipDialog.show();
                tipDialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanManager.deleteDir(new File(Constant.PATH_DATA));
                        tv_cache.setText("0K");
                        ToastUtils.showSingleToast("清除成功");
                        tipDialog.dismiss();
                    }
                });
                break;
        }
    }

    public void checkUpdata() {
        // The update description is fetched without blocking. The result is handled only in the
        // listener, so this method returns before any dialog or toast appears.
        HttpUtil.buildStringRequest("/cloud/quanwangandroid/update.json")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                              @Override
                              public void onSuccess(String response, String responseStr, boolean isFromCache) {
                                  try {
                                      // The response must be an object holding an "android" object
                                      // with string fields new, file, info and isForce. A missing
                                      // field throws JSONException, which is only logged, so the
                                      // user sees neither a dialog nor a toast.
                                      JSONObject jsonObject = new JSONObject(response);
                                      JSONObject android = jsonObject.getJSONObject("android");
                                      String newVersion = android.getString("new");
                                      String file = android.getString("file");
                                      String info = android.getString("info");
                                      String isForce = android.getString("isForce");
                                      // Versions are compared dotted part by dotted part, as in
                                      // MainActivity, so "1.10" ranks above "1.2.3". A non-numeric
                                      // part in either version makes parseInt throw
                                      // NumberFormatException, which the JSONException catch below
                                      // does not handle.
                                      int diff = MainActivity.compareVersion(newVersion, PhoneInfo.getInstance(SetActivity.this).getVersionName());
                                      // Only a strictly newer server version opens the dialog. For
                                      // example, server "1.3" against installed "1.2.9" gives a
                                      // positive diff, while an equal or older version shows the
                                      // up-to-date toast.
                                      if (diff > 0) {
                                          // 如果版本不一,则需要显示更新提示对话框
                                          UpDataDialog dialog = new UpDataDialog(SetActivity.this, info, newVersion, file, isForce);
                                          dialog.show();
                                      } else {
                                          ToastUtils.showSingleToast("您已是最新版");
                                      }
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }
                              }

                              @Override
                              public void onError(String errorMsg) {
                                  super.onError(errorMsg);
                              }
                          }
                ).getAsync();
    }
}

/*
 * Shows an update prompt with notes and a version label; confirm either downloads an APK and hands
 * it to the installer or opens the URL through ACTION_VIEW. Back presses and outside touches can't
 * close it, and when isForce is "yes" the cancel row is hidden, so confirm is the only way out.
 * downloadApk wires the InstallUtils callbacks: start and failure show toasts, and completion
 * starts the install through a file-provider authority.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.util.InstallUtils;
import com.jallavik.pocketbook.util.ToastUtils;
import com.umeng.socialize.utils.ContextUtil;

public class UpDataDialog extends Dialog {
    String msg;
    String version;
    public Context context;
    public TextView tv_msg;
    public TextView tv_sure;
    public TextView tv_version;
    public LinearLayout ll_cancle;

    String url;
    public UpDataDialog(Context context, String msg, String version, String url, String isForce){
        super(context, R.style.AlertDialogStyle);
        this.context =context;
        this.msg =msg;
        this.version =version;
        this.url =url;
        View view = getLayoutInflater().inflate(R.layout.dialog_updata, null);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_version = view.findViewById(R.id.tv_version);
        ll_cancle = view.findViewById(R.id.ll_cancle);
        tv_msg.setText(msg);
        tv_version.setText("版本号:"+version);
        // With both calls, only the cancel row or confirm can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // isForce must not be null; only the exact string "yes" hides cancel, so "YES" or "no"
        // both leave it visible.
        if(isForce.equals("yes"))
        {
            ll_cancle.setVisibility(View.GONE);
        }else
        {
            ll_cancle.setVisibility(View.VISIBLE);
        }

        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is made by suffix alone: a URL ending in .apk is downloaded and saved
                // as book.apk, and any other URL is opened by whatever app handles ACTION_VIEW for
                // it.
                if (url.endsWith(".apk")) {
                    downloadApk(context, url, "book.apk");
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }


                // The dialog closes right after the work starts; the APK download goes on and
                // reports through the callbacks set up in downloadApk.
                dismiss();
            }
        });
        setContentView( view);

    }

    private void downloadApk(Context context, String url, String name) {
        InstallUtils installUtils = new InstallUtils(context, url, name, new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
               ToastUtils.showSingleToast("应用已在飞速下载，请稍后...");
            }

            @Override
            public void onLoading(long total) {

            }

            @Override
            public void onComplete(String path) {
                // The authority is the package name plus ".fileProvider"; it has to match a
                // FileProvider authority the app declares for the downloaded file to be handed to
                // the installer.
                InstallUtils.installAPK(context, path, ContextUtil.getPackageName()+".fileProvider", new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.showSingleToast("安装失败");
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showSingleToast("下载失败,请重新下载");
            }

        });
        installUtils.downloadAPK();
    }

}

/*
 * Bottom sheet that shares one fixed web link card through UMeng's ShareAction to four platforms,
 * and has a button that opens a CodeDialog. onCreate builds the ShareAction and the UMWeb card, so
 * the click handlers depend on it having run first. Every platform button reuses the same
 * ShareAction, setting its platform, media and callback before each share. shareListener reports
 * the outcome by toast and dismisses the sheet only on success.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.CodeDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends Dialog {
    Context context;
    @BindView(R.id.tv_pyq)
    TextView tv_pyq;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_qzon)
    TextView tv_qzon;
    @BindView(R.id.tv_code)
    TextView tv_code;
    ShareAction shareAction;
    UMWeb web;

    public ShareDialog(Context context) {
        super(context, R.style.ShapreDialog);
        this.context=context;
    }

    /**
     * Full width, height fitted to content, pinned to the bottom edge. This runs after
     * setContentView so it applies to the laid-out window.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        setUpWindow();
        setCanceledOnTouchOutside(true);
        // The cast requires the dialog to have been built with an Activity context; any other
        // Context throws ClassCastException here.
        shareAction = new ShareAction((Activity) context);
        // The card's thumbnail comes from the app logo resource, and its title and description are
        // fixed strings set once per onCreate.
        UMImage umImage = new UMImage(context,R.mipmap.logo);
        web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.jallavik.pocketbook");
        web.setThumb(umImage);
        web.setTitle("全网搜书-免费小说阅读神器");
        web.setDescription("强大的小说搜索引擎，完全免费，你值得拥有！");
        initListener();

    }

    private void initListener() {
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeDialog codeDialog=new CodeDialog(context);
                // The window attributes are changed after show().
                codeDialog.show();
                Window dialogWindow = codeDialog.getWindow();
                WindowManager m = ((Activity)context).getWindowManager();
                Display d = m.getDefaultDisplay(); //获取屏幕宽、高用
                WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值

                // For a display 1080 px wide this gives (int)(864.0) = 864 px; the cast truncates
                // any fraction.
                p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
                p.gravity= Gravity.CENTER;

                dialogWindow.setGravity( Gravity.CENTER);
                dialogWindow.setAttributes(p);
            }
        });
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform call rebuilds the shared ShareAction's platform, media and
                // callback, so the last button pressed decides what share() sends.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        tv_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        tv_qzon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

    }

    /**
     * onStart does nothing. onResult toasts and closes the sheet, while onError and onCancel only
     * toast, leaving the sheet open for another choice.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showSingleToast("分享成功了");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showSingleToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showSingleToast("操作取消");
        }
    };
}

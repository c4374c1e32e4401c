/*
 * Presents a non-cancelable dialog with two icons that share one prebuilt web card, a link with a
 * logo thumbnail, title and description, through the Umeng social SDK. iv_qq targets
 * SHARE_MEDIA.QZONE and iv_wx targets WEIXIN_CIRCLE. Both reuse a single ShareAction and
 * shareListener, which toasts the outcome and dismisses only after a successful share.
 */
package com.jallavik.pocketbook.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareMainDialog extends Dialog {
    public Activity context;

    ImageView iv_qq, iv_wx;
    ShareAction shareAction;
    UMWeb web;
    public ShareMainDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_share_main, null);
        iv_qq = view.findViewById(R.id.iv_qq);
        iv_wx = view.findViewById(R.id.iv_wx);
        // With both flags off, back presses and outside taps leave the dialog open, so within this
        // class only a successful share result closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);

        // Each dialog builds one ShareAction, and every click sets its platform before sharing, so
        // the most recently tapped icon decides the target.
        shareAction = new ShareAction(context);
        UMImage umImage = new UMImage(context, R.mipmap.logo);
        web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.jallavik.pocketbook");//连接地址
        web.setThumb(umImage);  //缩略图
        web.setTitle("全网搜书-免费小说阅读神器");//标题
        web.setDescription("强大的小说搜索引擎，完全免费，你值得拥有！");//描述

        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the share to the Activity's UI thread; because clicks already arrive on
                // that thread, runOnUiThread runs it immediately.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                    }
                });

            }
        });
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                    }
                });

            }
        });
    }
    /**
     * Field initializers run before the constructor body, so this listener is set before either
     * icon can be clicked. Errors and cancellations only show a toast and leave the dialog open.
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

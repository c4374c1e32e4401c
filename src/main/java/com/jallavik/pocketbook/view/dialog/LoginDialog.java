/*
 * Login sheet offering QQ and WeChat sign-in. On show, the two buttons slide up one after the
 * other, and the sheet slides them back down before it really dismisses. Tapping a button asks
 * `UMShareAPI` for that platform's user info; `umAuthListener` then passes uid, name and avatar to
 * `login`, which posts them to the server. A reply with a user id is saved, pushed to `MyFragment`
 * and `MainActivity`, and the sheet animates away. The `rl_login` enabled flag is shared by both
 * animations and blocks background taps while a slide runs.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyLog;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.MainActivity;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginDialog extends Dialog {
    /**
     * Background layer: a tap on it closes the sheet with animation, and it is disabled while a
     * slide is in progress.
     */
    RelativeLayout rl_login;
    TextView tv_qq, tv_wx;
    OvershootInterpolator overshoot;
    private AnticipateInterpolator anticipation;

    public LoginDialog(final Activity context) {
        super(context, R.style.AlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_login, null);
        tv_qq = view.findViewById(R.id.tv_qq);
        tv_wx = view.findViewById(R.id.tv_wx);
        rl_login = view.findViewById(R.id.rl_login);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        // Tension 3 makes the pull-back before leaving and the overshoot on arrival stronger than
        // the default tension of 2.
        anticipation = new AnticipateInterpolator(3);
        overshoot = new OvershootInterpolator(3.0f);
        // Routes taps outside the buttons through the animated close so the buttons' translation
        // is undone.
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                animateDismiss();
            }
        });

        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The platform's response arrives asynchronously in `umAuthListener`.
                UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.QQ, umAuthListener);
            }
        });
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });
    }

    @Override public void show() {
        // Each show moves the buttons up by another 200 px. The sheet stays level only if every
        // show is paired with an animateDismiss, which moves them back down by 200; the back key
        // runs it too.
        startAnim();
        super.show();

    }

    /**
     * Replaces the immediate cancel with the animated close, keeping each upward slide paired with
     * a downward one.
     */
    @Override public void onBackPressed() {
        animateDismiss();
    }

    /**
     * QQ rises 200 px over 300 ms. WeChat starts only in QQ's end callback, so the full entrance
     * takes about 600 ms. `rl_login` is disabled from QQ's start until WeChat's end.
     */
    private void startAnim() {
        ViewPropertyAnimator.animate(tv_qq).setDuration(300).translationYBy(-200).setInterpolator(overshoot).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                rl_login.setEnabled(false);
            }

            @Override public void onAnimationEnd(Animator animation) {
                ViewPropertyAnimator.animate(tv_wx).setDuration(300).translationYBy(-200).setInterpolator(overshoot).setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {

                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        rl_login.setEnabled(true);
                    }

                    @Override public void onAnimationCancel(Animator animation) {

                    }

                    @Override public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Reverse of startAnim: WeChat leaves first, then QQ, and the real dismiss happens only after
     * both slides end.
     */
    private void animateDismiss() {
        ViewPropertyAnimator.animate(tv_wx).setDuration(300).translationYBy(200).setInterpolator(anticipation).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                rl_login.setEnabled(false);
            }

            @Override public void onAnimationEnd(Animator animation) {
                ViewPropertyAnimator.animate(tv_qq).setDuration(300).translationYBy(200).setInterpolator(anticipation).setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {

                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        // Dismissal waits for the last slide, so both buttons are back at their
                        // starting offset before the next `show` subtracts 200 again.
                        dismiss();
                        rl_login.setEnabled(true);
                    }

                    @Override public void onAnimationCancel(Animator animation) {

                    }

                    @Override public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Receives the outcome of the `getPlatformInfo` requests made by the two buttons.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {
        }

        @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtils.showSingleToast("授权成功");
            MyLog.e("data======" + data.toString());
            // Reads the "uid", "name" and "iconurl" entries from the platform data; a missing key
            // becomes a null request parameter.
            login(platform, data.get("uid"), data.get("name"), data.get("iconurl"));
        }

        @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showSingleToast("授权失败");
            // A failed authorization also clears any stored user.
            BookRepository.getInstance().clearUser();
        }

        @Override public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showSingleToast("授权取消");
        }
    };

    /**
     * Maps the enum name to the server's platform string: QQ gives "qq", WEIXIN gives "weixin",
     * and any other platform gives an empty string.
     */
    private void login(SHARE_MEDIA platform, String uid, String name, String iconurl) {
        String platforms = "";
        if (platform.name().equals("QQ")) {
            platforms = "qq";
        } else if (platform.name().equals("WEIXIN")) {
            platforms = "weixin";
        }
        // Sends the platform, openid, name and avatar with fixed `device_type` and cache-mode
        // values, and handles the reply asynchronously.
        HttpUtil.buildStringRequest("/third/login.json").addParam("platform", platforms).addParam("openid", uid)
                .addParam("name", name).addParam("avatar", iconurl)
                .addParam("device_type", "3")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        MyLog.e("isFromCache:" + isFromCache + ":" + responseStr);
                        Gson gson = new Gson();
                        User user = gson.fromJson(responseStr, User.class);
                        // A parsed user with a non-null id counts as success; otherwise a failure
                        // toast is shown and the sheet stays open.
                        if (user.getUserid() != null) {
                            BookRepository.getInstance().saveUser(user);
                            // The fragment is updated only when its static reference has been set.
                            if (MyFragment.myFragment != null) {
                                MyFragment.myFragment.Login(user);
                            }
                            MainActivity.mainActivity.onRefreshUser();
                            // On success the sheet leaves through the same animated path as a
                            // manual close.
                            animateDismiss();
                        } else {
                            ToastUtils.showSingleToast("登录失败");
                        }
                    }

                    // Only the base class handles network errors; no extra toast is shown here.
                    @Override public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }
}

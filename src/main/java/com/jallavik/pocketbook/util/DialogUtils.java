/*
 * Builds and shows a full-width loading dialog with an animated image and an optional tip, and
 * stops that animation when the dialog is closed. The inflated image view and its animation sit in
 * static fields shared by the three methods, so startAnimation and closeDialog act on whatever
 * createLoadingDialog set up last, and closeDialog expects startAnimation to have run first.
 */
package com.jallavik.pocketbook.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class DialogUtils {
    /**
     * Set by each createLoadingDialog call and read by startAnimation; a later dialog replaces the
     * earlier one's view.
     */
    static ImageView iv_img;
    static AnimationDrawable animationDrawable;
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.load_view, null);// 得到加载view
        iv_img = view.findViewById(R.id.iv_img);// 加载布局
        TextView tv_tip = view.findViewById(R.id.tv_tip);// 提示文字
        // A null msg hides the tip row instead of showing an empty one.
        if(msg!=null) {
            tv_tip.setText(msg);// 设置加载信息
            tv_tip.setVisibility(View.VISIBLE);
        }else{
            tv_tip.setVisibility(View.GONE);
        }
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // Outside touches don't dismiss it, so it stays up until back is pressed or it is
        // dismissed in code.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        Window window =  loadingDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.FILL_PARENT;//宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setGravity(Gravity.CENTER);// 设置显示位置
        window.setAttributes(p);

        loadingDialog.show();

        startAnimation();
        return loadingDialog;
    }
    public static void startAnimation(){
        // The image's background in load_view must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) iv_img.getBackground();
        if (!animationDrawable.isRunning()){
            animationDrawable.start();}}
    /**关闭dialog
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // This stops the drawable from the last startAnimation call, not one tied to the
            // dialog passed in.
            if(animationDrawable.isRunning())
                animationDrawable.stop();
            dialog.dismiss();

        }
    }

}

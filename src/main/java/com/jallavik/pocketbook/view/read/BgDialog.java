/*
 * A dialog pinned to the bottom of the screen. It offers two tabbed grids built from the same
 * eighteen colour swatches, plus a row that opens an image picker. onCreate inflates and binds the
 * views and sizes the window. It then hands the colour list to two Bg2Adapter instances, the
 * second switched with setType(1), and wires the tab rows. Tapping a tab shows its grid, hides the
 * other and moves the yellow marker between the two indicator views. Image picking goes through
 * the ISNav singleton, which is given a Glide loader and launched from the activity with request
 * code 2.
 */
package com.jallavik.pocketbook.view.read;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.Bg2Adapter;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

public class BgDialog extends Dialog {
    /**
     * These fields are package-private so the generated BgDialog_ViewBinding can assign them; they
     * stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.gv_bg)
    GridView gv_bg;
    @BindView(R.id.gv_text)
    GridView gv_text;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.ll_img)
    LinearLayout ll_img;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.v_bg)
    View v_bg;
    @BindView(R.id.v_text)
    View v_text;

    private ChapterActivity mActivity;
    private PageLoader mPageLoader;
    Bg2Adapter bgAdapter;
    Bg2Adapter textAdapter;
    /**
     * One list object backs both adapters, so any change to it shows in both grids.
     */
    List<String> list = new ArrayList<>();

    /**
     * The dialog uses the ReadSettingDialog theme; the activity and loader are kept only to be
     * passed on to the adapters and the picker.
     */
    public BgDialog(@NonNull ChapterActivity activity, PageLoader pageLoader ) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        this.mPageLoader = pageLoader;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bg);
        // Binding must come before setBgColorList, which calls setAdapter on gv_bg and gv_text and
        // would hit null fields otherwise.
        ButterKnife.bind(this);
        setUpWindow();
        setBgColorList();
        // The dialog opens with the background tab marked and the text tab greyed; the two click
        // handlers below swap exactly these two colours.
        v_bg.setBackgroundColor(Color.parseColor("#fddd3d"));
        v_text.setBackgroundColor(Color.parseColor("#999999"));

        // This replaces the image loader on the shared ISNav instance each time the dialog is
        // created, so the picker draws thumbnails from paths with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_bg.setBackgroundColor(Color.parseColor("#fddd3d"));
                gv_bg.setVisibility(View.VISIBLE);
                gv_text.setVisibility(View.GONE);
                v_text.setBackgroundColor(Color.parseColor("#999999"));
            }
        });
        ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_text.setBackgroundColor(Color.parseColor("#fddd3d"));
                gv_text.setVisibility(View.VISIBLE);
                gv_bg.setVisibility(View.GONE);
                v_bg.setBackgroundColor(Color.parseColor("#999999"));
            }
        });
        ll_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows one image, no camera tile and remembers the last pick; the
                // colour resources are fetched with getString and re-parsed, so they must be in a
                // form Color.parseColor accepts.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        // 是否记住上次选中记录
                        .rememberSelected(true)
                        // “确定”按钮背景色
                        .btnBgColor(Color.GRAY)
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor(mActivity.getString(R.color.black_text_color)))
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#aaaaaa"))
                        // 返回图标ResId
                        .backResId(R.mipmap.ic_common_back_black)
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.parseColor(mActivity.getString(R.color.black_text_color)))
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor(mActivity.getString(R.color.activity_bg)))
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();
                // 跳转到图片选择页面
                ISNav.getInstance().toListActivity(mActivity, config, 2);
            }
        });
    }

    /**
     * Fills the shared list with eighteen hex strings in display order, then creates the
     * background adapter with the default type and the text adapter with type 1; both get null as
     * their first argument.
     */
    private void setBgColorList() {
        list.add("#816768");//粉红
        list.add("#7c7364");//橙黄
        list.add("#596476");//诗蓝
        list.add("#bdcfbd");//豆绿
        list.add("#688080");//深绿
        list.add("#321010");//菜红
        list.add("#b69b54");//暗金
        list.add("#c5bbae");//暖灰
        list.add("#cacbbb");//白灰
        list.add("#b5ba9a");//抹茶
        list.add("#bacabd");//侍绿
        list.add("#20321a");//墨绿
        list.add("#dbd1c5");//米白
        list.add("#fffafa");//月白
        list.add("#c0c0c0");//银灰
        list.add("#5e5e5e");//烟灰
        list.add("#333333");//深灰
        list.add("#000000");//纯黑

        bgAdapter = new Bg2Adapter(null, mPageLoader, mActivity, list);
        gv_bg.setAdapter(bgAdapter);
        textAdapter = new Bg2Adapter(null, mPageLoader, mActivity, list);
        textAdapter.setType(1);
        gv_text.setAdapter(textAdapter);
    }

    /**
     * 设置Dialog 的宽高属性
     */
    private void setUpWindow() {
        // Full width, height wrapping the content and bottom gravity together make the dialog a
        // strip along the lower edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}

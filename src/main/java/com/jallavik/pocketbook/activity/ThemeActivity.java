/*
 * Shows five themes in a grid and applies the stored one whenever a "theme" broadcast arrives. The
 * grid gets one ThemeBean per index 0–4, each with its colour. The receiver is registered in
 * onInitView and removed in onDestroy. When a broadcast arrives it reads pref "theme", loads the
 * matching skin, recolours this screen's status bar and asks MainActivity, if set, to recolour
 * too.
 */
package com.jallavik.pocketbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.ThemeAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.ThemeBean;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * The theme chooser (opened from the drawer). ThemeAdapter stores pref "theme" and broadcasts
 * "theme"; the receiver here applies the stored theme as MainActivity does.
 */
public class ThemeActivity extends BaseGodMvpActivity {

    /**
     * SKINS, COLORS and the names in onInitView are indexed by the same theme number, so all three
     * must keep the same length and order. A stored value outside 0–4 would index past the end.
     */
    private static final String[] SKINS = {"skin-day.skin", "skin-red.skin", "skin-yellow.skin", "skin-blue.skin", "skin-green.skin"};
    private static final int[] COLORS = {R.color.theme_1, R.color.theme_2, R.color.theme_3, R.color.theme_4, R.color.theme_5};

    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The night skin stays on until the user leaves night mode, which then loads this theme.
            if (!ReadSettingManager.getInstance().isNightMode()) {
                // Defaults to 0, the first skin and colour, when no theme has been stored yet.
                int theme = SharedPreferencesUtil.getInstance().getInt("theme", 0);
                SkinCompatManager.getInstance().loadSkin(SKINS[theme]);
                mImmersionBar.statusBarColor(COLORS[theme]).statusBarDarkFont(true).init();
                // The static field may be null, so it is checked before use.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.setTabs();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        List<ThemeBean> list = new ArrayList<>();
        String[] names = {"默认", "红色", "黄色", "蓝色", "绿色"};
        for (int i = 0; i < names.length; i++) {
            list.add(new ThemeBean(i, names[i], COLORS[i], false));
        }
        ((GridView) findViewById(R.id.gv_theme)).setAdapter(new ThemeAdapter(this, list));
        // From Android 13, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this
        // app. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(themeReceiver, new IntentFilter("theme"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(themeReceiver, new IntentFilter("theme"));
        }
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onInitView; without it the receiver would outlive the
        // screen.
        unregisterReceiver(themeReceiver);
    }
}

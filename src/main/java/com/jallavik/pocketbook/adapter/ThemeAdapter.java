/*
 * Lists selectable themes and marks the one whose id matches the "theme" int stored in
 * SharedPreferencesUtil. Tapping a row's button broadcasts a "theme" intent, stores that theme's
 * id and refreshes the list. On the next bind the in-use styling therefore moves to the tapped
 * row.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.ThemeBean;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;

import java.util.List;

public class ThemeAdapter extends EasyLVAdapter<ThemeBean>{

	public ThemeAdapter(Context context, List<ThemeBean> list) {
		super(context, list, R.layout.item_theme);
	}

	@Override
	public void convert(final EasyLVHolder holder, final int position, final ThemeBean themeBean) {
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_select = holder.getView(R.id.tv_select);
		ImageView iv_img = holder.getView(R.id.iv_img);
		iv_img.setImageResource(themeBean.img);
		tv_name.setText(themeBean.name);
		// A missing preference reads as 0, so the theme with id 0 shows as in use until another
		// theme is chosen.
		int theme = SharedPreferencesUtil.getInstance().getInt("theme",0);
		// Only the single row whose id equals the stored value gets the selected text, colour and
		// background.
		if (theme == themeBean.id){
			tv_select.setText("使用中");
			tv_select.setTextColor(Color.parseColor("#333333"));
			tv_select.setBackgroundResource(R.drawable.theme_select_shape);
		}else {
			tv_select.setText("设置主题");
			tv_select.setTextColor(Color.parseColor("#ffffff"));
			tv_select.setBackgroundResource(R.drawable.theme_shape);
		}
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast is sent before the new id is written to preferences.
				Intent intent = new Intent("theme");
				mContext.sendBroadcast(intent);
				SharedPreferencesUtil.getInstance().putInt("theme",themeBean.id);
				notifyDataSetChanged();
			}
		});
	}

}

/*
 * Fills each row of the item_type layout with the name of its TypeBean. holder.setText writes that
 * text straight into the view with id tv_name.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.TypeBean;

import java.util.List;

public class TypeAdapter extends EasyLVAdapter<TypeBean>{

	public TypeAdapter(Context context, List<TypeBean> list) {
		super(context, list, R.layout.item_type);
	}

	@Override
	public void convert(EasyLVHolder holder, int position, TypeBean typeBean) {
		holder.setText(R.id.tv_name,typeBean.name);
	}

}

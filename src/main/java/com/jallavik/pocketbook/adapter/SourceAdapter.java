/*
 * Binds each SourceBean to a row of the item_source layout, which EasyLVAdapter inflates and hands
 * to convert for every position. Each row shows the source name, its site name and a relative time
 * built from the bean's time.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.SourceBean;
import com.jallavik.pocketbook.util.TimeUtils;

import java.util.List;

public class SourceAdapter extends EasyLVAdapter<SourceBean>{

	public SourceAdapter(Context context, List<SourceBean> list) {
		super(context, list, R.layout.item_source);
	}

	@Override
	public void convert(EasyLVHolder holder, int position, SourceBean sourceBean) {
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_url = holder.getView(R.id.tv_link);
		TextView tv_time = holder.getView(R.id.tv_time);
		tv_name.setText(sourceBean.name);
		// The stored time is not shown as is; TimeUtils.friendly_time turns it into the displayed
		// text.
		tv_time.setText(TimeUtils.friendly_time(sourceBean.time));
		// The site name goes into the view with id tv_link.
		tv_url.setText(sourceBean.sitename);
	}

}

/*
 * Shows a display name for each site key. On every bind the key is looked up in BookRepository's
 * RuleInfo data, and the rule's name is used when a rule is found.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.List;

public class SourceNameAdapter extends EasyLVAdapter<String>{

	public SourceNameAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_name);
	}

	@Override
	public void convert(final EasyLVHolder holder, final int position, String site) {
		TextView tv_name = holder.getView(R.id.tv_name);
		RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(site);
		if (ruleInfo != null){
			tv_name.setText(ruleInfo.getName());
		}else {
			tv_name.setText(site);
		}
	}

}

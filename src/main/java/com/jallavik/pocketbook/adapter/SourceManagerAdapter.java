/*
 * Lists RuleInfo rules, each with a checkbox and pin and unpin controls, and keeps pinned rules
 * ahead of the rest. Every click edits the RuleInfo in place and then calls notifyDataSetChanged.
 * This class overrides that method to re-sort the shared mList before the rows redraw, so any
 * refresh reorders the list, whether it comes from here or from a caller.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.RuleInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SourceManagerAdapter extends EasyLVAdapter<RuleInfo> {

	public SourceManagerAdapter(Context context, List<RuleInfo> list) {
		super(context, list, R.layout.item_source_manager);
	}

	@Override
	public void convert(EasyLVHolder holder, int position, RuleInfo rule) {
		CheckBox cb = holder.getView(R.id.cb);
		TextView view = holder.getView(R.id.tv_jiaoyan);
		TextView tv_zhiding = holder.getView(R.id.tv_zhiding);
		TextView tv_x = holder.getView(R.id.tv_x);
		cb.setChecked(rule.isCheck());
		// An isTop value of 1 means pinned: the pin label darkens and the unpin control appears.
		// Any other value greys the label and hides the unpin control while it keeps its space.
		if (rule.isTop() == 1){
			tv_zhiding.setTextColor(Color.parseColor("#333333"));
			tv_x.setVisibility(View.VISIBLE);
		}else {
			tv_zhiding.setTextColor(Color.parseColor("#949494"));
			tv_x.setVisibility(View.INVISIBLE);
		}
		cb.setText(rule.getName());
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the checkbox state into the rule, because convert restores cb from
				// rule.isCheck() each time a row is rebound.
				if (cb.isChecked()){
					rule.setCheck(true);
				}else {
					rule.setCheck(false);
				}
				notifyDataSetChanged();
			}
		});
		tv_zhiding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard skips the re-sort when the rule is already pinned.
				if (rule.isTop() == 0){
					rule.setTop(1);
					notifyDataSetChanged();
				}
			}
		});
		tv_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rule.isTop() == 1){
					rule.setTop(0);
					notifyDataSetChanged();
				}
			}
		});
	}


	@Override
	public void notifyDataSetChanged() {
		// Sorts by isTop in descending order, so a rule with 1 lands before one with 0.
		// Collections.sort is stable, so rules with equal values keep their relative order.
		Collections.sort(mList, new Comparator<RuleInfo>() {
			@Override
			public int compare(RuleInfo o1, RuleInfo o2) {
				if(o1.isTop()<o2.isTop()){
					return 1;
				}else if(o1.isTop()>o2.isTop()){
					return -1;
				}
				return 0;
			}
		});
		super.notifyDataSetChanged();
	}
}

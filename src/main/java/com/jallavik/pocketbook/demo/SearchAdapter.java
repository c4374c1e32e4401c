/*
 * Lists SearchBean rows with the keyword colored in each title, plus the content text and the rule
 * ids of the row's sources with their count. Each getView call inflates a new row view, and
 * updateView and remove change the backing list and then refresh the ListView.
 */
package com.jallavik.pocketbook.demo;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseAdapter {
	private List<SearchBean> mList;
	private LayoutInflater mInflater;
	private String keyWord;
	
	/**
	 * Keeps the caller's list instance, so remove() changes the caller's list as well.
	 */
	public SearchAdapter(Context context, List<SearchBean> list,String keyWord){
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		this.keyWord = keyWord;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every row and convertView is not used, so no state carries
		// over between rows.
		View view = mInflater.inflate(R.layout.listview_searchitem, null);
		TextView tv_searchitem_title = view.findViewById(R.id.lv_searchitem_title);
		TextView tv_searchitem_content = view.findViewById(R.id.lv_searchitem_content);
		TextView tv_searchitem_suburl = view.findViewById(R.id.lv_searchitem_suburl);
		TextView tv_num = view.findViewById(R.id.tv_num);
		TextView tv_searchitem_rec = view.findViewById(R.id.lv_searchitem_rec);

		SearchBean bean = mList.get(position);

		SpannableString spannableString = matcherSearchText(Color.parseColor("#00b4ff"),bean.getTitle(),keyWord);
		tv_searchitem_title.setText(spannableString);
		tv_searchitem_content.setText(bean.getContent());
		String sources ="";
		int num = 1;
		// The source string holds ','-separated entries. Only the first "-JallaVik-" field of each
		// entry, the ruleId, is shown, and num is the number of entries.
		if(bean.getSource().contains(",")){
			String[] split = bean.getSource().split(",");
			num = split.length;
			for(String s:split){
				String[] fields = s.split("-JallaVik-");
				sources += fields[0]+"  ";
			}
		}else{
			String[] split= bean.getSource().split("-JallaVik-");
			sources = split[0]+"  ";
		}
		tv_searchitem_suburl.setText(sources);
		tv_num.setText("来源("+num+"):");
		// Content that is only a single full-width comma hides the content line.
		if("，".equals(bean.getContent())){
			tv_searchitem_content.setVisibility(View.GONE);
		}
		// The rec marker is only ever made visible; that is enough because each row starts from a
		// freshly inflated view.
		if(bean.getRec()){
			tv_searchitem_rec.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	public void updateView(List<SearchBean> list){
		this.mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Removes by position from the shared list; an out-of-range position makes List.remove throw.
	 */
	public void remove(int position){
		this.mList.remove(position);
		this.notifyDataSetChanged();
	}

	/**
	 * Colors every literal occurrence of keyword in text. Pattern.quote makes characters like '.'
	 * or '(' match themselves. Matches don't overlap, so "aa" in "aaa" colors only the first two
	 * characters.
	 */
	public SpannableString matcherSearchText(int color, String text, String keyword) {
		SpannableString ss = new SpannableString(text);
		ForegroundColorSpan colorSpan;
		Pattern pattern = Pattern.compile(Pattern.quote(keyword));
		Matcher matcher = pattern.matcher(ss);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();

			colorSpan = new ForegroundColorSpan(color);
			ss.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}

/*
 * Renders the search screen's BookInfo rows: the cover, plus name, author and intro with the
 * keyword colored. The source label splits each book's source string into entries and looks up
 * each entry's rule name in BookRepository. notifyData() re-sorts the shared list so rows named
 * exactly as the keyword come first, those with the most sources leading, then refreshes the
 * ListView. The activity calls it after each change to the list.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchBookAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, and getList() returns that same shared
     * instance.
     */
    public List<BookInfo> list = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public String keyWord;

    public SearchBookAdapter(List<BookInfo> list, Context context, String keyword) {
        this.list = list;
        this.context = context;
        keyWord = keyword;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public List<BookInfo> getList(){
        return list;
    }

    public void setList(List<BookInfo> list){
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view carries its ViewHolder in the tag, so every branch below must set each
        // view, including the empty-text cases.
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_book2,null);
            viewHolder = new ViewHolder();
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_author = convertView.findViewById(R.id.tv_author);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_jieshao = convertView.findViewById(R.id.tv_jieshao);
            viewHolder.tv_source = convertView.findViewById(R.id.tv_source);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BookInfo book = list.get(position);
        viewHolder.iv_img.setImageURI(book.img);

        // A null or empty field still gets empty text rather than being skipped, because a
        // recycled row would otherwise keep the previous book's text.
        if (book.author != null && !book.author.equals("")) {
            viewHolder.tv_author.setText(matcherSearchText(Color.parseColor("#00b4ff"),book.author,keyWord));
        }else viewHolder.tv_author.setText("");

        if (book.introl != null && !book.introl.equals("")) {
            viewHolder.tv_jieshao.setText(matcherSearchText(Color.parseColor("#00b4ff"),book.introl,keyWord));
        }else viewHolder.tv_jieshao.setText("");

        if (book.name != null && !book.name.equals("")) {
            viewHolder.tv_name.setText(matcherSearchText(Color.parseColor("#00b4ff"),book.name,keyWord));
        }else viewHolder.tv_name.setText("");

        // Each entry's ruleId, which is the first "-JallaVik-" field, is looked up in
        // BookRepository to get the name shown. The label counts the ','-separated entries.
        if (book.source.contains(",")) {
            String[] split = book.source.split(",");
            StringBuffer sb = new StringBuffer();
            for (String s : split) {
                // Example: a source with two ','-separated entries for rules 7 and 9 gives count 2
                // and both rule names, looked up by the ruleId before the first separator.
                String ruleId = s.split("-JallaVik-")[0];
                RuleInfo info = BookRepository.getInstance().getRuleInfo(ruleId);
                sb.append(info.getName());
                sb.append(" ");
            }
            // Removes the single trailing space added after the last name.
            sb = sb.deleteCharAt(sb.lastIndexOf(" "));
            viewHolder.tv_source.setText("来源(" + split.length + "):" + sb.toString());
        } else {
            String ruleId = book.source.split("-JallaVik-")[0];
            RuleInfo info = BookRepository.getInstance().getRuleInfo(ruleId);
            viewHolder.tv_source.setText("来源(1):" + info.getName());
        }
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled view skips the findViewById lookups.
     */
    public class ViewHolder{
        SimpleDraweeView iv_img;
        TextView tv_author;
        TextView tv_name;
        TextView tv_jieshao;
        TextView tv_source;
    }

    public void notifyData(){
        // Rows with the exact keyword name come first, those with more sources first among them;
        // the other rows keep their order.
        Collections.sort(list, new Comparator<BookInfo>() {
            @Override
            public int compare(BookInfo o1, BookInfo o2) {
                // s1 and s2 count the ','-separated source entries, the same count the row's
                // source label shows.
                int s1 = 1;
                int s2 = 1;
                if (o1.source.contains(",")) {
                    s1 = o1.source.split(",").length;
                }
                if (o2.source.contains(",")) {
                    s2 = o2.source.split(",").length;
                }
                boolean e1 = o1.getName().equals(keyWord);
                boolean e2 = o2.getName().equals(keyWord);
                if (e1 != e2){
                    return e1 ? -1 : 1;
                }
                // Example: two exact-name rows with 3 and 1 sources compare as 1 - 3 = -2, so the
                // 3-source row sorts first. Two rows without an exact name return 0, and
                // Collections.sort is stable, so those keep their order.
                return e1 ? s2 - s1 : 0;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Same literal, non-overlapping highlighting as in SearchAdapter; Pattern.quote keeps keyword
     * characters from acting as regex syntax.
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

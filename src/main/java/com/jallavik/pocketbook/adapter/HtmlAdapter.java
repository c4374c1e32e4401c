/*
 * Binds search results into rows. The title is parsed as HTML so its markup renders as styled
 * text, while the content and source URL are set as plain text.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.HtmlModel;

import java.util.List;

public class HtmlAdapter extends EasyLVAdapter<HtmlModel> {
    public HtmlAdapter(Context context, List<HtmlModel> list) {
        super(context, list, R.layout.item_html);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, HtmlModel model) {
        TextView title = holder.getView(R.id.lv_searchitem_title);
        // Html.fromHtml turns tags such as <b> into styled spans instead of showing them as
        // literal text.
        title.setText(Html.fromHtml(model.getTitle()));
        holder.setText(R.id.lv_searchitem_content, model.getContent());
        holder.setText(R.id.tv_source, model.getSuburl());
    }

}

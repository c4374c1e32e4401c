/*
 * Shows Look entries as rows with a cover image, the book name and a formatted time.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.support.Look;
import com.jallavik.pocketbook.util.StringUtils;

import java.util.List;

public class LookAdapter extends EasyLVAdapter<Look> {

    public LookAdapter(Context context, List<Look> list) {
        super(context, list, R.layout.item_look);
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final Look book) {
        SimpleDraweeView iv_book_icon = holder.getView(R.id.iv_book_icon);

        holder.setText(R.id.tv_name, book.getBookName());
        // The stored time is divided by 1000 before convertTimeToFormat, so 1500000000000 is
        // passed on as 1500000000.
        holder.setText(R.id.tv_time, StringUtils.convertTimeToFormat(book.getTime() / 1000));

        iv_book_icon.setImageURI(book.getImg());
    }

}

/*
 * Renders Book entries as rank rows with a title, a cover loaded from NetWorkApi.baseUrl plus the
 * cover path, a second line chosen by type, and the intro. Callers pick the second line with
 * setType before binding: 0 shows the category name and any other value shows the author's name.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.api.NetWorkApi;
import com.jallavik.pocketbook.bean.Book;

import java.util.List;

/**
 * rank的适配器
 */
public class RankInfoAdapter extends EasyLVAdapter<Book> {

    public int type = 0;


    public RankInfoAdapter(Context context, List<Book> list) {
        super(context, list, R.layout.item_rank_info);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, Book book) {
        SimpleDraweeView iv_book_icon  = holder.getView(R.id.iv_book_icon);
        // With no novel data, only the stored name is shown and the cover is cleared.
        if (book.novel == null) {
            holder.setText(R.id.tv_name, "" + book.getNovel_name());
            iv_book_icon.setImageURI((String) null);
        } else {
            holder.setText(R.id.tv_name, book.novel.getName());
            iv_book_icon.setImageURI(NetWorkApi.baseUrl+book.novel.getCover());
        }

        // For type 0, book.category must be non-null, and for other types book.author must be,
        // since the name is read without a check.
        if (type == 0) {
            holder.setText(R.id.tv_time, book.category.getName());
        } else {
            holder.setText(R.id.tv_time, book.author.getName());
        }
        // The intro line is blank when novel data is absent, matching the cleared cover above.
        holder.setText(R.id.tv_last, book.novel == null ? "" : book.novel.getIntro());
    }

}

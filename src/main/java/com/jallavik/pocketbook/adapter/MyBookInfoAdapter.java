/*
 * Binds BookInfo items into rows showing name, author and cover. BaseQuickAdapter's row holder
 * sets the text, and a direct view lookup handles the image.
 */
package com.jallavik.pocketbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.BookInfo;

import java.util.List;

public class MyBookInfoAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public MyBookInfoAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_book_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {

            helper.setText(R.id.tv_book_name, item.getName())
                    .setText(R.id.tv_author, item.getAuthor());
            SimpleDraweeView imgBook = helper.itemView.findViewById(R.id.iv_book_icon);
            // The cover is read straight from the img field and passed to the Fresco view as a URI
            // string.
            imgBook.setImageURI(item.img);

    }
}

/*
 * Shows one row per BookInfo being refreshed: the book name, plus a status line that puts a fixed
 * label saying the address is being visited in front of the book's category URL.
 */
package com.jallavik.pocketbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.BookInfo;

import java.util.List;

public class BookRefreshAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public BookRefreshAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_book_refresh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_state, "正在访问网址：" + item.getCateUrl());
    }
}

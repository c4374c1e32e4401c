/*
 * Binds each BookMarks entry into a BaseQuickAdapter row, showing its chapter name, text and time
 * in three text views. The chained setText calls all act on the same row holder.
 */
package com.jallavik.pocketbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.BookMarks;

import java.util.List;

public class BookMarksAdapter extends BaseQuickAdapter<BookMarks, BaseViewHolder> {

    public BookMarksAdapter(@Nullable List<BookMarks> data) {
        super(R.layout.item_book_mark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMarks item) {
        helper.setText(R.id.tv_title_name, item.getChapterName())
                .setText(R.id.tv_content, item.getText())
                .setText(R.id.tv_time, item.getTime());
    }
}

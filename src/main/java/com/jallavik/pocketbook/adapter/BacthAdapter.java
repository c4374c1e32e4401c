/*
 * Binds Book rows in a batch-selection list, each with a checkbox whose state lives in a map keyed
 * by book id rather than in the recycled row views. The constructor and setmList seed every id
 * with false. convert reads the map to restore each checkbox, writes it back on every toggle, and
 * then calls the activity's isAll. getMap returns that same live map to callers.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.BacthActivity;
import com.jallavik.pocketbook.api.NetWorkApi;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BacthAdapter extends EasyLVAdapter<Book> {
    /**
     * Selection state by book id. Two books with the same id share one entry, so toggling one row
     * also marks the other.
     */
    Map<String, Boolean> map = new HashMap<>();
    BacthActivity activity;

    public BacthAdapter(BacthActivity activity, Context context, List<Book> list) {
        super(context, list, R.layout.item_bacth);
        this.activity = activity;
        for (Book book : list) {
            map.put(book.getId(), false);
        }
    }

    @Override
    public void setmList(List<Book> mList) {
        super.setmList(mList);
        // Clearing before reseeding drops ids that are no longer listed and resets every selection
        // to unchecked.
        map.clear();
        for (Book book : mList) {
            map.put(book.getId(), false);
        }
        notifyDataSetChanged();
    }

    public Map<String, Boolean> getMap() {
        return map;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final Book book) {
        holder.setText(R.id.tv_name, book.getNovel_name());
        // A null last_name blanks the field, so a recycled row does not keep another book's text.
        if (book.last_name != null) {
            holder.setText(R.id.tv_last, "最新:  " + book.last_name);
        } else {
            holder.setText(R.id.tv_last, "");
        }
        holder.setText(R.id.tv_time, TimeUtils.friendly_time(book.last_time));
        ImageView iv_book_icon = holder.getView(R.id.iv_book_icon);


        iv_book_icon.setImageURI(Uri.parse(NetWorkApi.baseUrl + book.novel_cover));

        CheckBox cb = holder.getView(R.id.cb);
        // No null check here: an id not seeded in the map would fail on unboxing. The previous
        // book's listener is dropped first, so restoring state on a recycled row does not fire it.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(map.get(book.getId()));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(book.getId(), isChecked);
                activity.isAll();
            }


        });

    }
}

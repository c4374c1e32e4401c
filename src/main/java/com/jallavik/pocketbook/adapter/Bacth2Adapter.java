package com.jallavik.pocketbook.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.BacthActivity;
import com.jallavik.pocketbook.bean.page.BookInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for batch selection of BookInfo rows; keeps a checked flag per book id so the
 * owning activity can read the selection.
 */
public class Bacth2Adapter extends EasyLVAdapter<BookInfo> {
    /**
     * Keyed by book id, so two rows with the same id share one flag; every id in the current list
     * starts unchecked.
     */
    Map<Long, Boolean> map = new HashMap<>();
    BacthActivity activity;

    public Bacth2Adapter(BacthActivity context, List<BookInfo> list) {
        super(context, list, R.layout.item_bacth2);
        for (BookInfo book : list) {
            map.put(book.getId(), false);
        }
        activity = context;
    }

    /**
     * Replacing the list drops all previous selections and marks every new book unchecked before
     * redrawing.
     */
    @Override
    public void setmList(List<BookInfo> mList) {
        super.setmList(mList);
        map.clear();
        for (BookInfo book : mList) {
            map.put(book.getId(), false);
        }
        notifyDataSetChanged();
    }

    public Map<Long, Boolean> getMap() {
        return map;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final BookInfo book) {
        SimpleDraweeView iv_book_icon = holder.getView(R.id.iv_book_icon);
        TextView tv_name = holder.getView(R.id.tv_name);
        CheckBox cb = holder.getView(R.id.cb);

        iv_book_icon.setImageURI(book.getImg());
        tv_name.setText(book.getName());
        LinearLayout view = holder.getView(R.id.ll_book);
        // The null check keeps a row whose id is missing from the map from being unboxed to a
        // crash. The previous book's listener is dropped first, so restoring a recycled row's state
        // does not write into the map or call back into the activity.
        cb.setOnCheckedChangeListener(null);
        if (map.get(book.getId()) != null) {
            cb.setChecked(map.get(book.getId()));
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle updates the map first, then asks the activity to recheck the
                // select-all state.
                map.put(book.getId(), isChecked);
                activity.isAll();
            }


        });

    }
}

/*
 * Lists books with cover and name. Tapping a row opens the chapter reader for that book, and
 * long-pressing shows a BookDialog with the adapter's type and classification id. While the stored
 * isRead preference is false, a tap shows a ReadDialog instead. Only that dialog's tv_quanwang
 * button then opens the reader, and it saves the dialog's checkbox as the new isRead value, so
 * checking it skips the dialog on later taps.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.pocketbook.view.dialog.BookDialog;

import java.util.List;

public class BookAdapter extends EasyLVAdapter<BookInfo> {
    /**
     * type and classificationId are not used for display; they are only passed on to BookDialog on
     * long press.
     */
    int type = 0;
    int classificationId = 0;
    BookDialog bookDialog;

    public BookAdapter(Context context, List<BookInfo> list, int type) {
        super(context, list, R.layout.item_book_list);
        this.type = type;
    }

    public BookAdapter(Context context, List<BookInfo> list, int type, Long classificationId) {
        super(context, list, R.layout.item_book_list);
        this.type = type;
        // The Long becomes an int by parsing its decimal text, so 12L becomes 12. A value outside
        // int range throws NumberFormatException, and so does null, because it turns into the text
        // "null".
        this.classificationId = Integer.parseInt(String.valueOf(classificationId));
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final BookInfo book) {
        SimpleDraweeView iv_book_icon = holder.getView(R.id.iv_book_icon);
        TextView tv_name = holder.getView(R.id.tv_name);

        iv_book_icon.setImageURI(book.getImg());
        tv_name.setText(book.getName());
        final LinearLayout ll_book = holder.getView(R.id.ll_book);
        ll_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);
                if (!isRead) {
                    final ReadDialog readDialog = new ReadDialog(mContext);
                    readDialog.show();
                    readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.getInstance().putBoolean("isRead", readDialog.cb.isChecked());
                            ll_book.setClickable(false);
                            ChapterActivity.startActivity(mContext, book.getName(), book.getAuthor(), false);
                            ll_book.setClickable(true);
                            readDialog.dismiss();
                        }
                    });
                } else {
                    ll_book.setClickable(false);
                    ChapterActivity.startActivity(mContext, book.getName(), book.getAuthor(), false);
                    ll_book.setClickable(true);
                }
            }
        });
        ll_book.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press builds a new BookDialog and replaces the one held in the field.
                bookDialog = new BookDialog(mContext);
                bookDialog.showDialog(book, type, classificationId);
                return true;
            }
        });

    }
}

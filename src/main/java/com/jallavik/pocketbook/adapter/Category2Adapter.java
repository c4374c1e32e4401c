/*
 * Decorates each chapter row of a table of contents according to whether the chapter counts as
 * cached. A chapter with a null URL is always shown as cached. Otherwise, in type 0 the book is
 * looked up in BookRepository by name and author, and BookManager is asked whether the chapter is
 * cached for that book id and site. In any other type nothing counts as cached, and tv_cache shows
 * only for the selected row. Selected rows are always red, and VIP chapters get a suffix after
 * their name.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;

import java.util.List;

public class Category2Adapter extends EasyLVAdapter<BookChapterBean> {
    /**
     * Mode flag set through setType: 0 asks BookManager about each row's cache state, and any
     * other value skips that check.
     */
    int type = 0;

    public Category2Adapter(Context context, List<BookChapterBean> list) {
        super(context, list, R.layout.item_category);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, BookChapterBean chapter) {
        TextView mTvChapter = holder.getView(R.id.category_tv_chapter);
        TextView tv_cache = holder.getView(R.id.tv_cache);
        Drawable drawable;
        // A chapter with no URL takes the cached look: load icon, grey text unless selected, and
        // the cache marker shown.
        if (chapter.getUrl() == null) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_load);
            if (chapter.isSelect()) {
                mTvChapter.setTextColor(Color.parseColor("#d52525"));
            } else {
                mTvChapter.setTextColor(Color.parseColor("#949494"));
            }
            tv_cache.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            // This lookup runs on every bind of a type-0 row. A book record without an id is shown
            // as uncached.
            BookInfo bookInfo = BookRepository.getInstance().getBookInfo(chapter.getBookName(), chapter.getBookAuthor());
            if (bookInfo.getId() != null) {
                // The id is turned into text by concatenation, so id 42 is passed as "42".
                if (BookManager.isChapterCached("" + bookInfo.getId(), chapter.getName(), chapter.getSiteid())) {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_load);
                    if (chapter.isSelect()) {
                        mTvChapter.setTextColor(Color.parseColor("#d52525"));
                    } else {
                        mTvChapter.setTextColor(Color.parseColor("#949494"));
                    }
                    tv_cache.setVisibility(View.VISIBLE);
                } else {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);
                    if (chapter.isSelect()) {
                        mTvChapter.setTextColor(Color.parseColor("#d52525"));
                    } else {
                        mTvChapter.setTextColor(Color.parseColor("#000000"));
                    }
                    tv_cache.setVisibility(View.GONE);
                }
            } else {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);
                if (chapter.isSelect()) {
                    mTvChapter.setTextColor(Color.parseColor("#d52525"));
                } else {
                    mTvChapter.setTextColor(Color.parseColor("#000000"));
                }
                tv_cache.setVisibility(View.GONE);
            }
        } else {
            // Outside type 0 the cache marker follows the selection instead of the cache state.
            drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);
            if (chapter.isSelect()) {
                mTvChapter.setTextColor(Color.parseColor("#d52525"));
                tv_cache.setVisibility(View.VISIBLE);
            } else {
                mTvChapter.setTextColor(Color.parseColor("#000000"));
                tv_cache.setVisibility(View.GONE);
            }
        }
        mTvChapter.setSelected(chapter.isSelect());
        mTvChapter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (chapter.getIsVip()) {
            mTvChapter.setText(chapter.getName() + "  (VIP章节)");
        } else {
            mTvChapter.setText(chapter.getName());
        }
    }

    /**
     * Returns the adapter's own backing list, not a copy.
     */
    public List<BookChapterBean> getList() {
        return mList;
    }
}

package com.jallavik.pocketbook.demo;

import android.content.Context;

import com.jallavik.pocketbook.adapter.Category2Adapter;
import com.jallavik.pocketbook.bean.BookChapterBean;

import java.util.List;

/**
 * Chapter names of a catalogue not yet on the shelf: Category2Adapter without the cache lookup.
 */
public class CateListAdapter extends Category2Adapter {

    public CateListAdapter(List<BookChapterBean> list, Context context) {
        super(context, list);
        // Set right after construction; type 1 is what drops the cache lookup the class note
        // describes.
        setType(1);
    }

    public void setList(List<BookChapterBean> list) {
        setmList(list);
    }
}

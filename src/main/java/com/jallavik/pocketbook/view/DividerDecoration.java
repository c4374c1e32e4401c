package com.jallavik.pocketbook.view;

import android.content.Context;

import com.jallavik.pocketbook.view.itemdecoration.DividerItemDecoration;

/**
 * The same list divider as DividerItemDecoration, under the name the fragments use.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context) {
        // Adds nothing; divider changes belong in DividerItemDecoration.
        super(context);
    }
}

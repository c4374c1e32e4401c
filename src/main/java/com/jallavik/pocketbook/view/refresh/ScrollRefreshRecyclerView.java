/*
 * Pull-to-refresh container that creates its own RecyclerView as its one child, filling the whole
 * area. Layout manager, decorations and adapter are passed through to that list, and finishRefresh
 * stops the refreshing indicator.
 */
package com.jallavik.pocketbook.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView under a pull-to-refresh layout; the list calls go to the RecyclerView.
 */
public class ScrollRefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is built in code, so it exists before any setter below is called;
        // SwipeRefreshLayout works with a single scrollable child.
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}

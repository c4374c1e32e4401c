/*
 * Binds the scan-file screen's views into fields of a ScanFileActivity and releases them again.
 * The constructor looks up each view in source by id and writes it to the target. unbind clears
 * those same fields and drops the target, so it must run once, after construction and before the
 * target is thrown away.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.file.widget.EmptyRecyclerView;

public class ScanFileActivity_ViewBinding<T extends ScanFileActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ScanFileActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequired lookup throws an exception naming the field if the id is missing from
        // source or the view has another type, so the layout and the field declarations must stay
        // in step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecylerView'", EmptyRecyclerView.class);
        target.tv_path = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.mBtnAddBook = Utils.findRequiredViewAsType(source, R.id.btn_addbook, "field 'mBtnAddBook'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call reaches this point with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_back = null;
        target.tv_back = null;
        target.mEmptyView = null;
        target.mRecylerView = null;
        target.tv_path = null;
        target.ll_bottom = null;
        target.mBtnAddBook = null;

        this.target = null;
    }
}

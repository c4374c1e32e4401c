/*
 * Ties the find fragment's title text and its list to fields and clears both on unbind;
 * findRequiredViewAsType throws if either id is absent or its view has another type.
 */
package com.jallavik.pocketbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Here lv_data must be a RecyclerView, unlike the ListView of the same id on the search
    // screens.
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.lv_data = null;

    this.target = null;
  }
}

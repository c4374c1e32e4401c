/*
 * Fills five view fields of BookSourceManegerActivity by id from the given root view. unbind sets
 * them back to null, so the activity holds no views after its layout is gone.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class BookSourceManegerActivity_ViewBinding<T extends BookSourceManegerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookSourceManegerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the id is not found in
    // source or the view is of another class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.tv_num = null;
    target.lv_data = null;
    target.tv_add = null;

    this.target = null;
  }
}

/*
 * Binds five view fields of ChangeSourceActivity by id, among them the ListView lv_source and the
 * LinearLayout ll_all. unbind releases them, so the activity keeps no references to its views.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ChangeSourceActivity_ViewBinding<T extends ChangeSourceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeSourceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming lv_source if the id is missing from source or the view is not
    // a ListView.
    target.lv_source = Utils.findRequiredViewAsType(source, R.id.lv_source, "field 'lv_source'", ListView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_source = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_num = null;
    target.ll_all = null;

    this.target = null;
  }
}

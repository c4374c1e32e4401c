/*
 * Binds a SourceActivity's nine views into its fields from a layout root, and clears them again.
 * The views are a ListView, a ProgressBar, an ImageView and six TextViews. The constructor finds
 * each view by id under source and casts it to its field's type. unbind sets the same nine fields
 * back to null, then drops its own target, so a second unbind throws instead of running twice.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class SourceActivity_ViewBinding<T extends SourceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SourceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.tv_zhuigeng = Utils.findRequiredViewAsType(source, R.id.tv_zhuigeng, "field 'tv_zhuigeng'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_data = null;
    target.tv_num = null;
    target.pb = null;
    target.iv_back = null;
    target.tv_right = null;
    target.tv_title = null;
    target.tv_refresh = null;
    target.tv_zhuigeng = null;
    target.tv_search = null;

    this.target = null;
  }
}

/*
 * Binds three view fields of H5Activity by id, among them a ProgressWebView under webiew, and
 * unbind sets them back to null.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.ProgressWebView;

public class H5Activity_ViewBinding<T extends H5Activity> implements Unbinder {
  protected T target;

  @UiThread
  public H5Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The id and the field are both spelled webiew; a view of another class under this id fails
    // here with that field name.
    target.webiew = Utils.findRequiredViewAsType(source, R.id.webiew, "field 'webiew'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.webiew = null;

    // After this line runs, calling unbind again throws.
    this.target = null;
  }
}

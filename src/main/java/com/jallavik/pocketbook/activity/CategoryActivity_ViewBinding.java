/*
 * Binds four view fields of CategoryActivity by id, including a CommonTabLayout under
 * view_stype_tab, and unbind sets each back to null.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.jallavik.pocketbook.R;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The id view_stype_tab and the field viewStypeTab are spelled differently; the string names
    // the field in the error message if the lookup fails.
    target.viewStypeTab = Utils.findRequiredViewAsType(source, R.id.view_stype_tab, "field 'viewStypeTab'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.viewStypeTab = null;

    // Once target is null, any further unbind throws.
    this.target = null;
  }
}

/*
 * Binds and releases the five TextView fields of PageModelDialog for ButterKnife. The constructor
 * looks each one up by id in the source view and assigns it to the dialog's package-visible field.
 * unbind sets all five back to null and drops the dialog reference.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class PageModelDialog_ViewBinding<T extends PageModelDialog> implements Unbinder {
  protected T target;

  @UiThread
  public PageModelDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_five = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tv_five'", TextView.class);
    target.tv_light = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'tv_light'", TextView.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.tv_shangxia = Utils.findRequiredViewAsType(source, R.id.tv_shangxia, "field 'tv_shangxia'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_one = null;
    target.tv_five = null;
    target.tv_light = null;
    target.tv_no = null;
    target.tv_shangxia = null;

    this.target = null;
  }
}

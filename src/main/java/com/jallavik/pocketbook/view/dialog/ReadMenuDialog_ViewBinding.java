/*
 * Looks up the read-menu dialog's name, one and five TextViews by id into its fields, attaching no
 * listeners, and nulls them again on unbind.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ReadMenuDialog_ViewBinding<T extends ReadMenuDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ReadMenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if tv_name is missing or is not a TextView; the string names the field in that error.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_five = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tv_five'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_one = null;
    target.tv_five = null;

    this.target = null;
  }
}

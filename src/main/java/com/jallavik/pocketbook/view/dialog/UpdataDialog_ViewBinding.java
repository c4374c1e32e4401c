/*
 * Generated view binder for UpdataDialog. The constructor looks up three TextViews by id in the
 * source view and writes them into the target's fields. unbind clears those fields and the stored
 * target reference.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class UpdataDialog_ViewBinding<T extends UpdataDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UpdataDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_five = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tv_five'", TextView.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_one = null;
    target.tv_five = null;
    target.tv_no = null;
  }
}

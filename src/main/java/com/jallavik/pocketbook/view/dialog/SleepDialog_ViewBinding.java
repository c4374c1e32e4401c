/*
 * Fills the sleep dialog's one, five, light and cancel TextView fields from the inflated view and
 * nulls them on unbind. It attaches no listeners, not even to cancel.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class SleepDialog_ViewBinding<T extends SleepDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SleepDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a TextView, so all four must be in the
    // layout.
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_five = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tv_five'", TextView.class);
    target.tv_light = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'tv_light'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_one = null;
    target.tv_five = null;
    target.tv_light = null;
    target.tv_cancel = null;

    this.target = null;
  }
}

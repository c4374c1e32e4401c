/*
 * Binds ShareDialog's five TextView fields by id from a given source view, and clears them again
 * in unbind. Utils.findRequiredViewAsType throws if a view with that id is missing or is not a
 * TextView, so the layout must contain all five.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ShareDialog_ViewBinding(T target, View source) {
    this.target = target;
    target.tv_pyq = Utils.findRequiredViewAsType(source, R.id.tv_pyq, "field 'tv_pyq'", TextView.class);
    target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.tv_qzon = Utils.findRequiredViewAsType(source, R.id.tv_qzon, "field 'tv_qzon'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second unbind call throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_pyq = null;
    target.tv_wx = null;
    target.tv_qq = null;
    target.tv_qzon = null;
    target.tv_code = null;

    this.target = null;
  }
}

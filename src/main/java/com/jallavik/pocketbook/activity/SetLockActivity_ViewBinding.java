/*
 * Binds SetLockActivity's title, back icon, CustomLockView and warning text by id. unbind clears
 * the four fields and the target, and a second call throws.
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
import com.jallavik.pocketbook.view.lock.CustomLockView;

public class SetLockActivity_ViewBinding<T extends SetLockActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetLockActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The view is cast to CustomLockView, so the lookup fails if the layout puts any other view
    // type at this id.
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CustomLockView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.cl = null;
    target.tvWarn = null;

    this.target = null;
  }
}

/*
 * Binds the dialog's RecyclerView field from the inflated view at construction and clears it on
 * unbind. findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class BacthMoveToDialog_ViewBinding<T extends BacthMoveToDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BacthMoveToDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recylerview = null;

    this.target = null;
  }
}

/*
 * Looks up the add-shelf dialog's keyword EditText and its cancel and sure TextViews by id and
 * stores them in the dialog's fields. No listeners are attached here.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class BookShelfAddDialog_ViewBinding<T extends BookShelfAddDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BookShelfAddDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run only once; afterwards target is null and the dialog's three fields hold no
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKeyword = null;
    target.tvCancel = null;
    target.tvSure = null;

    this.target = null;
  }
}

/*
 * Attaches click listeners to the cancel and confirm views of the TTS error dialog, both calling
 * its onViewClicked, but stores no views in the dialog's fields. unbind only removes those
 * listeners and forgets the target.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ErrorTTSDialog_ViewBinding<T extends ErrorTTSDialog> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ErrorTTSDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Still throws if the id is missing, but no cast is done because no field needs a typed view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no fields to clear, the target is only checked, not copied to a local.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}

/*
 * Binds the purify-type dialog's three option rows, ordinary, regular and cancel, as TextView
 * fields. A click on any of them goes to the dialog's onViewClicked with the tapped view, so that
 * method must branch on the view's id. unbind reverses the constructor: fields first, then
 * listeners, then the target.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ChapterPurifyStypeDialog_ViewBinding<T extends ChapterPurifyStypeDialog> implements Unbinder {
  protected T target;

  /**
   * The three view fields exist only so unbind can reach the views after the dialog's own fields
   * are nulled.
   */
  private View viewTvOrdinary;

  private View viewTvRegular;

  private View viewTvCancel;

  @UiThread
  public ChapterPurifyStypeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_ordinary is missing from the layout, and castView throws if it
    // is not a TextView; the message strings name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_ordinary, "field 'tvOrdinary' and method 'onViewClicked'");
    target.tvOrdinary = Utils.castView(view, R.id.tv_ordinary, "field 'tvOrdinary'", TextView.class);
    viewTvOrdinary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regular, "field 'tvRegular' and method 'onViewClicked'");
    target.tvRegular = Utils.castView(view, R.id.tv_regular, "field 'tvRegular'", TextView.class);
    viewTvRegular = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrdinary = null;
    target.tvRegular = null;
    target.tvCancel = null;

    // Removing the listeners drops the anonymous callbacks' hold on the dialog.
    viewTvOrdinary.setOnClickListener(null);
    viewTvOrdinary = null;
    viewTvRegular.setOnClickListener(null);
    viewTvRegular = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}

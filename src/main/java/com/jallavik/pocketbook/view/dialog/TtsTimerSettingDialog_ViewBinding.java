/*
 * Connects the timer dialog's five text views (tv_15, tv_30, tv_60, tv_90 and tv_closed) to the
 * dialog's fields and sends a click on any of them to the dialog's single onViewClicked handler,
 * which has to tell them apart by the View it receives. The constructor runs on the UI thread once
 * the dialog's layout exists. unbind undoes the binding by nulling the dialog's fields and
 * detaching each listener, and it may be called only once.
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

public class TtsTimerSettingDialog_ViewBinding<T extends TtsTimerSettingDialog> implements Unbinder {
  protected T target;

  /**
   * Each view is also held here, apart from the typed field on the target, so unbind can still
   * reach it to remove its click listener after the target's fields are nulled.
   */
  private View viewTv15;

  private View viewTv30;

  private View viewTv60;

  private View viewTv90;

  private View viewTvClosed;

  @UiThread
  public TtsTimerSettingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the layout has
    // no such id; castView does the same when the view is not a TextView, so a layout mismatch
    // fails at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.tv_15, "field 'tv15' and method 'onViewClicked'");
    target.tv15 = Utils.castView(view, R.id.tv_15, "field 'tv15'", TextView.class);
    viewTv15 = view;
    // The anonymous listener captures the final target. DebouncingOnClickListener ignores further
    // clicks until a runnable posted on the first click has run, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_30, "field 'tv30' and method 'onViewClicked'");
    target.tv30 = Utils.castView(view, R.id.tv_30, "field 'tv30'", TextView.class);
    viewTv30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_60, "field 'tv60' and method 'onViewClicked'");
    target.tv60 = Utils.castView(view, R.id.tv_60, "field 'tv60'", TextView.class);
    viewTv60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_90, "field 'tv90' and method 'onViewClicked'");
    target.tv90 = Utils.castView(view, R.id.tv_90, "field 'tv90'", TextView.class);
    viewTv90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closed, "field 'tvClosed' and method 'onViewClicked'");
    target.tvClosed = Utils.castView(view, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    viewTvClosed = view;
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
    // The target is nulled at the end of this method, so a second unbind fails here instead of
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv15 = null;
    target.tv30 = null;
    target.tv60 = null;
    target.tv90 = null;
    target.tvClosed = null;

    // Removing the listener drops the anonymous class's reference to the dialog, so the view no
    // longer keeps the dialog reachable.
    viewTv15.setOnClickListener(null);
    viewTv15 = null;
    viewTv30.setOnClickListener(null);
    viewTv30 = null;
    viewTv60.setOnClickListener(null);
    viewTv60 = null;
    viewTv90.setOnClickListener(null);
    viewTv90 = null;
    viewTvClosed.setOnClickListener(null);
    viewTvClosed = null;

    this.target = null;
  }
}

/*
 * Binds MyBookShelfActivity's background, back label, style label, RecyclerView and back
 * container. Clicks on the style label and the back container go to onViewClicked. Both clicked
 * views are also kept in the binder so that unbind can remove their listeners before nulling the
 * target's fields.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class MyBookShelfActivity_ViewBinding<T extends MyBookShelfActivity> implements Unbinder {
  protected T target;

  private View viewTvStype;

  private View viewLyBack;

  @UiThread
  public MyBookShelfActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    // tvBack gets no listener; the back click is taken on lyBack, the container bound further
    // down.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stype, "field 'tvStype' and method 'onViewClicked'");
    target.tvStype = Utils.castView(view, R.id.tv_stype, "field 'tvStype'", TextView.class);
    viewTvStype = view;
    // target is final so the anonymous listener can reach it; each debounced click is passed on
    // with the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    viewLyBack = view;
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
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBg = null;
    target.tvBack = null;
    target.tvStype = null;
    target.recylerview = null;
    target.lyBack = null;

    // Listeners go before the references, so the views stop calling into the activity.
    viewTvStype.setOnClickListener(null);
    viewTvStype = null;
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;

    this.target = null;
  }
}

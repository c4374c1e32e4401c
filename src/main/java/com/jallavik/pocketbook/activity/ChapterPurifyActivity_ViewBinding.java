/*
 * Binds ChapterPurifyActivity's views by id, and taps on ly_back and iv_add both go to the
 * activity's one onViewClicked, which receives the tapped view. The two tappable views are kept
 * here so unbind can remove their listeners after clearing the six activity fields.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.jallavik.pocketbook.R;

public class ChapterPurifyActivity_ViewBinding<T extends ChapterPurifyActivity> implements Unbinder {
  protected T target;

  private View viewLyBack;

  private View viewIvAdd;

  @UiThread
  public ChapterPurifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back area is found under the id ly_back but stored in the field llBack, as a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ly_back, "field 'llBack'", LinearLayout.class);
    viewLyBack = view;
    // Debounced through ButterKnife's shared flag, so a second tap made before the main thread
    // re-enables clicks is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewStypeTab = Utils.findRequiredViewAsType(source, R.id.view_stype_tab, "field 'viewStypeTab'", CommonTabLayout.class);
    // statusBarView is bound as a plain View, so only the presence check applies and there is no
    // type check.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvBack = null;
    target.ivAdd = null;
    target.viewStypeTab = null;
    target.statusBarView = null;
    target.llBg = null;

    // Detaching the listeners stops later taps from calling onViewClicked on an activity whose
    // fields are now null.
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;

    this.target = null;
  }
}

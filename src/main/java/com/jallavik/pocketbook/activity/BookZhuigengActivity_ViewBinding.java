/*
 * Binds BookZhuigengActivity's views by id and routes clicks on iv_back and tv_refresh_list to the
 * activity's single onViewClicked. That method receives the tapped view and must tell the two
 * apart. The two clickable views are also kept in this object, so unbind can detach their
 * listeners as well as null the activity's fields.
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

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.refresh.ScrollRefreshRecyclerView;

public class BookZhuigengActivity_ViewBinding<T extends BookZhuigengActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener after the activity's ivBack field has been
   * cleared.
   */
  private View viewIvBack;

  private View viewTvRefreshList;

  @UiThread
  public BookZhuigengActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView makes the same checks as findRequiredViewAsType in two
    // steps, keeping the plain View for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across such listeners, so a
    // click that arrives before the main thread re-enables it is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lv_zhuigeng = Utils.findRequiredViewAsType(source, R.id.lv_zhuigeng, "field 'lv_zhuigeng'", ScrollRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh_list, "field 'tvRefreshList' and method 'onViewClicked'");
    target.tvRefreshList = Utils.castView(view, R.id.tv_refresh_list, "field 'tvRefreshList'", TextView.class);
    viewTvRefreshList = view;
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

    target.ivBack = null;
    target.llBg = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.lv_zhuigeng = null;
    target.tvRefreshList = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRefreshList.setOnClickListener(null);
    viewTvRefreshList = null;

    this.target = null;
  }
}

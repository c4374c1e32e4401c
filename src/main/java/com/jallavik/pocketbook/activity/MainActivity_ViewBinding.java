/*
 * Fills MainActivity's fields for the root layout, the drawer, the main container and four tabs
 * (my, find, book list, search). Each tab is a LinearLayout bound with an icon and a label. Every
 * lookup is required, so a layout missing any of these ids fails when the binder is built. No
 * listeners are set here; unbind nulls all fields and the target, and may run only once.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Within each tab the fields are filled in the same order: container, then ImageView, then
    // TextView.
    target.activity_main = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activity_main'", LinearLayout.class);
    target.ll_my = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'll_my'", LinearLayout.class);
    target.iv_my = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'iv_my'", ImageView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tv_my'", TextView.class);
    target.ll_find = Utils.findRequiredViewAsType(source, R.id.ll_find, "field 'll_find'", LinearLayout.class);
    target.iv_find = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'iv_find'", ImageView.class);
    target.tv_find = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tv_find'", TextView.class);
    target.ll_book_list = Utils.findRequiredViewAsType(source, R.id.ll_book_list, "field 'll_book_list'", LinearLayout.class);
    target.iv_book = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'iv_book'", ImageView.class);
    target.tv_book = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tv_book'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // The drawer field takes its view from the id dl_left, whose name differs from the field's.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_left, "field 'mDrawerLayout'", DrawerLayout.class);
    // main_container is the one FrameLayout in this binding.
    target.main_container = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'main_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_main = null;
    target.ll_my = null;
    target.iv_my = null;
    target.tv_my = null;
    target.ll_find = null;
    target.iv_find = null;
    target.tv_find = null;
    target.ll_book_list = null;
    target.iv_book = null;
    target.tv_book = null;
    target.ll_search = null;
    target.iv_search = null;
    target.tv_search = null;
    target.mDrawerLayout = null;
    target.main_container = null;

    // Dropping the target means the binder no longer holds the activity once unbound.
    this.target = null;
  }
}

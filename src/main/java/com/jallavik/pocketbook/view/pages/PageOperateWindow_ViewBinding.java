/*
 * Generated view binder for PageOperateWindow. The constructor looks up all eight annotated views
 * in source by id, casts each to its declared type and writes it into the target's field. unbind
 * nulls those fields and drops the target reference.
 */
package com.jallavik.pocketbook.view.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class PageOperateWindow_ViewBinding<T extends PageOperateWindow> implements Unbinder {
  protected T target;

  @UiThread
  public PageOperateWindow_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the field when the id is absent from
    // source, so binding stops if the layout lacks any of these views.
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    target.tvPurify = Utils.findRequiredViewAsType(source, R.id.tv_purify, "field 'tvPurify'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    target.tvRegular = Utils.findRequiredViewAsType(source, R.id.tv_regular, "field 'tvRegular'", TextView.class);
    target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    target.lyRegular = Utils.findRequiredViewAsType(source, R.id.ly_regular, "field 'lyRegular'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopy = null;
    target.tvReplace = null;
    target.tvPurify = null;
    target.tvShare = null;
    target.lyContent = null;
    target.tvRegular = null;
    target.tvQuit = null;
    target.lyRegular = null;
  }
}

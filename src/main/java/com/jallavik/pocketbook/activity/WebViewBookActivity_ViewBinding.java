/*
 * Binds a WebViewBookActivity's nine views into its fields and clears them again. The views are a
 * WebView, a ProgressBar, five ImageViews and two TextViews. The constructor finds each view by id
 * under source and casts it to its field's type. unbind nulls the same fields and then its own
 * target, so a second unbind throws instead of running twice.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewBookActivity_ViewBinding<T extends WebViewBookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webiew = Utils.findRequiredViewAsType(source, R.id.webiew, "field 'webiew'", WebView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_pre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'iv_pre'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webiew = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_pre = null;
    target.iv_next = null;
    target.iv_home = null;
    target.pb = null;
    target.tv_read = null;
    target.iv_share = null;

    this.target = null;
  }
}

/*
 * Binds four view fields of DownLoadActivity by id, including the RecyclerView found under
 * refresh_rv_content as mRvContent. unbind sets them to null and throws if called twice.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class DownLoadActivity_ViewBinding<T extends DownLoadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DownLoadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The id and the field have different names; the message string names the field in the error
    // raised if the view is missing or is not a RecyclerView.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.mRvContent = null;

    this.target = null;
  }
}

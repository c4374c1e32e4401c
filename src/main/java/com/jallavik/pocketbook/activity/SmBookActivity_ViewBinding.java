/*
 * Binds SmBookActivity's title, back icon, grid and empty view by id, and unbind clears them once.
 * LocalBookActivity, which extends SmBookActivity, reads tv_title, mRecylerView and mEmptyView.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class SmBookActivity_ViewBinding<T extends SmBookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SmBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // mRecylerView is a GridView here, looked up from the id recylerview.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecylerView'", GridView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.mRecylerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}

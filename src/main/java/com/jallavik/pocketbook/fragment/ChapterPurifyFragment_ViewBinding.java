/*
 * Ties the chapter-purify fragment's swipe-menu recycler view to its field and clears it on
 * unbind; the lookup throws if recycler_view is absent from the layout or has another type.
 */
package com.jallavik.pocketbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ChapterPurifyFragment_ViewBinding<T extends ChapterPurifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChapterPurifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the next throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}

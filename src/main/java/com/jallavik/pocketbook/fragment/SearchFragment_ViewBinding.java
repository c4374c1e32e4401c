/*
 * Looks up each required child view of the search fragment's layout by id and stores it in the
 * matching field of the target fragment, then sets those fields back to null on unbind. The
 * constructor has to run before the fragment reads these fields. Unbind may be called only once
 * per binding, because a second call finds the target already cleared and throws.
 */
package com.jallavik.pocketbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.FlowLayout;
import com.jallavik.pocketbook.view.MyListView;
import com.jallavik.pocketbook.view.MyScrollView;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, and
    // the error includes the given field description. Note that ll_search_bg is filled from
    // rly_search_bg as a RelativeLayout.
    target.ll_search_bg = Utils.findRequiredViewAsType(source, R.id.rly_search_bg, "field 'll_search_bg'", RelativeLayout.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.fl_hot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'fl_hot'", FlowLayout.class);
    target.lv_local = Utils.findRequiredViewAsType(source, R.id.lv_local, "field 'lv_local'", MyListView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    target.tv_search_1 = Utils.findRequiredViewAsType(source, R.id.tv_search_1, "field 'tv_search_1'", TextView.class);
    target.tv_search_method = Utils.findRequiredViewAsType(source, R.id.tv_search_method, "field 'tv_search_method'", TextView.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_search_bg = null;
    target.et_keyword = null;
    target.fl_hot = null;
    target.lv_local = null;
    target.tv_change = null;
    target.ll_clear = null;
    target.tv_search_1 = null;
    target.tv_search_method = null;
    target.iv_clear = null;
    target.sv = null;

    // Dropping the reference marks this binding as used up for the null check above.
    this.target = null;
  }
}

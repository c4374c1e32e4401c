/*
 * Binds SetActivity's title and back icon, the about row, the logout label, the update toggle with
 * its row and label, and the cache row with its label. unbind nulls all nine fields and the
 * target. No listeners are attached here.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.tv_loginOut = Utils.findRequiredViewAsType(source, R.id.tv_loginOut, "field 'tv_loginOut'", TextView.class);
    // tb_updata is a ToggleButton, the only checkable view in this binding.
    target.tb_updata = Utils.findRequiredViewAsType(source, R.id.tb_updata, "field 'tb_updata'", ToggleButton.class);
    // The cache and update rows are each a LinearLayout paired with a TextView: ll_cache with
    // tv_cache and ll_updata with tv_updata.
    target.ll_cache = Utils.findRequiredViewAsType(source, R.id.ll_cache, "field 'll_cache'", LinearLayout.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.ll_updata = Utils.findRequiredViewAsType(source, R.id.ll_updata, "field 'll_updata'", LinearLayout.class);
    target.tv_updata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tv_updata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.ll_about = null;
    target.tv_loginOut = null;
    target.tb_updata = null;
    target.ll_cache = null;
    target.tv_cache = null;
    target.ll_updata = null;
    target.tv_updata = null;

    this.target = null;
  }
}

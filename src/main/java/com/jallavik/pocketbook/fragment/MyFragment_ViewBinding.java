/*
 * Ties fifteen views of the "my" fragment to its fields, covering the icon, the login areas,
 * several texts, the row layouts and a toggle button, and clears all of them on unbind. No click
 * listeners are attached here, so the fragment wires its own handlers onto these fields after
 * binding. Each findRequiredViewAsType throws if its id is absent from the layout or the view has
 * another type.
 */
package com.jallavik.pocketbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // ll_login and ll_noLogin are bound side by side as separate layouts; the fragment decides
    // which one is used.
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.ll_help = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'll_help'", LinearLayout.class);
    target.ll_set = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'll_set'", LinearLayout.class);
    target.ll_mz = Utils.findRequiredViewAsType(source, R.id.ll_mz, "field 'll_mz'", LinearLayout.class);
    target.ll_ql = Utils.findRequiredViewAsType(source, R.id.ll_ql, "field 'll_ql'", LinearLayout.class);
    target.ll_callback = Utils.findRequiredViewAsType(source, R.id.ll_callback, "field 'll_callback'", LinearLayout.class);
    target.ll_read = Utils.findRequiredViewAsType(source, R.id.ll_read, "field 'll_read'", LinearLayout.class);
    target.ll_noLogin = Utils.findRequiredViewAsType(source, R.id.ll_noLogin, "field 'll_noLogin'", LinearLayout.class);
    // tb must be a ToggleButton in the layout, otherwise the cast check throws.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_icon = null;
    target.rl_login = null;
    target.tv_name = null;
    target.tv_wx = null;
    target.tv_qq = null;
    target.tv_title = null;
    target.ll_login = null;
    target.ll_help = null;
    target.ll_set = null;
    target.ll_mz = null;
    target.ll_ql = null;
    target.ll_callback = null;
    target.ll_read = null;
    target.ll_noLogin = null;
    target.tb = null;

    // Releases the fragment so it can be collected and marks this binding as used.
    this.target = null;
  }
}

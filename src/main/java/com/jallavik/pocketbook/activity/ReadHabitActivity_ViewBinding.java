/*
 * Butter Knife binding for ReadHabitActivity: the constructor looks up each bound view in the
 * given root and assigns it to the matching activity field, and unbind clears those fields again.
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

public class ReadHabitActivity_ViewBinding<T extends ReadHabitActivity> implements Unbinder {
  /**
   * Kept until unbind so that the fields can be cleared; it becomes null afterwards, which marks
   * the binding as released.
   */
  protected T target;

  @UiThread
  public ReadHabitActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tb_voice = Utils.findRequiredViewAsType(source, R.id.tb_voice, "field 'tb_voice'", ToggleButton.class);
    target.tb_system = Utils.findRequiredViewAsType(source, R.id.tb_system, "field 'tb_system'", ToggleButton.class);
    target.cb_dc = Utils.findRequiredViewAsType(source, R.id.cb_dc, "field 'cb_dc'", ToggleButton.class);
    target.cb_any = Utils.findRequiredViewAsType(source, R.id.cb_any, "field 'cb_any'", ToggleButton.class);
    target.tv_model = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tv_model'", TextView.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_page = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'll_page'", LinearLayout.class);
    target.ll_source = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'll_source'", LinearLayout.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.ll_updata_method = Utils.findRequiredViewAsType(source, R.id.ll_updata_method, "field 'll_updata_method'", LinearLayout.class);
    target.tv_updata_method = Utils.findRequiredViewAsType(source, R.id.tv_updata_method, "field 'tv_updata_method'", TextView.class);
    target.ll_purify = Utils.findRequiredViewAsType(source, R.id.ll_purify, "field 'll_purify'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.tb_voice = null;
    target.tb_system = null;
    target.cb_dc = null;
    target.cb_any = null;
    target.tv_model = null;
    target.ll_time = null;
    target.tv_time = null;
    target.ll_page = null;
    target.ll_source = null;
    target.tv_source = null;
    target.ll_updata_method = null;
    target.tv_updata_method = null;
    target.ll_purify = null;

    this.target = null;
  }
}

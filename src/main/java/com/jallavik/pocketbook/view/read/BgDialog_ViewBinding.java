/*
 * Assigns BgDialog's seven bound view fields by looking each id up under the given source view,
 * and nulls them again in unbind. Because BgDialog calls ButterKnife.bind(this), the source here
 * is the dialog's own content.
 */
package com.jallavik.pocketbook.view.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class BgDialog_ViewBinding<T extends BgDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BgDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the layout, and the AsType variant also
    // rejects a view of the wrong class.
    target.gv_bg = Utils.findRequiredViewAsType(source, R.id.gv_bg, "field 'gv_bg'", GridView.class);
    target.gv_text = Utils.findRequiredViewAsType(source, R.id.gv_text, "field 'gv_text'", GridView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.v_bg = Utils.findRequiredView(source, R.id.v_bg, "field 'v_bg'");
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.v_text = Utils.findRequiredView(source, R.id.v_text, "field 'v_text'");
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot: target is cleared at the end, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_bg = null;
    target.gv_text = null;
    target.ll_bg = null;
    target.v_bg = null;
    target.ll_text = null;
    target.v_text = null;
    target.ll_img = null;

    this.target = null;
  }
}

/*
 * Fills HuYanDialog's seek bar and toggle fields from the source view's ids and nulls them in
 * unbind. Each lookup throws if its view is absent or of another class.
 */
package com.jallavik.pocketbook.view.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.IosLikeToggleButton;

public class HuYanDialog_ViewBinding<T extends HuYanDialog> implements Unbinder {
  protected T target;

  @UiThread
  public HuYanDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.sb_huyan = Utils.findRequiredViewAsType(source, R.id.sb_huyan, "field 'sb_huyan'", SeekBar.class);
    target.sw_huyan = Utils.findRequiredViewAsType(source, R.id.sw_huyan, "field 'sw_huyan'", IosLikeToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding can run only once; a repeated call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sb_huyan = null;
    target.sw_huyan = null;

    this.target = null;
  }
}

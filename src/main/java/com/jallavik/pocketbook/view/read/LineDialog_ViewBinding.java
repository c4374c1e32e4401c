/*
 * Assigns the four SeekBar fields of a LineDialog target by id from the source view, and clears
 * them in unbind. Every lookup is required and type-checked, so a layout lacking any of the four
 * ids, or holding a non-SeekBar under one, fails at bind time.
 */
package com.jallavik.pocketbook.view.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class LineDialog_ViewBinding<T extends LineDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LineDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.sb_hang = Utils.findRequiredViewAsType(source, R.id.sb_hang, "field 'sb_hang'", SeekBar.class);
    target.sb_duan = Utils.findRequiredViewAsType(source, R.id.sb_duan, "field 'sb_duan'", SeekBar.class);
    target.sb_shangxia = Utils.findRequiredViewAsType(source, R.id.sb_shangxia, "field 'sb_shangxia'", SeekBar.class);
    target.sb_zuoyou = Utils.findRequiredViewAsType(source, R.id.sb_zuoyou, "field 'sb_zuoyou'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is set to null at the end of unbind, so calling it twice throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sb_hang = null;
    target.sb_duan = null;
    target.sb_shangxia = null;
    target.sb_zuoyou = null;

    this.target = null;
  }
}

/*
 * ButterKnife view binding for ReadSettingDialog: the constructor finds fifteen views by id in the
 * given source and assigns each to the matching dialog field, checking its type. unbind sets those
 * same fields back to null and drops the held dialog, so it can run only once per binding.
 */
package com.jallavik.pocketbook.view.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

/**
 * The type parameter lets one binding serve ReadSettingDialog and its subclasses; target is kept
 * only so that unbind can clear the fields.
 */
public class ReadSettingDialog_ViewBinding<T extends ReadSettingDialog> implements Unbinder {
  protected T target;

  /**
   * The source must already hold the dialog's inflated layout; findRequiredViewAsType throws when
   * an id is missing or its view has another type, naming the field in the message.
   */
  @UiThread
  public ReadSettingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each quoted string only labels the field in that error message; it plays no part in the
    // lookup.
    target.mCbBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.read_setting_cb_brightness_auto, "field 'mCbBrightnessAuto'", CheckBox.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFont'", TextView.class);
    target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
    target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
    target.cb_fan = Utils.findRequiredViewAsType(source, R.id.cb_fan, "field 'cb_fan'", CheckBox.class);
    target.read_setting_tv_more = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_more, "field 'read_setting_tv_more'", TextView.class);
    target.textStyle = Utils.findRequiredViewAsType(source, R.id.textStyle, "field 'textStyle'", TextView.class);
    target.imgDuanAdd = Utils.findRequiredViewAsType(source, R.id.img_duan_add, "field 'imgDuanAdd'", ImageView.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", RadioButton.class);
    target.radio4 = Utils.findRequiredViewAsType(source, R.id.radio4, "field 'radio4'", RadioButton.class);
    target.rgDuan = Utils.findRequiredViewAsType(source, R.id.rg_duan, "field 'rgDuan'", RadioGroup.class);
    target.mRvBg = Utils.findRequiredViewAsType(source, R.id.read_setting_rv_bg, "field 'mRvBg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so a second call fails here instead of touching
    // the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbBrightnessAuto = null;
    target.mSbBrightness = null;
    target.mTvFont = null;
    target.mTvFontMinus = null;
    target.mTvFontPlus = null;
    target.cb_fan = null;
    target.read_setting_tv_more = null;
    target.textStyle = null;
    target.imgDuanAdd = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;
    target.rgDuan = null;
    target.mRvBg = null;

    // Without this reference, the binding no longer keeps the dialog reachable.
    this.target = null;
  }
}

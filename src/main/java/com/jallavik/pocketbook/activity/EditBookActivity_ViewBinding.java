/*
 * Binds fifteen view fields of EditBookActivity by id, including text inputs, a Fresco
 * SimpleDraweeView, a MyListView, a ScrollView and a ProgressBar. unbind sets every one of them
 * back to null. No click listeners are set here, so the activity wires its own taps.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.MyListView;

public class EditBookActivity_ViewBinding<T extends EditBookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_name, tv_author and tv_introl are looked up as EditText despite the tv prefix, so the
    // activity can edit their text. A plain TextView under any of these ids would fail the type
    // check here.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", EditText.class);
    target.tv_introl = Utils.findRequiredViewAsType(source, R.id.tv_introl, "field 'tv_introl'", EditText.class);
    // SimpleDraweeView is a Fresco view, which needs Fresco to have been initialized, as
    // MyApplication does in its onCreate.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", SimpleDraweeView.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.ll_source = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'll_source'", LinearLayout.class);
    target.tv_chapter_num = Utils.findRequiredViewAsType(source, R.id.tv_chapter_num, "field 'tv_chapter_num'", TextView.class);
    // lv_cate is bound as the project's MyListView, so the layout must use that class under this
    // id.
    target.lv_cate = Utils.findRequiredViewAsType(source, R.id.lv_cate, "field 'lv_cate'", MyListView.class);
    target.ll_cate = Utils.findRequiredViewAsType(source, R.id.ll_cate, "field 'll_cate'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_right = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_introl = null;
    target.iv_img = null;
    target.ll_refresh = null;
    target.ll_source = null;
    target.tv_chapter_num = null;
    target.lv_cate = null;
    target.ll_cate = null;
    target.sv = null;
    target.pb = null;
    target.tv_source = null;

    this.target = null;
  }
}

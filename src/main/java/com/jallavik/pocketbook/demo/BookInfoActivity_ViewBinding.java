/*
 * Binds the view fields of a BookInfoActivity to views found under a source view, and clears them
 * again in unbind(). The constructor looks up each view by id with Utils.findRequiredViewAsType,
 * which fails when a view is absent or has another type, so the layout must contain every listed
 * id with a matching view class. unbind() nulls every field and then its own target reference.
 * After that the activity holds no views from this binding, and a second unbind() throws.
 */
package com.jallavik.pocketbook.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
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

public class BookInfoActivity_ViewBinding<T extends BookInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it stays set until unbind() clears it.
   */
  protected T target;

  @UiThread
  public BookInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or the view has the
    // wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Field and id names differ here: iv_edit is bound to iv_right_1, and iv_share to iv_right_2.
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'iv_edit'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'iv_share'", ImageView.class);
    // The cover view must be a SimpleDraweeView, and the chapter list a MyListView, or the lookup
    // fails.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", SimpleDraweeView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_introl = Utils.findRequiredViewAsType(source, R.id.tv_introl, "field 'tv_introl'", TextView.class);
    target.tv_updata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tv_updata'", TextView.class);
    target.tv_newChapter = Utils.findRequiredViewAsType(source, R.id.tv_newChapter, "field 'tv_newChapter'", TextView.class);
    target.tv_source_num = Utils.findRequiredViewAsType(source, R.id.tv_source_num, "field 'tv_source_num'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.lv_cate = Utils.findRequiredViewAsType(source, R.id.lv_cate, "field 'lv_cate'", MyListView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.tv_chapter_num = Utils.findRequiredViewAsType(source, R.id.tv_chapter_num, "field 'tv_chapter_num'", TextView.class);
    target.tv_paixu = Utils.findRequiredViewAsType(source, R.id.tv_paixu, "field 'tv_paixu'", TextView.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.ll_read = Utils.findRequiredViewAsType(source, R.id.ll_read, "field 'll_read'", LinearLayout.class);
    target.tv_add_book = Utils.findRequiredViewAsType(source, R.id.tv_add_book, "field 'tv_add_book'", TextView.class);
    target.ll_add_book = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'll_add_book'", LinearLayout.class);
    target.tv_zhuigeng = Utils.findRequiredViewAsType(source, R.id.tv_zhuigeng, "field 'tv_zhuigeng'", TextView.class);
    target.ll_zhuigeng = Utils.findRequiredViewAsType(source, R.id.ll_zhuigeng, "field 'll_zhuigeng'", LinearLayout.class);
    target.iv_add_book = Utils.findRequiredViewAsType(source, R.id.iv_add_book, "field 'iv_add_book'", ImageView.class);
    target.iv_zhuigeng = Utils.findRequiredViewAsType(source, R.id.iv_zhuigeng, "field 'iv_zhuigeng'", ImageView.class);
    // bannerContainer must be a FrameLayout in the layout, unlike the LinearLayout rows bound
    // around it.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    target.iv_set = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'iv_set'", ImageView.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    // The top progress bar is bound separately from pb, so the layout needs both the pb and pb_top
    // ids.
    target.pb_top = Utils.findRequiredViewAsType(source, R.id.pb_top, "field 'pb_top'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so the second call fails fast instead
    // of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view tree, so the views are no
    // longer held through this activity.
    target.tv_title = null;
    target.iv_back = null;
    target.iv_edit = null;
    target.iv_share = null;
    target.iv_img = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_introl = null;
    target.tv_updata = null;
    target.tv_newChapter = null;
    target.tv_source_num = null;
    target.tv_source = null;
    target.lv_cate = null;
    target.sv = null;
    target.tv_chapter_num = null;
    target.tv_paixu = null;
    target.ll_refresh = null;
    target.pb = null;
    target.ll_read = null;
    target.tv_add_book = null;
    target.ll_add_book = null;
    target.tv_zhuigeng = null;
    target.ll_zhuigeng = null;
    target.iv_add_book = null;
    target.iv_zhuigeng = null;
    target.bannerContainer = null;
    target.iv_set = null;
    target.tv_refresh = null;
    target.pb_top = null;

    // Cleared last, after all fields are nulled, so the check above rejects any later call.
    this.target = null;
  }
}

/*
 * Ties seven image views of the classify fragment to its fields, and sends a click on any of them
 * to the one handler target.onViewClicked, which gets the clicked view and must tell them apart
 * itself. The view behind each listener is also kept in a private field, because unbind first
 * nulls the fragment's fields and then still needs those views to detach their listeners. Clicks
 * go through ButterKnife's DebouncingOnClickListener, which drops a click that arrives before the
 * previous one has finished, so a double tap does not run the handler twice.
 */
package com.jallavik.pocketbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class BookClassifyFragment_ViewBinding<T extends BookClassifyFragment> implements Unbinder {
  protected T target;

  /**
   * One holder per bound view, kept here so unbind can remove its listener after the fragment's
   * field is nulled.
   */
  private View viewImgStype1;

  private View viewImgStype2;

  private View viewImgStype3;

  private View viewImgStype4;

  private View viewImgStype5;

  private View viewLyMenu;

  private View viewIvRight;

  @UiThread
  public BookClassifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so the exception thrown for a missing id
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.img_stype_1, "field 'imgStype1' and method 'onViewClicked'");
    // castView throws if the view with this id is not an ImageView.
    target.imgStype1 = Utils.castView(view, R.id.img_stype_1, "field 'imgStype1'", ImageView.class);
    viewImgStype1 = view;
    // Every bound view gets this same listener shape; only the view passed to onViewClicked
    // differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stype_2, "field 'imgStype2' and method 'onViewClicked'");
    target.imgStype2 = Utils.castView(view, R.id.img_stype_2, "field 'imgStype2'", ImageView.class);
    viewImgStype2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stype_3, "field 'imgStype3' and method 'onViewClicked'");
    target.imgStype3 = Utils.castView(view, R.id.img_stype_3, "field 'imgStype3'", ImageView.class);
    viewImgStype3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stype_4, "field 'imgStype4' and method 'onViewClicked'");
    target.imgStype4 = Utils.castView(view, R.id.img_stype_4, "field 'imgStype4'", ImageView.class);
    viewImgStype4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stype_5, "field 'imgStype5' and method 'onViewClicked'");
    target.imgStype5 = Utils.castView(view, R.id.img_stype_5, "field 'imgStype5'", ImageView.class);
    viewImgStype5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_menu, "field 'lyMenu' and method 'onViewClicked'");
    // The ly_menu view must be an ImageView in the layout, otherwise castView throws here.
    target.lyMenu = Utils.castView(view, R.id.ly_menu, "field 'lyMenu'", ImageView.class);
    viewLyMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgStype1 = null;
    target.imgStype2 = null;
    target.imgStype3 = null;
    target.imgStype4 = null;
    target.imgStype5 = null;
    target.lyMenu = null;
    target.ivRight = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are already
    // null.
    viewImgStype1.setOnClickListener(null);
    viewImgStype1 = null;
    viewImgStype2.setOnClickListener(null);
    viewImgStype2 = null;
    viewImgStype3.setOnClickListener(null);
    viewImgStype3 = null;
    viewImgStype4.setOnClickListener(null);
    viewImgStype4 = null;
    viewImgStype5.setOnClickListener(null);
    viewImgStype5 = null;
    viewLyMenu.setOnClickListener(null);
    viewLyMenu = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    // Releases the fragment and marks the binding as cleared.
    this.target = null;
  }
}

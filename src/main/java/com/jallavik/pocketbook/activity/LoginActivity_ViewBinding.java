/*
 * Binds LoginActivity's views by id and sends clicks on the back, register and login views to the
 * activity's single onViewClicked, passing the clicked view. The binder holds the target and the
 * three clickable views until unbind(). unbind() clears the target's fields, detaches the
 * listeners and drops its own references; calling it a second time throws.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the target's fields, so that unbind can remove
   * their listeners.
   */
  private View viewIvBack;

  private View viewTvRegister;

  private View viewTvLogin;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and the error message names the field
    // and method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTit, edtUsername and edtPwd only need their fields filled, so they are looked up and cast
    // in one call with no listener.
    target.tvTit = Utils.findRequiredViewAsType(source, R.id.tv_tit, "field 'tvTit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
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
    // A null target means unbind already ran; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTit = null;
    target.tvRegister = null;
    target.edtUsername = null;
    target.edtPwd = null;
    target.tvLogin = null;

    // Listeners are cleared before the references are dropped, so the views no longer point back
    // at the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;

    this.target = null;
  }
}

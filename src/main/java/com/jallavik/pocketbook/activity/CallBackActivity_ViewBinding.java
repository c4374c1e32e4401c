/*
 * Binds six view fields of CallBackActivity by id, among them a MaterialSpinner under nice_spinner
 * and two EditText inputs. unbind nulls them all and refuses a second call.
 */
package com.jallavik.pocketbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class CallBackActivity_ViewBinding<T extends CallBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CallBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here at bind time with the quoted field name,
    // rather than later as a null or cast error in the activity.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner, "field 'niceSpinner'", MaterialSpinner.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.niceSpinner = null;
    target.et_content = null;
    target.et_mobile = null;
    target.tv_submit = null;

    // Clearing target marks this binding as used, and the null check above turns any reuse into an
    // IllegalStateException.
    this.target = null;
  }
}

/*
 * Binds the replace dialog's original and new text inputs, the five/all radio buttons and their
 * group, and the cancel and confirm TextViews into its fields. Cancel and confirm each get a
 * debounced listener that forwards the tapped view to onViewClicked; unbind nulls the seven fields
 * and then removes both listeners.
 */
package com.jallavik.pocketbook.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;

public class ReplaceDialog_ViewBinding<T extends ReplaceDialog> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ReplaceDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain typed lookups with no listener; each throws if the id is absent or the type differs.
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.edtNewContent = Utils.findRequiredViewAsType(source, R.id.edt_new_content, "field 'edtNewContent'", EditText.class);
    target.rbFive = Utils.findRequiredViewAsType(source, R.id.rb_five, "field 'rbFive'", RadioButton.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // The same view is used twice: castView types it for the field, and the raw reference is saved
    // for unbind.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Both listeners call the same method, so the dialog must compare the passed view's id to
      // tell confirm from cancel.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtContent = null;
    target.edtNewContent = null;
    target.rbFive = null;
    target.rbAll = null;
    target.rg = null;
    target.cancel = null;
    target.confirm = null;

    // Detaches the callbacks that capture the dialog, after its fields are already null.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}

/*
 * Connects ChangePasswordActivity's fields to views found in its layout and routes taps on the
 * change_password button and the go_back image to onViewClicked. The one-argument constructor
 * searches the window's decor view. unbind reverses the work: it nulls the fields and removes both
 * click listeners.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View changePasswordView;

  private View goBackView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. Fields are assigned in this order, and the first id
   * missing from the layout throws with the quoted description naming the field.
   */
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.compareNewPassword = Utils.findRequiredViewAsType(source, R.id.compare_new_password, "field 'compareNewPassword'", EditText.class);
    // The view is looked up once, then both cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'onViewClicked'");
    target.changePassword = Utils.castView(view, R.id.change_password, "field 'changePassword'", Button.class);
    changePasswordView = view;
    // DebouncingOnClickListener filters rapid repeat taps, then passes the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEdt = null;
    target.newPassword = null;
    target.compareNewPassword = null;
    target.changePassword = null;
    target.goBack = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

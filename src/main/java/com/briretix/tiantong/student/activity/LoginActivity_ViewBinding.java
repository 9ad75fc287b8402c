/*
 * Connects LoginActivity to its layout. The constructor looks up each view by resource id, stores
 * it in the activity's fields and attaches click handlers that forward to the activity's
 * onViewClicked methods. The clickable views are also kept in the bound fields so that unbind can
 * detach their listeners later. Calls go in a fixed order: construct once, then unbind once; a
 * second unbind throws, and after unbind the activity's view fields are null.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * Raw view for the account clear icon, held only so unbind can remove its click listener; the
   * other bound fields below do the same for their views.
   */
  private View boundAccountClean;

  private View boundPasswordClean;

  private View boundDevelop;

  private View boundLoginBtn;

  private View boundPrivacySelect;

  private View boundUserAgreement;

  private View boundPrivacyPolicy;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the layout or the view has another type, so binding fails at once instead of
    // leaving a null field.
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    // The view is fetched untyped first so the same reference can be both cast into the field and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.account_clean, "field 'accountClean' and method 'onViewClicked'");
    target.accountClean = Utils.castView(view, R.id.account_clean, "field 'accountClean'", ImageView.class);
    boundAccountClean = view;
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances, so a second
    // click on any bound view that arrives before the main thread re-enables clicks is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_clean, "field 'passwordClean' and method 'onViewClicked'");
    target.passwordClean = Utils.castView(view, R.id.password_clean, "field 'passwordClean'", ImageView.class);
    boundPasswordClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.pointOutTv = Utils.findRequiredViewAsType(source, R.id.point_out_tv, "field 'pointOutTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.develop, "field 'develop' and method 'onViewClicked'");
    target.develop = Utils.castView(view, R.id.develop, "field 'develop'", TextView.class);
    boundDevelop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    boundLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, the login button calls the no-argument onViewClicked, so
        // LoginActivity must provide both overloads.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_privacy_select, "field 'iv_privacy_select' and method 'onViewClicked'");
    target.iv_privacy_select = Utils.castView(view, R.id.iv_privacy_select, "field 'iv_privacy_select'", ImageView.class);
    boundPrivacySelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onViewClicked'");
    target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    boundUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy' and method 'onViewClicked'");
    target.tv_privacy_policy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
    boundPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The check runs before anything is touched, so a second call changes no state and only
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginAccount = null;
    target.loginPassword = null;
    target.loginLayout = null;
    target.accountClean = null;
    target.passwordClean = null;
    target.logo = null;
    target.pointOutTv = null;
    target.develop = null;
    target.loginBtn = null;
    target.iv_privacy_select = null;
    target.tv_user_agreement = null;
    target.tv_privacy_policy = null;

    // Detaching the listeners drops the anonymous handlers, each of which holds the activity
    // through the captured target.
    boundAccountClean.setOnClickListener(null);
    boundAccountClean = null;
    boundPasswordClean.setOnClickListener(null);
    boundPasswordClean = null;
    boundDevelop.setOnClickListener(null);
    boundDevelop = null;
    boundLoginBtn.setOnClickListener(null);
    boundLoginBtn = null;
    boundPrivacySelect.setOnClickListener(null);
    boundPrivacySelect = null;
    boundUserAgreement.setOnClickListener(null);
    boundUserAgreement = null;
    boundPrivacyPolicy.setOnClickListener(null);
    boundPrivacyPolicy = null;
  }
}

/*
 * Finds PrivacyPolicyActivity's WebView and back button by id and makes back clicks call
 * onViewClicked through a debouncing listener. unbind releases the fields and the listener, and it
 * can run only once.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View goBackClickable;

  /**
   * Binding from the decor view requires the activity's layout to be set already.
   */
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception when the id is missing or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is nulled before the fields are cleared, a repeated unbind hits the null
    // check and throws.
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.goBack = null;

    goBackClickable.setOnClickListener(null);
    goBackClickable = null;
  }
}

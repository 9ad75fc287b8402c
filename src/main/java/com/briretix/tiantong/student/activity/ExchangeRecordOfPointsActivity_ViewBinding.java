/*
 * Binds ExchangeRecordOfPointsActivity's WebView and back button. A debounced click on the back
 * button calls onViewClicked. unbind clears both fields and the listener, and it can run only
 * once.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class ExchangeRecordOfPointsActivity_ViewBinding implements Unbinder {
  private ExchangeRecordOfPointsActivity target;

  private View goBackView;

  public ExchangeRecordOfPointsActivity_ViewBinding(ExchangeRecordOfPointsActivity target) {
    // The decor view serves as the lookup root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeRecordOfPointsActivity_ViewBinding(final ExchangeRecordOfPointsActivity target,
      View source) {
    this.target = target;

    View view;
    // The WebView is required. A missing id or another view type throws during binding.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeRecordOfPointsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    this.target = null;

    // onDestroy may already have set this field to null, and setting it again changes nothing.
    target.webView = null;
    target.goBack = null;

    // Detaching the listener drops the back button's reference to the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

/*
 * Binds MyClassActivity's WebView and back button by id under a root view, and routes debounced
 * back clicks to onViewClicked. unbind clears both fields and the listener, and throws if called a
 * second time.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class MyClassActivity_ViewBinding implements Unbinder {
  private MyClassActivity target;

  private View goBackClickable;

  /**
   * Searches the window's decor view, so setContentView must have run before this binding is
   * created.
   */
  public MyClassActivity_ViewBinding(MyClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyClassActivity_ViewBinding(final MyClassActivity target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.web_view is absent or is not a WebView.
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
    // Nulling target first makes a repeated unbind throw. Removing the listener stops the back
    // view from holding the activity.
    MyClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.goBack = null;

    goBackClickable.setOnClickListener(null);
    goBackClickable = null;
  }
}

/*
 * Fills CourseDetailsActivity's four view fields from its layout and sends taps on go_back to the
 * no-argument onViewClicked. The one-argument constructor looks up views in the window's decor
 * view. unbind nulls every field, removes the single click listener it attached, and throws if
 * called a second time.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
  private CourseDetailsActivity target;

  /**
   * Only go_back gets a listener, so it is the only view kept for unbind to detach.
   */
  private View goBackView;

  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if its id is missing from the layout,
    // so binding stops at the first absent view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped, since the target's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.frameLayout = null;
    target.title = null;
    target.goBack = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

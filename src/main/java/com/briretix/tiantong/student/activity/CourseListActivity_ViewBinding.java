/*
 * Finds the web_view inside the activity's window, or inside a given root view, and stores it in
 * CourseListActivity.webView. unbind clears the field and the stored target, so calling it a
 * second time throws IllegalStateException.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  public CourseListActivity_ViewBinding(CourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseListActivity_ViewBinding(CourseListActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}

/*
 * Finds the four views of CourseSearchActivity and assigns them to its fields. Clicks on go_back
 * and search are routed to onViewClicked. The two clickable views are also kept in fields of their
 * own, so unbind can remove their listeners after clearing the target's fields. Calling unbind
 * twice throws IllegalStateException.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class CourseSearchActivity_ViewBinding implements Unbinder {
  private CourseSearchActivity target;

  private View goBackView;

  private View searchView;

  public CourseSearchActivity_ViewBinding(CourseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener ignores a rapid repeat click. p0 is the clicked view, and
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.editText = null;
    target.search = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding references to the activity after unbind.
    goBackView.setOnClickListener(null);
    goBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

/*
 * Fills CurriculumListActivity's fields by looking each id up under source and casting the view to
 * the field's declared type. The go_back and search views are also kept here so unbind can detach
 * their listeners. unbind may run only once: it nulls the target's fields and listeners, and a
 * second call throws.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the five views and routes taps on go_back and search to onViewClicked.
 */
public class CurriculumListActivity_ViewBinding implements Unbinder {
  private CurriculumListActivity target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View goBackView;

  private View searchView;

  /**
   * Searches the whole window from the decor view, so it must be called after setContentView.
   */
  public CurriculumListActivity_ViewBinding(CurriculumListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurriculumListActivity_ViewBinding(final CurriculumListActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no go_back view.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener ignores a second tap posted in the same frame. p0 is the tapped
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CurriculumListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails on the check above.
    this.target = null;

    target.goBack = null;
    target.title = null;
    target.search = null;
    target.tabLayout = null;
    target.viewPage = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

/*
 * Connects RealTimeClassroomFragment to its layout. It looks up six views by id, stores them in
 * the fragment's fields and gives four of them debouncing click listeners that call onViewClicked.
 * unbind nulls those six fields, removes the four listeners and throws if it is called again.
 */
package com.briretix.tiantong.student.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class RealTimeClassroomFragment_ViewBinding implements Unbinder {
  private RealTimeClassroomFragment target;

  /**
   * The views that received listeners are kept here so unbind can remove those listeners.
   */
  private View timetableClick;
  private View titleClick;
  private View tvTimeClick;
  private View changeTimeClick;

  @UiThread
  public RealTimeClassroomFragment_ViewBinding(final RealTimeClassroomFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout, and the description string is used in the
    // error message.
    view = Utils.findRequiredView(source, R.id.timetable, "field 'timetable' and method 'onViewClicked'");
    target.timetable = Utils.castView(view, R.id.timetable, "field 'timetable'", ImageView.class);
    timetableClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.curriculumCount = Utils.findRequiredViewAsType(source, R.id.curriculum_count, "field 'curriculumCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", ImageView.class);
    titleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three listeners, tv_time calls the no-argument onViewClicked overload,
        // so the fragment cannot tell from the view which one was clicked.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_time, "field 'changeTime' and method 'onViewClicked'");
    target.changeTime = Utils.castView(view, R.id.change_time, "field 'changeTime'", LinearLayout.class);
    changeTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ViewPager is bound without a listener.
    target.classViewPage = Utils.findRequiredViewAsType(source, R.id.class_viewPage, "field 'classViewPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealTimeClassroomFragment target = this.target;
    // A second unbind throws here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timetable = null;
    target.curriculumCount = null;
    target.title = null;
    target.classViewPage = null;
    target.changeTime = null;
    target.tvTime = null;

    // Each listener captures the target, so it is removed from its view before the stored
    // reference is dropped.
    timetableClick.setOnClickListener(null);
    timetableClick = null;
    titleClick.setOnClickListener(null);
    titleClick = null;
    tvTimeClick.setOnClickListener(null);
    tvTimeClick = null;
    changeTimeClick.setOnClickListener(null);
    changeTimeClick = null;
  }
}

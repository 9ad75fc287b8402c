/*
 * Connects ScheduleActivity's annotated fields to the views in its layout and routes clicks on
 * three buttons to its onViewClicked. The constructor looks up each required view by id, casts it
 * to the field's type and stores it on the target. For last month, next month and back, it also
 * keeps the view and attaches a debouncing click listener. unbind reverses this: it clears every
 * target field, detaches the three listeners and drops its own references. After that, a second
 * unbind throws.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.StateLayout;

public class ScheduleActivity_ViewBinding implements Unbinder {

  private ScheduleActivity target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View lastMonthView;
  private View nextMonthView;
  private View goBackView;

  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    // ScheduleActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.last_month, "field 'lastMonth' and method 'onViewClicked'");
    target.lastMonth = Utils.castView(view, R.id.last_month, "field 'lastMonth'", ImageView.class);
    lastMonthView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onViewClicked'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tvCurrentDay, "field 'tvCurrentDay'", TextView.class);
    target.rvSchedule = Utils.findRequiredViewAsType(source, R.id.rvSchedule, "field 'rvSchedule'", RecyclerView.class);
    target.stateSchedule = Utils.findRequiredViewAsType(source, R.id.stateSchedule, "field 'stateSchedule'", StateLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    // Clearing the target first makes a second call fail here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastMonth = null;
    target.time = null;
    target.nextMonth = null;
    target.calendarView = null;
    target.calendarLayout = null;
    target.title = null;
    target.goBack = null;
    target.tvCurrentDay = null;
    target.rvSchedule = null;
    target.stateSchedule = null;

    // Removing the listeners stops the anonymous classes from keeping a reference to the activity.
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

/*
 * Fills SelectTimePeriodActivity's seven fields by looking each id up under source and casting the
 * view to TextView or ImageView as declared. Every one gets a debouncing listener that forwards
 * the tapped view to onViewClicked, and each view is also kept here so unbind can detach its
 * listener. unbind may run only once: it nulls the target's fields first, then removes the
 * listeners, and a second call throws.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

/**
 * Binds the seven views; a tap on any of them goes to onViewClicked, which switches on the id.
 */
public class SelectTimePeriodActivity_ViewBinding implements Unbinder {
  private SelectTimePeriodActivity target;

  /**
   * These seven are held only for unbind; the target's own fields point at the same views.
   */
  private View closeView;

  private View todayView;

  private View sevenDaysView;

  private View lastMonthView;

  private View startTimeView;

  private View endTimeView;

  private View tvSureView;

  /**
   * Searches the whole window from the decor view, so it must be called after setContentView.
   */
  public SelectTimePeriodActivity_ViewBinding(SelectTimePeriodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws with its description if the id is absent, or on cast if the view has
   * another type. A mismatched layout therefore fails here, at bind time.
   */
  public SelectTimePeriodActivity_ViewBinding(final SelectTimePeriodActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // p0 is the tapped view, so onViewClicked tells the seven apart by its id. A second tap posted
    // in the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.today, "field 'today' and method 'onViewClicked'");
    target.today = Utils.castView(view, R.id.today, "field 'today'", TextView.class);
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_days, "field 'sevenDays' and method 'onViewClicked'");
    target.sevenDays = Utils.castView(view, R.id.seven_days, "field 'sevenDays'", TextView.class);
    sevenDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_month, "field 'lastMonth' and method 'onViewClicked'");
    target.lastMonth = Utils.castView(view, R.id.last_month, "field 'lastMonth'", TextView.class);
    lastMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSure goes through the same handler as the other six, so its action also lives in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTimePeriodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind fails on the check above.
    this.target = null;

    target.close = null;
    target.today = null;
    target.sevenDays = null;
    target.lastMonth = null;
    target.startTime = null;
    target.endTime = null;
    target.tvSure = null;

    // With the listeners removed, later taps no longer reach onViewClicked on the released target.
    closeView.setOnClickListener(null);
    closeView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    sevenDaysView.setOnClickListener(null);
    sevenDaysView = null;
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

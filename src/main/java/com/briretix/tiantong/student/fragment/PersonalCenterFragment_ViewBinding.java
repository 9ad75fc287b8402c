/*
 * Connects PersonalCenterFragment to its inflated layout. The constructor looks up each id, casts
 * the view to the field's type and stores it in the fragment. For the nine clickable ids it also
 * installs a debouncing listener that forwards to onViewClicked and keeps that view in its own
 * field. unbind reverses all of this: it nulls the fragment's fifteen view fields, removes the
 * nine listeners and drops the target, so a second call throws.
 */
package com.briretix.tiantong.student.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as already cleared.
   */
  private PersonalCenterFragment target;

  /**
   * These fields keep the views that received listeners, so unbind can still remove the listeners
   * after the fragment's own fields are nulled.
   */
  private View headPortraitClick;
  private View myClassClick;
  private View myCollectionClick;
  private View myWeeklyReportClick;
  private View teacherSharingClick;
  private View wechatBindingClick;
  private View settingClick;
  private View messageClick;
  private View integralClick;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error. The same view serves both the field and the click
    // handler, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.head_portrait, "field 'headPortrait' and method 'onViewClicked'");
    target.headPortrait = Utils.castView(view, R.id.head_portrait, "field 'headPortrait'", ImageView.class);
    headPortraitClick = view;
    // The debouncing listener suppresses rapid repeat clicks. It passes the clicked view on, so
    // the fragment's switch can choose the case by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call, and no listener field is
    // kept for them.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_class, "field 'myClass' and method 'onViewClicked'");
    target.myClass = Utils.castView(view, R.id.my_class, "field 'myClass'", LinearLayout.class);
    myClassClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collection, "field 'myCollection' and method 'onViewClicked'");
    target.myCollection = Utils.castView(view, R.id.my_collection, "field 'myCollection'", LinearLayout.class);
    myCollectionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_weekly_report, "field 'myWeeklyReport' and method 'onViewClicked'");
    target.myWeeklyReport = Utils.castView(view, R.id.my_weekly_report, "field 'myWeeklyReport'", LinearLayout.class);
    myWeeklyReportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // user_info is bound but gets no listener, because it is not among the ids handled by
    // onViewClicked.
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.teacher_sharing, "field 'teacherSharing' and method 'onViewClicked'");
    target.teacherSharing = Utils.castView(view, R.id.teacher_sharing, "field 'teacherSharing'", RelativeLayout.class);
    teacherSharingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_binding, "field 'wechatBinding' and method 'onViewClicked'");
    target.wechatBinding = Utils.castView(view, R.id.wechat_binding, "field 'wechatBinding'", RelativeLayout.class);
    wechatBindingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    settingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'titleImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onViewClicked'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", ImageView.class);
    messageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral, "field 'integral' and method 'onViewClicked'");
    target.integral = Utils.castView(view, R.id.integral, "field 'integral'", TextView.class);
    integralClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msgCount = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msgCount'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // This guard makes a second unbind fail loudly instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so any later call hits the guard above.
    this.target = null;

    // Nulling these fields stops the fragment from keeping references to the views of its
    // destroyed layout.
    target.headPortrait = null;
    target.cardView = null;
    target.name = null;
    target.myClass = null;
    target.myCollection = null;
    target.myWeeklyReport = null;
    target.userInfo = null;
    target.teacherSharing = null;
    target.wechatBinding = null;
    target.setting = null;
    target.titleImg = null;
    target.message = null;
    target.integral = null;
    target.msgCount = null;
    target.tvSchoolName = null;

    // Each listener captures the target, so it is removed from the view itself as well as from the
    // stored field.
    headPortraitClick.setOnClickListener(null);
    headPortraitClick = null;
    myClassClick.setOnClickListener(null);
    myClassClick = null;
    myCollectionClick.setOnClickListener(null);
    myCollectionClick = null;
    myWeeklyReportClick.setOnClickListener(null);
    myWeeklyReportClick = null;
    teacherSharingClick.setOnClickListener(null);
    teacherSharingClick = null;
    wechatBindingClick.setOnClickListener(null);
    wechatBindingClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    messageClick.setOnClickListener(null);
    messageClick = null;
    integralClick.setOnClickListener(null);
    integralClick = null;
  }
}

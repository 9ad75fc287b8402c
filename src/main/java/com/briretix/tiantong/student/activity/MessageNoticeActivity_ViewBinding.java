/*
 * Wires MessageNoticeActivity's views and click handlers to a layout, then releases them, using
 * ButterKnife's Utils helpers. The constructor looks up each id under a root view and stores the
 * result in the activity's package-visible fields. It also attaches debouncing click listeners to
 * the back button, the five message-category rows and the read-all text. unbind undoes this: it
 * clears every activity field it set, then detaches each listener through the views kept in the
 * *Clickable fields. A binding can be unbound once; a second call throws.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.StateLayout;

public class MessageNoticeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MessageNoticeActivity target;

  /**
   * Each *Clickable field keeps a view that received a listener. unbind nulls the activity's
   * fields but still needs these views to remove the listeners.
   */
  private View goBackClickable;

  private View homeworkMsgClickable;

  private View integralMsgClickable;

  private View shareMsgClickable;

  private View teacherMsgClickable;

  private View otherMsgClickable;

  private View tvReadAllClickable;

  /**
   * Uses the window's decor view as the root, so the whole content tree is searched.
   * setContentView must already have run, or the required lookups fail.
   */
  public MessageNoticeActivity_ViewBinding(MessageNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. If an id is missing, or a view is of a different class than
   * asked for, Utils throws, so the layout and the activity's fields must stay in step.
   */
  public MessageNoticeActivity_ViewBinding(final MessageNoticeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message thrown when R.id.go_back is not
    // found.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackClickable = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on
    // back reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button calls the no-argument onViewClicked. The rows below call the overload
        // that takes the clicked view.
        target.onViewClicked();
      }
    });
    target.scoreRv = Utils.findRequiredViewAsType(source, R.id.scoreRv, "field 'scoreRv'", RecyclerView.class);
    target.homeworkRv = Utils.findRequiredViewAsType(source, R.id.homeworkRv, "field 'homeworkRv'", RecyclerView.class);
    target.shareRv = Utils.findRequiredViewAsType(source, R.id.shareRv, "field 'shareRv'", RecyclerView.class);
    target.teacherRv = Utils.findRequiredViewAsType(source, R.id.teacherRv, "field 'teacherRv'", RecyclerView.class);
    target.othersRv = Utils.findRequiredViewAsType(source, R.id.othersRv, "field 'othersRv'", RecyclerView.class);
    // The line1 to line5 dividers are bound as plain View, so no class check is made for them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.homeworkMsgCount = Utils.findRequiredViewAsType(source, R.id.homework_msg_count, "field 'homeworkMsgCount'", TextView.class);
    // The view is looked up once and castView checks its class. The same View object then gets the
    // listener and is kept in the matching clickable field.
    view = Utils.findRequiredView(source, R.id.homework_msg_layout, "field 'homeworkMsgLayout' and method 'onViewClicked'");
    target.homeworkMsgLayout = Utils.castView(view, R.id.homework_msg_layout, "field 'homeworkMsgLayout'", RelativeLayout.class);
    homeworkMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 hands the clicked view to the activity, so one onViewClicked(View) method
        // serves all six views that use this overload.
        target.onViewClicked(p0);
      }
    });
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.integralMsgCount = Utils.findRequiredViewAsType(source, R.id.integral_msg_count, "field 'integralMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integral_msg_layout, "field 'integralMsgLayout' and method 'onViewClicked'");
    target.integralMsgLayout = Utils.castView(view, R.id.integral_msg_layout, "field 'integralMsgLayout'", RelativeLayout.class);
    integralMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.shareMsgCount = Utils.findRequiredViewAsType(source, R.id.share_msg_count, "field 'shareMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_msg_layout, "field 'shareMsgLayout' and method 'onViewClicked'");
    target.shareMsgLayout = Utils.castView(view, R.id.share_msg_layout, "field 'shareMsgLayout'", RelativeLayout.class);
    shareMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.teacherMsgCount = Utils.findRequiredViewAsType(source, R.id.teacher_msg_count, "field 'teacherMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teacher_msg_layout, "field 'teacherMsgLayout' and method 'onViewClicked'");
    target.teacherMsgLayout = Utils.castView(view, R.id.teacher_msg_layout, "field 'teacherMsgLayout'", RelativeLayout.class);
    teacherMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.otherMsgCount = Utils.findRequiredViewAsType(source, R.id.other_msg_count, "field 'otherMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_msg_layout, "field 'otherMsgLayout' and method 'onViewClicked'");
    target.otherMsgLayout = Utils.castView(view, R.id.other_msg_layout, "field 'otherMsgLayout'", RelativeLayout.class);
    otherMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvHomework = Utils.findRequiredViewAsType(source, R.id.tvHomework, "field 'tvHomework'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tvTeacher, "field 'tvTeacher'", TextView.class);
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tvOthers, "field 'tvOthers'", TextView.class);
    // tvReadAll follows the same pattern as the rows and reaches the same onViewClicked(View)
    // handler.
    view = Utils.findRequiredView(source, R.id.tvReadAll, "field 'tvReadAll' and method 'onViewClicked'");
    target.tvReadAll = Utils.castView(view, R.id.tvReadAll, "field 'tvReadAll'", TextView.class);
    tvReadAllClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // StateLayout is an app view class. This line only finds it and checks its type.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", StateLayout.class);
  }

  /**
   * Copies target to a local and nulls the field before clearing anything. A second unbind then
   * finds null and throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    MessageNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once the binding is
    // released.
    target.goBack = null;
    target.scoreRv = null;
    target.homeworkRv = null;
    target.shareRv = null;
    target.teacherRv = null;
    target.othersRv = null;
    target.line1 = null;
    target.homeworkMsgCount = null;
    target.homeworkMsgLayout = null;
    target.line2 = null;
    target.integralMsgCount = null;
    target.integralMsgLayout = null;
    target.line3 = null;
    target.shareMsgCount = null;
    target.shareMsgLayout = null;
    target.line4 = null;
    target.teacherMsgCount = null;
    target.teacherMsgLayout = null;
    target.line5 = null;
    target.otherMsgCount = null;
    target.otherMsgLayout = null;
    target.title = null;
    target.tvScore = null;
    target.tvHomework = null;
    target.tvShare = null;
    target.tvTeacher = null;
    target.tvOthers = null;
    target.tvReadAll = null;
    target.stateLayout = null;

    // Each listener captures target, so removing the listeners breaks the chain from view to
    // listener to activity.
    goBackClickable.setOnClickListener(null);
    goBackClickable = null;
    homeworkMsgClickable.setOnClickListener(null);
    homeworkMsgClickable = null;
    integralMsgClickable.setOnClickListener(null);
    integralMsgClickable = null;
    shareMsgClickable.setOnClickListener(null);
    shareMsgClickable = null;
    teacherMsgClickable.setOnClickListener(null);
    teacherMsgClickable = null;
    otherMsgClickable.setOnClickListener(null);
    otherMsgClickable = null;
    tvReadAllClickable.setOnClickListener(null);
    tvReadAllClickable = null;
  }
}

/*
 * Wires the views of EvaluationDetailsActivity. The constructor looks up each required view by id
 * in the source view, casts it and writes it into the activity's fields. It also puts a debouncing
 * click listener on the back button that calls onViewClicked. unbind clears those fields and the
 * listener, and it can run only once.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.StarView;

public class EvaluationDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private EvaluationDetailsActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View goBackView;

  public EvaluationDetailsActivity_ViewBinding(EvaluationDetailsActivity target) {
    // Uses the window's decor view as the root for lookups, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationDetailsActivity_ViewBinding(final EvaluationDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, and throws if the view is missing
    // or of another type.
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvAssistantName = Utils.findRequiredViewAsType(source, R.id.tv_assistant_name, "field 'mTvAssistantName'", TextView.class);
    target.mTvTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_conetent, "field 'mTvTeacherContent'", TextView.class);
    target.mTvAssistantContent = Utils.findRequiredViewAsType(source, R.id.tv_assitant_content, "field 'mTvAssistantContent'", TextView.class);
    target.mStarTeacher = Utils.findRequiredViewAsType(source, R.id.sv_teacher, "field 'mStarTeacher'", StarView.class);
    target.mStarAssistant = Utils.findRequiredViewAsType(source, R.id.sv_assistant, "field 'mStarAssistant'", StarView.class);
    target.mClTeacher = Utils.findRequiredViewAsType(source, R.id.cl_teacher, "field 'mClTeacher'", ConstraintLayout.class);
    target.mClAssistant = Utils.findRequiredViewAsType(source, R.id.cl_assistant, "field 'mClAssistant'", ConstraintLayout.class);
    target.tv_teacher_time = Utils.findRequiredViewAsType(source, R.id.tv_teacher_time, "field 'tv_teacher_time'", TextView.class);
    target.tv_assistant_time = Utils.findRequiredViewAsType(source, R.id.tv_assistant_time, "field 'tv_assistant_time'", TextView.class);
  }

  @Override
  public void unbind() {
    EvaluationDetailsActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.mTvTeacherName = null;
    target.mTvAssistantName = null;
    target.mTvTeacherContent = null;
    target.mTvAssistantContent = null;
    target.mStarTeacher = null;
    target.mStarAssistant = null;
    target.mClTeacher = null;
    target.mClAssistant = null;
    target.tv_teacher_time = null;
    target.tv_assistant_time = null;

    // Removing the listener drops the view's reference to the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

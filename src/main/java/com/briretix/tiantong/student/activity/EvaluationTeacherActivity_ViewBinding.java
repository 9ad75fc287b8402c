/*
 * Binds EvaluationTeacherActivity's back button and its two RateViews. Clicks on back and on
 * submit both go to onViewClicked(View), which receives the clicked view so the activity can
 * switch on its id. unbind clears the fields and both listeners, and it can run only once.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.RateView;

public class EvaluationTeacherActivity_ViewBinding implements Unbinder {
  private EvaluationTeacherActivity target;

  private View goBackView;

  /**
   * The submit view has no field in the activity. It is kept here only so unbind can detach its
   * listener.
   */
  private View tvSubmitView;

  public EvaluationTeacherActivity_ViewBinding(EvaluationTeacherActivity target) {
    // The decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationTeacherActivity_ViewBinding(final EvaluationTeacherActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'mRvTeacher'", RateView.class);
    target.mRvAssistant = Utils.findRequiredViewAsType(source, R.id.rv_assistant, "field 'mRvAssistant'", RateView.class);
    // The description names only the method, because submit is bound for clicks and not stored in
    // a field.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluationTeacherActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.mRvTeacher = null;
    target.mRvAssistant = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
    // Both listeners are removed so neither button keeps a reference to the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

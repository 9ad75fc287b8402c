/*
 * A ButterKnife binder: the constructor fills target.recyclerView from source, and unbind clears
 * it once.
 */
package com.briretix.tiantong.student.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

/**
 * Binds the list view by id. findRequiredViewAsType fails if it is missing or has a different
 * type.
 */
public class CurriculumFragment_ViewBinding implements Unbinder {
  private CurriculumFragment target;

  public CurriculumFragment_ViewBinding(CurriculumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CurriculumFragment target = this.target;
    // A second unbind throws, because the first one nulled target; the fragment is held only until
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the view after unbinding.
    target.recyclerView = null;
  }
}

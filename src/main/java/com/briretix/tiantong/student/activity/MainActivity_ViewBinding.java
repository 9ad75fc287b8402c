/*
 * Fills MainActivity's six view fields from the layout by id, throwing IllegalStateException if
 * any view is missing or of the wrong type, and clears them again in unbind; no listeners are
 * attached here.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", RadioButton.class);
    target.classroom = Utils.findRequiredViewAsType(source, R.id.classroom, "field 'classroom'", RadioButton.class);
    target.shop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shop'", RadioButton.class);
    target.my = Utils.findRequiredViewAsType(source, R.id.my, "field 'my'", RadioButton.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", RadioGroup.class);
  }

  /**
   * A second call throws, since the cleared target field marks the bindings as already released.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.home = null;
    target.classroom = null;
    target.shop = null;
    target.my = null;
    target.navigation = null;
  }
}

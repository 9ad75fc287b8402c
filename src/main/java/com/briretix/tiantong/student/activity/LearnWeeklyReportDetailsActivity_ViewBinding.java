/*
 * Wires LearnWeeklyReportDetailsActivity's views by id. The constructor fills webView and goBack
 * from the decor view, or from a given root, and routes go_back taps to onViewClicked. unbind
 * undoes all of this once.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class LearnWeeklyReportDetailsActivity_ViewBinding implements Unbinder {
  private LearnWeeklyReportDetailsActivity target;

  private View goBackView;

  public LearnWeeklyReportDetailsActivity_ViewBinding(LearnWeeklyReportDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearnWeeklyReportDetailsActivity_ViewBinding(final LearnWeeklyReportDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails at bind time, and the error names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // Debouncing collapses rapid repeated taps, so finish is not triggered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LearnWeeklyReportDetailsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.goBack = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

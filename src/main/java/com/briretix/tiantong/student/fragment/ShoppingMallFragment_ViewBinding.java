/*
 * Connects the fragment's view fields and its shared click handler to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each id and casts it to the field's
 * type. For the four clickable views it also keeps the view and sets a debouncing listener that
 * calls onViewClicked. unbind clears the fields and those listeners.
 */
package com.briretix.tiantong.student.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class ShoppingMallFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is why a second unbind throws.
   */
  private ShoppingMallFragment target;

  private View duiHuanJiLuView;

  private View tvMaterialObjectView;

  private View tvCouponView;

  private View tvCourseBagView;

  public ShoppingMallFragment_ViewBinding(final ShoppingMallFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw an exception naming the field when the id is missing or the
    // view has another type, so the layout and the fields must match.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dui_huan_ji_lu, "field 'duiHuanJiLu' and method 'onViewClicked'");
    target.duiHuanJiLu = Utils.castView(view, R.id.dui_huan_ji_lu, "field 'duiHuanJiLu'", ImageView.class);
    duiHuanJiLuView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
    // handling one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMaterialObject, "field 'tvMaterialObject' and method 'onViewClicked'");
    target.tvMaterialObject = Utils.castView(view, R.id.tvMaterialObject, "field 'tvMaterialObject'", TextView.class);
    tvMaterialObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon' and method 'onViewClicked'");
    target.tvCoupon = Utils.castView(view, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    tvCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCourseBag, "field 'tvCourseBag' and method 'onViewClicked'");
    target.tvCourseBag = Utils.castView(view, R.id.tvCourseBag, "field 'tvCourseBag'", TextView.class);
    tvCourseBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingMallFragment target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duiHuanJiLu = null;
    target.tvMaterialObject = null;
    target.tvCoupon = null;
    target.tvCourseBag = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    duiHuanJiLuView.setOnClickListener(null);
    duiHuanJiLuView = null;
    tvMaterialObjectView.setOnClickListener(null);
    tvMaterialObjectView = null;
    tvCouponView.setOnClickListener(null);
    tvCouponView = null;
    tvCourseBagView.setOnClickListener(null);
    tvCourseBagView = null;
  }
}

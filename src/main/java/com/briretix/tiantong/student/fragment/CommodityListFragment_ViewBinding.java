/*
 * Links the three view fields of CommodityListFragment to views found by id in the layout inflated
 * in onCreateView, and clears them again on unbind. Utils.findRequiredViewAsType throws when a
 * view is missing or has the wrong type, so the layout must contain swipe, recyclerView and state.
 */
package com.briretix.tiantong.student.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommodityListFragment_ViewBinding implements Unbinder {
  private CommodityListFragment target;

  public CommodityListFragment_ViewBinding(CommodityListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    CommodityListFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.stateLayout = null;
  }
}

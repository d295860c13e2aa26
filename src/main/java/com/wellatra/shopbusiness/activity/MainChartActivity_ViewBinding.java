/*
 * Fills the four chart tile fields of a MainChartActivity by a required lookup of each ID in the
 * source view, cast to ChartItemView. unbind clears the four tile fields and then the target, so
 * the activity must not use the tiles after that.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.ChartItemView;

public class MainChartActivity_ViewBinding<T extends MainChartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.civ_revenue = Utils.findRequiredViewAsType(source, R.id.civ_revenue, "field 'civ_revenue'", ChartItemView.class);
    target.civ_order = Utils.findRequiredViewAsType(source, R.id.civ_order, "field 'civ_order'", ChartItemView.class);
    target.civ_flow = Utils.findRequiredViewAsType(source, R.id.civ_flow, "field 'civ_flow'", ChartItemView.class);
    target.civ_account = Utils.findRequiredViewAsType(source, R.id.civ_account, "field 'civ_account'", ChartItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ_revenue = null;
    target.civ_order = null;
    target.civ_flow = null;
    target.civ_account = null;

    this.target = null;
  }
}

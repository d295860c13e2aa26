/*
 * Connects OrderChartActivity's view fields to the views of an inflated layout. The constructor
 * looks up each view by id in source, checks its type and assigns it to the matching field of
 * target. unbind sets all those fields to null and forgets target, so a second unbind throws. The
 * fields it writes must stay accessible from this package.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.ChartView;

public class OrderChartActivity_ViewBinding<T extends OrderChartActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it is null after unbind.
   */
  protected T target;

  @UiThread
  public OrderChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another class, and names the
    // field in its message. The layout must therefore contain every one of these ids.
    target.tv_queryWeek = Utils.findRequiredViewAsType(source, R.id.tv_queryWeek, "field 'tv_queryWeek'", TextView.class);
    target.tv_queryMonth = Utils.findRequiredViewAsType(source, R.id.tv_queryMonth, "field 'tv_queryMonth'", TextView.class);
    target.tv_querySelectDate = Utils.findRequiredViewAsType(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'", TextView.class);
    target.tv_chartDate = Utils.findRequiredViewAsType(source, R.id.tv_chartDate, "field 'tv_chartDate'", TextView.class);
    target.tv_chartPlaceOrderPeopNum = Utils.findRequiredViewAsType(source, R.id.tv_chartPlaceOrderPeopNum, "field 'tv_chartPlaceOrderPeopNum'", TextView.class);
    target.tv_chartPayOrder = Utils.findRequiredViewAsType(source, R.id.tv_chartPayOrder, "field 'tv_chartPayOrder'", TextView.class);
    target.tv_chartPayPeopNum = Utils.findRequiredViewAsType(source, R.id.tv_chartPayPeopNum, "field 'tv_chartPayPeopNum'", TextView.class);
    target.cv_order = Utils.findRequiredViewAsType(source, R.id.cv_order, "field 'cv_order'", ChartView.class);
    target.tv_placeOrderPeopNum = Utils.findRequiredViewAsType(source, R.id.tv_placeOrderPeopNum, "field 'tv_placeOrderPeopNum'", TextView.class);
    target.tv_payOrder = Utils.findRequiredViewAsType(source, R.id.tv_payOrder, "field 'tv_payOrder'", TextView.class);
    target.tv_payPeopNum = Utils.findRequiredViewAsType(source, R.id.tv_payPeopNum, "field 'tv_payPeopNum'", TextView.class);
    target.iv_placeOrderPeopNumToggle = Utils.findRequiredViewAsType(source, R.id.iv_placeOrderPeopNumToggle, "field 'iv_placeOrderPeopNumToggle'", ImageView.class);
    target.iv_payOrderToggle = Utils.findRequiredViewAsType(source, R.id.iv_payOrderToggle, "field 'iv_payOrderToggle'", ImageView.class);
    target.iv_payPeopNumToggle = Utils.findRequiredViewAsType(source, R.id.iv_payPeopNumToggle, "field 'iv_payPeopNumToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, so the views can be
    // released together with the layout.
    target.tv_queryWeek = null;
    target.tv_queryMonth = null;
    target.tv_querySelectDate = null;
    target.tv_chartDate = null;
    target.tv_chartPlaceOrderPeopNum = null;
    target.tv_chartPayOrder = null;
    target.tv_chartPayPeopNum = null;
    target.cv_order = null;
    target.tv_placeOrderPeopNum = null;
    target.tv_payOrder = null;
    target.tv_payPeopNum = null;
    target.iv_placeOrderPeopNumToggle = null;
    target.iv_payOrderToggle = null;
    target.iv_payPeopNumToggle = null;

    // Cleared last, so a later unbind hits the check above.
    this.target = null;
  }
}

/*
 * Looks up each view of an order's bottom row by id inside the given root and stores it in the
 * matching field of the BottomViewHolder; unbind later nulls those same fields. The constructor
 * must run before the holder's fields are read, and unbind may run only once per binding object.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class ShopOrderAdapter$BottomViewHolder_ViewBinding<T extends ShopOrderAdapter.BottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopOrderAdapter$BottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view is not of the requested class, so the row layout must contain all eight ids.
    target.orderPropertyTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_property, "field 'orderPropertyTextView'", TextView.class);
    target.orderPayMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'orderPayMoneyTextView'", TextView.class);
    target.deliveryButton = Utils.findRequiredViewAsType(source, R.id.button_delivery, "field 'deliveryButton'", TextView.class);
    target.dealLogisticsButton = Utils.findRequiredViewAsType(source, R.id.button_deal_logistics, "field 'dealLogisticsButton'", TextView.class);
    target.logisticsButton = Utils.findRequiredViewAsType(source, R.id.button_logistics, "field 'logisticsButton'", TextView.class);
    target.changepriceButton = Utils.findRequiredViewAsType(source, R.id.button_changeprice, "field 'changepriceButton'", TextView.class);
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'operationLl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderPropertyTextView = null;
    target.orderPayMoneyTextView = null;
    target.deliveryButton = null;
    target.dealLogisticsButton = null;
    target.logisticsButton = null;
    target.changepriceButton = null;
    target.operationLl = null;
    target.lineView = null;

    this.target = null;
  }
}

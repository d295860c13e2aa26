/*
 * Wires the eight views of an order's bottom row into a BottomViewHolder and lets them go again.
 * The constructor looks up each view by resource id inside the source view and stores it in the
 * target's matching field. The lookup helpers throw if a view is missing or has another type.
 * unbind clears every field and then drops the target, so a binding can be released only once.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class OrderListAdapter$BottomViewHolder_ViewBinding<T extends OrderListAdapter.BottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListAdapter$BottomViewHolder_ViewBinding(T target, View source) {
    // The target is kept so unbind can later clear the same holder's fields.
    this.target = target;

    target.orderPropertyTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_property, "field 'orderPropertyTextView'", TextView.class);
    target.orderPayMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'orderPayMoneyTextView'", TextView.class);
    target.deliveryButton = Utils.findRequiredViewAsType(source, R.id.button_delivery, "field 'deliveryButton'", TextView.class);
    target.dealLogisticsButton = Utils.findRequiredViewAsType(source, R.id.button_deal_logistics, "field 'dealLogisticsButton'", TextView.class);
    target.logisticsButton = Utils.findRequiredViewAsType(source, R.id.button_logistics, "field 'logisticsButton'", TextView.class);
    target.changePriceButton = Utils.findRequiredViewAsType(source, R.id.button_changeprice, "field 'changePriceButton'", TextView.class);
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'operationLl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderPropertyTextView = null;
    target.orderPayMoneyTextView = null;
    target.deliveryButton = null;
    target.dealLogisticsButton = null;
    target.logisticsButton = null;
    target.changePriceButton = null;
    target.operationLl = null;
    target.lineView = null;

    this.target = null;
  }
}

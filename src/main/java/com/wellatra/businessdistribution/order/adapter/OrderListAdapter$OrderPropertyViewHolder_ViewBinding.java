/*
 * Looks up seven views of an order summary row and stores them in an
 * OrderListAdapter.OrderPropertyViewHolder. unbind later nulls the same fields and rejects a
 * second call.
 */
package com.wellatra.businessdistribution.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

public class OrderListAdapter$OrderPropertyViewHolder_ViewBinding<T extends OrderListAdapter.OrderPropertyViewHolder> implements Unbinder {
  /**
   * The holder being filled; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public OrderListAdapter$OrderPropertyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup that finds no view for the id, or a view of the wrong class, fails with an
    // exception naming the quoted field.
    target.orderPropertyTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_property, "field 'orderPropertyTextView'", TextView.class);
    target.orderPayMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'orderPayMoneyTextView'", TextView.class);
    // The three buttons are only required to be TextViews, so a Button in the layout also passes,
    // since Button extends TextView.
    target.deliveryButton = Utils.findRequiredViewAsType(source, R.id.button_delivery, "field 'deliveryButton'", TextView.class);
    target.logisticsButton = Utils.findRequiredViewAsType(source, R.id.button_logistics, "field 'logisticsButton'", TextView.class);
    target.changepriceButton = Utils.findRequiredViewAsType(source, R.id.button_changeprice, "field 'changepriceButton'", TextView.class);
    // operationLl must be a LinearLayout.
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'operationLl'", LinearLayout.class);
    // lineView is only required to exist.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, because target is null from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderPropertyTextView = null;
    target.orderPayMoneyTextView = null;
    target.deliveryButton = null;
    target.logisticsButton = null;
    target.changepriceButton = null;
    target.operationLl = null;
    target.lineView = null;

    // Nulled after the fields, so any later call hits the check above.
    this.target = null;
  }
}

/*
 * Fills the date and status fields of an order header's TopViewHolder from the header view, and
 * clears them again on unbind.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class OrderListAdapter$TopViewHolder_ViewBinding<T extends OrderListAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListAdapter$TopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'orderDateTextView'", TextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'orderStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderDateTextView = null;
    target.orderStatusTextView = null;

    this.target = null;
  }
}

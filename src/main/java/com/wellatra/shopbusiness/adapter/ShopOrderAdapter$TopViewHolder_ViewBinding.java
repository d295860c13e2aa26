/*
 * Binds the date and status text views of an order's header row into a TopViewHolder and, on
 * unbind, nulls both fields and the stored target; a second unbind throws IllegalStateException.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class ShopOrderAdapter$TopViewHolder_ViewBinding<T extends ShopOrderAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopOrderAdapter$TopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required: a missing id or a view that is not a TextView makes the constructor
    // throw.
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'orderDateTextView'", TextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'orderStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderDateTextView = null;
    target.orderStatusTextView = null;

    this.target = null;
  }
}

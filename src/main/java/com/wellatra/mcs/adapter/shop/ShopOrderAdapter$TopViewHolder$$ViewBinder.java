/*
 * Binds a TopViewHolder to the order date and status text views of an inflated group row by id,
 * failing with the quoted field name if either is absent; unbind clears both fields.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class ShopOrderAdapter$TopViewHolder$$ViewBinder<T extends ShopOrderAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_order_date, "field 'orderDateTextView'");
    target.orderDateTextView = finder.castView(view, R.id.textview_order_date, "field 'orderDateTextView'");
    view = finder.findRequiredView(source, R.id.textview_status, "field 'orderStatusTextView'");
    target.orderStatusTextView = finder.castView(view, R.id.textview_status, "field 'orderStatusTextView'");
  }

  /**
   * Clearing the fields releases the holder's hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.orderDateTextView = null;
    target.orderStatusTextView = null;
  }
}

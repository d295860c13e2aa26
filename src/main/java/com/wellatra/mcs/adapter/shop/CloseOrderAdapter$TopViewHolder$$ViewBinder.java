/*
 * Fills the date and status text fields of an order header holder with views found by id, and
 * nulls both in unbind; a missing id makes findRequiredView fail with the quoted field name.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class CloseOrderAdapter$TopViewHolder$$ViewBinder<T extends CloseOrderAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_order_date, "field 'orderDateTextView'");
    target.orderDateTextView = finder.castView(view, R.id.textview_order_date, "field 'orderDateTextView'");
    view = finder.findRequiredView(source, R.id.textview_status, "field 'orderStatusTextView'");
    target.orderStatusTextView = finder.castView(view, R.id.textview_status, "field 'orderStatusTextView'");
  }

  /**
   * Clears both fields set by bind.
   */
  @Override public void unbind(T target) {
    target.orderDateTextView = null;
    target.orderStatusTextView = null;
  }
}

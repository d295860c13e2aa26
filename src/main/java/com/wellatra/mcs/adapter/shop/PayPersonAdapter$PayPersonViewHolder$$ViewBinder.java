/*
 * Connects the five TextViews of a PayPersonViewHolder to their views in a row layout and releases
 * them again. bind looks up each id in the source through the finder as a required view, casts it
 * and stores it in the matching field. The quoted field name goes into the error message if a view
 * is missing. unbind sets the same five fields back to null.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class PayPersonAdapter$PayPersonViewHolder$$ViewBinder<T extends PayPersonAdapter.PayPersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast of the same view into the field, and the single view local
    // is reused for all five.
    view = finder.findRequiredView(source, R.id.textview_pay_money, "field 'payMoneyTextView'");
    target.payMoneyTextView = finder.castView(view, R.id.textview_pay_money, "field 'payMoneyTextView'");
    view = finder.findRequiredView(source, R.id.textview_pay_type, "field 'payTypeTextView'");
    target.payTypeTextView = finder.castView(view, R.id.textview_pay_type, "field 'payTypeTextView'");
    view = finder.findRequiredView(source, R.id.textview_pay_date, "field 'payDateTextView'");
    target.payDateTextView = finder.castView(view, R.id.textview_pay_date, "field 'payDateTextView'");
    view = finder.findRequiredView(source, R.id.textview_pay_order_number, "field 'payOrderNumberTextView'");
    target.payOrderNumberTextView = finder.castView(view, R.id.textview_pay_order_number, "field 'payOrderNumberTextView'");
    view = finder.findRequiredView(source, R.id.textview_merchant_order_number, "field 'merchantOrderNumberTextView'");
    target.merchantOrderNumberTextView = finder.castView(view, R.id.textview_merchant_order_number, "field 'merchantOrderNumberTextView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views, so they no longer
    // point into a layout that has been released.
    target.payMoneyTextView = null;
    target.payTypeTextView = null;
    target.payDateTextView = null;
    target.payOrderNumberTextView = null;
    target.merchantOrderNumberTextView = null;
  }
}

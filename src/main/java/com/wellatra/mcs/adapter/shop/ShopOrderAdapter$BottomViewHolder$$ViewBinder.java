/*
 * Connects a BottomViewHolder to the views of one inflated bottom order row. bind looks up each
 * required view by resource id in the source and stores it on the holder, cast to the field's
 * type. unbind sets the same eight fields back to null. ButterKnife.bind on a BottomViewHolder
 * reaches this binder, so this field list must match the holder's @Bind fields.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class ShopOrderAdapter$BottomViewHolder$$ViewBinder<T extends ShopOrderAdapter.BottomViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when its id is absent
   * from the source, so a layout lacking any of these ids cannot bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_order_property, "field 'orderPropertyTextView'");
    target.orderPropertyTextView = finder.castView(view, R.id.textview_order_property, "field 'orderPropertyTextView'");
    view = finder.findRequiredView(source, R.id.textview_pay_money, "field 'orderPayMoneyTextView'");
    target.orderPayMoneyTextView = finder.castView(view, R.id.textview_pay_money, "field 'orderPayMoneyTextView'");
    view = finder.findRequiredView(source, R.id.button_delivery, "field 'deliveryButton'");
    target.deliveryButton = finder.castView(view, R.id.button_delivery, "field 'deliveryButton'");
    view = finder.findRequiredView(source, R.id.button_comments, "field 'commentsButton'");
    target.commentsButton = finder.castView(view, R.id.button_comments, "field 'commentsButton'");
    view = finder.findRequiredView(source, R.id.button_logistics, "field 'logisticsButton'");
    target.logisticsButton = finder.castView(view, R.id.button_logistics, "field 'logisticsButton'");
    view = finder.findRequiredView(source, R.id.button_changeprice, "field 'changepriceButton'");
    target.changepriceButton = finder.castView(view, R.id.button_changeprice, "field 'changepriceButton'");
    view = finder.findRequiredView(source, R.id.ll_operation, "field 'operationLl'");
    target.operationLl = finder.castView(view, R.id.ll_operation, "field 'operationLl'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  /**
   * Dropping the references stops the holder from pointing at views of a discarded row.
   */
  @Override public void unbind(T target) {
    target.orderPropertyTextView = null;
    target.orderPayMoneyTextView = null;
    target.deliveryButton = null;
    target.commentsButton = null;
    target.logisticsButton = null;
    target.changepriceButton = null;
    target.operationLl = null;
    target.lineView = null;
  }
}

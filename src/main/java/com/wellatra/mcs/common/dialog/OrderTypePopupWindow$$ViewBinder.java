/*
 * Wires the order-type popup's views to its fields and clicks. bind looks up each required view in
 * the source by ID and stores four cell layouts in the target's fields. Clicks on those four
 * cells, plus the ll_order_type container, are routed to the single target.onItemClick handler
 * through debouncing listeners. unbind clears the four fields but leaves the listeners on the
 * views.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class OrderTypePopupWindow$$ViewBinder<T extends OrderTypePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the ID is absent, so the layout
    // must contain all five IDs used here.
    view = finder.findRequiredView(source, R.id.celllayout_all_order, "field 'mAllOrderCl' and method 'onItemClick'");
    target.mAllOrderCl = finder.castView(view, R.id.celllayout_all_order, "field 'mAllOrderCl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.celllayout_applet_order, "field 'mAppletOrderCl' and method 'onItemClick'");
    target.mAppletOrderCl = finder.castView(view, R.id.celllayout_applet_order, "field 'mAppletOrderCl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.celllayout_shop_order, "field 'mShopOrderCl' and method 'onItemClick'");
    target.mShopOrderCl = finder.castView(view, R.id.celllayout_shop_order, "field 'mShopOrderCl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.celllayout_distribution_order, "field 'mDistributionOrderCl' and method 'onItemClick'");
    target.mDistributionOrderCl = finder.castView(view, R.id.celllayout_distribution_order, "field 'mDistributionOrderCl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The container gets a listener but no field, and onItemClick treats its ID as the blank-area
    // case.
    view = finder.findRequiredView(source, R.id.ll_order_type, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Only the four stored fields are cleared, because the container never had a field.
   */
  @Override public void unbind(T target) {
    target.mAllOrderCl = null;
    target.mAppletOrderCl = null;
    target.mShopOrderCl = null;
    target.mDistributionOrderCl = null;
  }
}

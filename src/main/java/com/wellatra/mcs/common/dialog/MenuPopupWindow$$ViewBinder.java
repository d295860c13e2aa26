/*
 * Binds the order-type popup's two CellLayout fields and its clicks when ButterKnife.bind runs.
 * Both cells are stored on the target and, like the ll_order_type view, send clicks to onItemClick
 * through a DebouncingOnClickListener. findRequiredView fails if any id is missing from the
 * layout. unbind clears only the two stored fields; the listeners stay attached to the views.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class MenuPopupWindow$$ViewBinder<T extends com.wellatra.mcs.common.dialog.MenuPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.ll_order_type, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mShopOrderCl = null;
    target.mDistributionOrderCl = null;
  }
}

/*
 * Wires MenuPopupWindow to its inflated layout: the constructor looks up the two CellLayout rows
 * and the ll_order_type view, stores the rows in the popup's fields, and routes clicks on all
 * three to onItemClick through debounced listeners. The clicked views are kept here so unbind can
 * detach their listeners. unbind clears the popup's fields, then the listeners, then target, and a
 * second call throws IllegalStateException.
 */
package com.wellatra.shopbusiness.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

public class MenuPopupWindow_ViewBinding<T extends MenuPopupWindow> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  private View shopOrderView;

  private View distributionOrderView;

  private View typeView;

  @UiThread
  public MenuPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if source lacks the id,
    // so the layout must hold all three ids.
    view = Utils.findRequiredView(source, R.id.celllayout_shop_order, "field 'mShopOrderCl' and method 'onItemClick'");
    target.mShopOrderCl = Utils.castView(view, R.id.celllayout_shop_order, "field 'mShopOrderCl'", CellLayout.class);
    shopOrderView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onItemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.celllayout_distribution_order, "field 'mDistributionOrderCl' and method 'onItemClick'");
    target.mDistributionOrderCl = Utils.castView(view, R.id.celllayout_distribution_order, "field 'mDistributionOrderCl'", CellLayout.class);
    distributionOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // This view has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.ll_order_type, "method 'onItemClick'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the listener views below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShopOrderCl = null;
    target.mDistributionOrderCl = null;

    shopOrderView.setOnClickListener(null);
    shopOrderView = null;
    distributionOrderView.setOnClickListener(null);
    distributionOrderView = null;
    typeView.setOnClickListener(null);
    typeView = null;

    this.target = null;
  }
}

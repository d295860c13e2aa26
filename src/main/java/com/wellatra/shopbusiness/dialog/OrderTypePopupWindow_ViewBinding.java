/*
 * Connects OrderTypePopupWindow to its layout: the constructor finds the all, applet, shop and
 * distribution CellLayout rows by their celllayout ids, casts and stores them in the popup's
 * fields, and gives each of them and ll_order_type a debounced listener that forwards the click to
 * onItemClick. Each clicked view is also kept here so unbind can remove its listener. unbind nulls
 * the four row fields, detaches and drops the five listeners, then clears target, so a second call
 * throws IllegalStateException.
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

public class OrderTypePopupWindow_ViewBinding<T extends OrderTypePopupWindow> implements Unbinder {
  /**
   * Non-null from construction until unbind; the unbind guard relies on it.
   */
  protected T target;

  /**
   * Views kept only so unbind can detach their listeners.
   */
  private View allOrderView;

  private View appletOrderView;

  private View shopOrderView;

  private View distributionOrderView;

  private View typeView;

  @UiThread
  public OrderTypePopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws if its id is absent, so lookup order decides which missing id
    // is reported first.
    view = Utils.findRequiredView(source, R.id.celllayout_all_order, "field 'mAllOrderCl' and method 'onItemClick'");
    // castView throws, naming the field, if the found view is not a CellLayout.
    target.mAllOrderCl = Utils.castView(view, R.id.celllayout_all_order, "field 'mAllOrderCl'", CellLayout.class);
    allOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.celllayout_applet_order, "field 'mAppletOrderCl' and method 'onItemClick'");
    target.mAppletOrderCl = Utils.castView(view, R.id.celllayout_applet_order, "field 'mAppletOrderCl'", CellLayout.class);
    appletOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.celllayout_shop_order, "field 'mShopOrderCl' and method 'onItemClick'");
    target.mShopOrderCl = Utils.castView(view, R.id.celllayout_shop_order, "field 'mShopOrderCl'", CellLayout.class);
    shopOrderView = view;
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
    // ll_order_type has no field; it is bound for clicks only.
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
    // Throws on a repeated unbind because the listener views below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAllOrderCl = null;
    target.mAppletOrderCl = null;
    target.mShopOrderCl = null;
    target.mDistributionOrderCl = null;

    allOrderView.setOnClickListener(null);
    allOrderView = null;
    appletOrderView.setOnClickListener(null);
    appletOrderView = null;
    shopOrderView.setOnClickListener(null);
    shopOrderView = null;
    distributionOrderView.setOnClickListener(null);
    distributionOrderView = null;
    typeView.setOnClickListener(null);
    typeView = null;

    // Cleared last so the guard above fires on any later call.
    this.target = null;
  }
}
